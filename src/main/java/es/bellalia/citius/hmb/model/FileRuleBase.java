package es.bellalia.citius.hmb.model;

/**
 * FILERULEBASE
 */
public class FileRuleBase extends RuleReference {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#FileRuleBase";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private String filename;

	 public FileRuleBase() {
		super();
	}
	
	public FileRuleBase(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the filename of the FileRuleBase instance.
	 * @return The filename of the FileRuleBase instance.
	 */
	public String getFilename() {
		// This is a plain string and stays null until set. The file is neither checked nor opened
		// here.
		return filename;
	}

	/**
	 * Changes the filename of the FileRuleBase instance.
	 * @param filename The filename to set
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	@Override
	public void genURI(){
		// Has no nested objects, so only the RuleReference generation runs.
		super.genURI();
	}
}
