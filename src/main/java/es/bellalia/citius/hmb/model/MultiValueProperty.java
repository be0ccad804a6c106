package es.bellalia.citius.hmb.model;

/**
 * Property subtype with no fields of its own; only its RDFS_CLASS sets it apart.
 */
public class MultiValueProperty extends Property {





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#MultiValueProperty";


    





    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public MultiValueProperty() {
        super();
    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public MultiValueProperty(String uri, boolean generate) {
        super(uri, generate);
    }






    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia
     */
    @Override
    public void genURI() {
        // Adds nothing to the superclass URI generation.
        super.genURI();        
    }











}
