package es.bellalia.citius.hmb.model;

/**
 * Base for single-value wrappers such as FloatType and IntegerType; it adds no fields to Sort.
 */
public class NativeDataObject extends Sort {





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#NativeDataObject";


    





    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public NativeDataObject() {
        super();
    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public NativeDataObject(String uri, boolean generate) {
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
