package es.bellalia.citius.hmb.model;

/**
 * CONDITIONDATE
 */
public class ConditionDate extends Thing {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ConditionDate";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private Boolean isrelative;
	/**
	 * Both properties are boxed and stay null until set. Nothing here ties the value of time to
	 * isrelative.
	 */
	private Long time;

	 public ConditionDate() {
		super();
	}
	
	public ConditionDate(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the isrelative of the ConditionDate instance.
	 * @return The isrelative of the ConditionDate instance.
	 */
	public Boolean getIsRelative() {
		// Returns null when unset, which is neither true nor false. Using it directly in a
		// condition throws NullPointerException.
		return isrelative;
	}

	/**
	 * Changes the isrelative of the ConditionDate instance.
	 * @param isrelative The isrelative to set
	 */
	public void setIsRelative(Boolean isrelative) {
		this.isrelative = isrelative;
	}

	/**
	 * Returns the time of the ConditionDate instance.
	 * @return The time of the ConditionDate instance.
	 */
	public Long getTime() {
		return time;
	}

	/**
	 * Changes the time of the ConditionDate instance.
	 * @param time The time to set
	 */
	public void setTime(Long time) {
		this.time = time;
	}
	
	@Override
	public void genURI(){
		// Has no nested objects, so only the Thing generation runs.
		super.genURI();
	}
}
