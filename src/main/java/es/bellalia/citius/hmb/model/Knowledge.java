package es.bellalia.citius.hmb.model;

/**
 * Direct Thing subtype with no fields; only its RDFS_CLASS sets it apart.
 */
public class Knowledge extends Thing {





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Knowledge";


    





    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public Knowledge() {
        super();
    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public Knowledge(String uri, boolean generate) {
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
