package es.bellalia.citius.hmb.model;

/**
 * BOOLEANTYPE
 */
public class BooleanType extends NativeDataObject {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#BooleanType";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private Boolean booleanvalue;

	 public BooleanType() {
		super();
	}
	
	public BooleanType(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the booleanvalue of the BooleanType instance.
	 * @return The booleanvalue of the BooleanType instance.
	 */
	public Boolean getBooleanValue() {
		// This value has three states: true, false, or null when unset. Using it directly in a
		// condition throws NullPointerException while it is null.
		return booleanvalue;
	}

	/**
	 * Changes the booleanvalue of the BooleanType instance.
	 * @param booleanvalue The booleanvalue to set
	 */
	public void setBooleanValue(Boolean booleanvalue) {
		this.booleanvalue = booleanvalue;
	}
	
	@Override
	public void genURI(){
		// Has no nested objects, so only the inherited generation runs.
		super.genURI();
	}
}
