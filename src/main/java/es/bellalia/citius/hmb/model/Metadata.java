package es.bellalia.citius.hmb.model;

/**
 * Thing subtype holding a string value and a wfontology_name; both stay null until set.
 */
public class Metadata extends Thing {

    





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Metadata";


    /* Atributos */
            private String metadatavalue;
        /**
         * Set only through setWfontology_Name, and genURI does not read it.
         */
        private String wfontology_name;
    



    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public Metadata() {
        super();
    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public Metadata(String uri, boolean generate) {
        // Both arguments go straight to the superclass.
        super(uri, generate);
    }

    /*-- Getter --*/
    /**
     *Obtiene el atributo metadatavalue
     *@return String valor del atributo
     */
    public String getMetadataValue() {
        return this.metadatavalue;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo metadatavalue
     *@param metadatavalue válor del atributo
     */
    public void setMetadataValue(String metadatavalue) {
        this.metadatavalue = metadatavalue;
    }
        
    

    



    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia
     */
    @Override
    public void genURI() {
        // Adds nothing to URI generation, because neither field takes part in it.
        super.genURI();        
    }

	/**
	 * @return the wfontology_Name
	 */
	public String getWfontology_Name() {
		return wfontology_name;
	}

	/**
	 * @param wfontology_name the wfontology_Name to set
	 */
	public void setWfontology_Name(String wfontology_name) {
		this.wfontology_name = wfontology_name;
	}











}
