package es.bellalia.citius.hmb.model;

/**
 * CHECKIN REFERENCE IMPLEMENTATION
 */
public class CheckInReference extends DomainDataObject {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#CheckInReference";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private Long timestamp;
	
	/**Object Properties*/
	private SiteReference sitereference;

	 public CheckInReference() {
		super();
	}
	
	public CheckInReference(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the sitereference of the CheckInReference instance.
	 * @return The sitereference of the CheckInReference instance.
	 */
	public SiteReference getSiteReference() {
		// Returns null until a site reference has been set.
		return sitereference;
	}

	/**
	 * Changes the sitereference of the CheckInReference instance.
	 * @param sitereference The sitereference to set
	 */
	public void setSiteReference(SiteReference sitereference) {
		this.sitereference = sitereference;
	}

	/**
	 * Returns the timestamp of the CheckInReference instance.
	 * @return The timestamp of the CheckInReference instance.
	 */
	public Long getTimestamp() {
		// Returns null if no timestamp was set. Unboxing that value throws NullPointerException.
		return timestamp;
	}

	/**
	 * Changes the timestamp of the CheckInReference instance.
	 * @param timestamp The timestamp to set
	 */
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	
	@Override
	public void genURI(){
		// Regenerates the check-in's URI, and the site reference's URI only when one is set.
		super.genURI();
		if(sitereference != null){
			sitereference.genURI();
		}
	}
}
