package es.bellalia.citius.hmb.model;

/**
 * CHOICEPATHCONDITION
 */
public class ChoicePathCondition extends Thing {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ChoicePathCondition";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private String condition;
	/**
	 * This is a boxed Integer and stays null until set. No range check is made here.
	 */
	private Integer pathindex;

	 public ChoicePathCondition() {
		super();
	}
	
	public ChoicePathCondition(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the condition of the ChoicePathCondition instance.
	 * @return The condition of the ChoicePathCondition instance.
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * Changes the condition of the ChoicePathCondition instance.
	 * @param condition The condition to set
	 */
	public void setCondition(String condition) {
		// Stores the condition text as given. It is not parsed or checked here.
		this.condition = condition;
	}

	/**
	 * Returns the pathindex of the ChoicePathCondition instance.
	 * @return The pathindex of the ChoicePathCondition instance.
	 */
	public Integer getPathIndex() {
		return pathindex;
	}

	/**
	 * Changes the pathindex of the ChoicePathCondition instance.
	 * @param pathindex The pathindex to set
	 */
	public void setPathIndex(Integer pathindex) {
		this.pathindex = pathindex;
	}
	
	@Override
	public void genURI(){
		// Has no nested objects, so only the Thing generation runs.
		super.genURI();
	}
}
