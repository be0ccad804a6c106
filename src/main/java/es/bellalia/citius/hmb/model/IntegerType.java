package es.bellalia.citius.hmb.model;

/**
 * Single-value wrapper holding one Integer, which stays null until setIntegerValue is called.
 */
public class IntegerType extends NativeDataObject {

    



    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#IntegerType";


    /* Atributos */
            private Integer integervalue;
        



    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public IntegerType() {
        super();
    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public IntegerType(String uri, boolean generate) {
        // Both arguments go straight to the superclass.
        super(uri, generate);
    }

    /*-- Getter --*/
    /**
     *Obtiene el atributo integervalue
     *@return Integer valor del atributo
     */
    public Integer getIntegerValue() {
        return this.integervalue;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo integervalue
     *@param integervalue válor del atributo
     */
    public void setIntegerValue(Integer integervalue) {
        this.integervalue = integervalue;
    }







    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia
     */
    @Override
    public void genURI() {
        // Adds nothing to URI generation, because integervalue takes no part in it.
        super.genURI();        
    }











}
