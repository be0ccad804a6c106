package es.bellalia.citius.hmb.model;

/**
 * AUTOMATICTASK
 */
public class AutomaticTask extends Task {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#AutomaticTask";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private Integer numberofpaths;

	 public AutomaticTask() {
		super();
	}
	
	public AutomaticTask(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the numberofpaths of the AutomaticTask instance.
	 * @return The numberofpaths of the AutomaticTask instance.
	 */
	public Integer getNumberOfPaths() {
		// This is a boxed Integer that stays null until set. Unboxing it to an int while null
		// throws NullPointerException.
		return numberofpaths;
	}

	/**
	 * Changes the numberofpaths of the AutomaticTask instance.
	 * @param numberofpaths The numberofpaths to set
	 */
	public void setNumberOfPaths(Integer numberofpaths) {
		this.numberofpaths = numberofpaths;
	}
	
	@Override
	public void genURI(){
		// Has no nested objects, so only the Task generation runs.
		super.genURI();
	}
}
