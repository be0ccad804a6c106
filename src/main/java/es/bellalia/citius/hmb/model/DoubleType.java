package es.bellalia.citius.hmb.model;

/**
 * DOUBLETYPE
 */
public class DoubleType extends NativeDataObject {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#DoubleType";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private Double doublevalue;

	 public DoubleType() {
		super();
	}
	
	public DoubleType(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the doublevalue of the DoubleType instance.
	 * @return The doublevalue of the DoubleType instance.
	 */
	public Double getDoubleValue() {
		// This is a boxed Double and stays null when unset. NaN and infinities are stored as
		// given.
		return doublevalue;
	}

	/**
	 * Changes the doublevalue of the DoubleType instance.
	 * @param doublevalue The doublevalue to set
	 */
	public void setDoubleValue(Double doublevalue) {
		this.doublevalue = doublevalue;
	}
	
	@Override
	public void genURI(){
		// Has no nested objects, so only the inherited generation runs.
		super.genURI();
	}
}
