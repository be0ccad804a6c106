package es.bellalia.citius.hmb.model;

/**
 * ActionDescriptorParameter denotes static properties of a parameter of an action descriptor.
 */
public class ActionDescriptorParameter extends Thing {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptorParameter";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private String displayname;
	private String wfontology_name;
	/**
	 * Stored as a plain string. Nothing here checks its value.
	 */
	private String wfontology_type;

	 public ActionDescriptorParameter() {
		super();
	}
	
	/**
	 * Passes URI and generate unchanged to the Thing constructor.
	 */
	public ActionDescriptorParameter(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the displayname of the ActionDescriptorParameter instance.
	 * @return The displayname of the ActionDescriptorParameter instance.
	 */
	public String getDisplayName() {
		return displayname;
	}

	/**
	 * Changes the displayname of the ActionDescriptorParameter instance.
	 * @param displayname The displayname to set
	 */
	public void setDisplayName(String displayname) {
		// Stores the value as given. Null is accepted.
		this.displayname = displayname;
	}

	/**
	 * Returns the wfontology_name of the ActionDescriptorParameter instance.
	 * @return The wfontology_name of the ActionDescriptorParameter instance.
	 */
	public String getWfontology_Name() {
		return wfontology_name;
	}

	/**
	 * Changes the wfontology_name of the ActionDescriptorParameter instance.
	 * @param wfontology_name The wfontology_name to set
	 */
	public void setWfontology_Name(String wfontology_name) {
		this.wfontology_name = wfontology_name;
	}

	/**
	 * Returns the wfontology_type of the ActionDescriptorParameter instance.
	 * @return The wfontology_type of the ActionDescriptorParameter instance.
	 */
	public String getWfontology_Type() {
		return wfontology_type;
	}

	/**
	 * Changes the wfontology_type of the ActionDescriptorParameter instance.
	 * @param wfontology_type The wfontology_type to set
	 */
	public void setWfontology_Type(String wfontology_type) {
		this.wfontology_type = wfontology_type;
	}
	
	@Override
	public void genURI(){
		// Has no nested objects, so only the inherited URI generation runs. Descriptors and
		// parameter values call this for their parameters.
		super.genURI();
	}
}
