package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * BADGE
 */
public class Badge extends DomainDataObject {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Badge";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private String description;
	private String selvario_user;
	private String imageid;
	/**
	 * The timestamp is a boxed Long and stays null until set. Nothing here fixes its unit.
	 */
	private Long timestamp;
	private String wfontology_name;
	
	/**Object Properties*/
	private List<Metadata> selvario_metadata = new ArrayList<Metadata>();

	 public Badge() {
		super();
	}
	
	/**
	 * Passes URI and generate unchanged to the DomainDataObject constructor.
	 */
	public Badge(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the description of the Badge instance.
	 * @return The description of the Badge instance.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Changes the description of the Badge instance.
	 * @param description The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the list of selvario_metadata of the Badge instance.
	 * @return The list of selvario_metadata of the Badge instance.
	 */
	public List<Metadata> getSelvario_Metadata() {
		// Returns the live list, not a copy, so any change a caller makes alters this badge.
		return selvario_metadata;
	}

	/**
	 * Changes the list of selvario_metadata of the Badge instance.
	 * @param selvario_metadata The list of selvario_metadata to set
	 */
	public void setSelvario_Metadata(List<Metadata> selvario_metadata) {
		// Keeps the caller's list itself. After a null is passed, add, remove and clear throw
		// NullPointerException.
		this.selvario_metadata = selvario_metadata;
	}

	/**
	 * Adds an selvario_metadata to the list of metadatas of the instance.
	 * @param selvario_metadata The new selvario_metadata to be added.
	 */
	public void addSelvario_Metadata(Metadata selvario_metadata) {
		// Duplicates are not checked. A metadata entry added twice needs two remove calls to be
		// gone.
		this.selvario_metadata.add(selvario_metadata);
	}
	
	/**
	 * Removes an selvario_metadata from the list of metadatas of the instance.
	 * @param selvario_metadata The selvario_metadata to be removed.
	 */
	public void removeSelvario_Metadata(Metadata selvario_metadata) {
		// Matches on equal URIs and removes only the first match. A null argument throws
		// NullPointerException when the list is non-empty.
		for (int i=0;i<this.selvario_metadata.size();i++){
			if (this.selvario_metadata.get(i).getURI().equals(selvario_metadata.getURI())){
				this.selvario_metadata.remove(i);
				break;
			}
		}
		
	}
	
	/**
	 * Removes all selvario_metadatas from the list of metadatas of the instance.
	 */
	public void removeSelvario_Metadatas() {
		// Empties the list in place, so a list obtained earlier from the getter is emptied too.
		this.selvario_metadata.clear();
	}

	/**
	 * Returns the selvario_user of the Badge instance.
	 * @return The selvario_user of the Badge instance.
	 */
	public String getSelvario_User() {
		return selvario_user;
	}

	/**
	 * Changes the selvario_user of the Badge instance.
	 * @param selvario_user The selvario_user to set
	 */
	public void setSelvario_User(String selvario_user) {
		this.selvario_user = selvario_user;
	}

	/**
	 * Returns the imageid of the Badge instance.
	 * @return The imageid of the Badge instance.
	 */
	public String getImageId() {
		return imageid;
	}

	/**
	 * Changes the imageid of the Badge instance.
	 * @param imageid The imageid to set
	 */
	public void setImageId(String imageid) {
		this.imageid = imageid;
	}

	/**
	 * Returns the timestamp of the Badge instance.
	 * @return The timestamp of the Badge instance.
	 */
	public Long getTimestamp() {
		// Returns null if no timestamp was set. Unboxing that value throws NullPointerException.
		return timestamp;
	}

	/**
	 * Changes the timestamp of the Badge instance.
	 * @param timestamp The timestamp to set
	 */
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Returns the wfontology_name of the Badge instance.
	 * @return The wfontology_name of the Badge instance.
	 */
	public String getWfontology_Name() {
		return wfontology_name;
	}

	/**
	 * Changes the wfontology_name of the Badge instance.
	 * @param wfontology_name The wfontology_name to set
	 */
	public void setWfontology_Name(String wfontology_name) {
		this.wfontology_name = wfontology_name;
	}
	
	@Override
	public void genURI(){
		// Regenerates the badge's URI, then the URI of each metadata entry.
		super.genURI();
		if(selvario_metadata != null){
			for(int i = 0; i < selvario_metadata.size(); i++){
				selvario_metadata.get(i).genURI();
			}
		}
	}
}
