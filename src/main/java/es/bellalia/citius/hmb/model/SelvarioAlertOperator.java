package es.bellalia.citius.hmb.model;

/**
 * Operator subtype with no fields of its own; only its RDFS_CLASS sets it apart.
 */
public class SelvarioAlertOperator extends Operator {





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SelvarioAlertOperator";


    





    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public SelvarioAlertOperator() {
        super();
    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public SelvarioAlertOperator(String uri, boolean generate) {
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
