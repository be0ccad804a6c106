package es.bellalia.citius.hmb.model;

/**
 * Single-value wrapper holding one Float, which stays null until setFloatValue is called.
 */
public class FloatType extends NativeDataObject {

    



    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#FloatType";


    /* Atributos */
            private Float floatvalue;
        



    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public FloatType() {
        super();
    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public FloatType(String uri, boolean generate) {
        // Both arguments go straight to the superclass.
        super(uri, generate);
    }

    /*-- Getter --*/
    /**
     *Obtiene el atributo floatvalue
     *@return Float valor del atributo
     */
    public Float getFloatValue() {
        return this.floatvalue;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo floatvalue
     *@param floatvalue válor del atributo
     */
    public void setFloatValue(Float floatvalue) {
        this.floatvalue = floatvalue;
    }







    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia
     */
    @Override
    public void genURI() {
        // Adds nothing to URI generation, because floatvalue takes no part in it.
        super.genURI();        
    }











}
