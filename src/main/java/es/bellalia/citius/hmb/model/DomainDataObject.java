package es.bellalia.citius.hmb.model;

/**
 * DOMAINDATAOBJECT
 */
public class DomainDataObject extends Sort {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#DomainDataObject";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private String referenceid;

	 public DomainDataObject() {
		super();
	}
	
	public DomainDataObject(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the referenceid of the DomainDataObject instance.
	 * @return The referenceid of the DomainDataObject instance.
	 */
	public String getReferenceId() {
		// This is a plain string and stays null until set. It is not checked here.
		return referenceid;
	}

	/**
	 * Changes the referenceid of the DomainDataObject instance.
	 * @param referenceid The referenceid to set
	 */
	public void setReferenceId(String referenceid) {
		this.referenceid = referenceid;
	}
	
	@Override
	public void genURI(){
		// Adds nothing to the Sort generation. Subclasses with no properties of their own depend
		// on this step alone.
		super.genURI();
	}
}
