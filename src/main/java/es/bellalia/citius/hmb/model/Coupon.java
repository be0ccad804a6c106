package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * COUPON
 */
public class Coupon extends DomainDataObject {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Coupon";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private Long exchangeddate;
	private String selvario_category;
	private String selvario_description;
	/**
	 * This is a boxed Long and stays null until set. Nothing here compares it with timestamp or
	 * exchangeddate.
	 */
	private Long selvario_expirydate;
	private String selvario_name;
	private String selvario_user;
	private String imageid;
	/**
	 * Held separately from exchangeddate. Setting one leaves the other unchanged.
	 */
	private Boolean isexchanged;
	/**
	 * This is a boxed Long and stays null until set. Unboxing it while null throws
	 * NullPointerException.
	 */
	private Long timestamp;
	
	/**Object Properties*/
	private List<Metadata> selvario_metadata = new ArrayList<Metadata>();

	 public Coupon() {
		super();
	}
	
	/**
	 * Passes URI and generate unchanged to the DomainDataObject constructor.
	 */
	public Coupon(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the exchangeddate of the Coupon instance.
	 * @return The exchangeddate of the Coupon instance.
	 */
	public Long getExchangedDate() {
		return exchangeddate;
	}

	/**
	 * Changes the exchangeddate of the Coupon instance.
	 * @param exchangeddate The exchangeddate to set
	 */
	public void setExchangedDate(Long exchangeddate) {
		// Does not change isexchanged. The two values must be set separately to stay consistent.
		this.exchangeddate = exchangeddate;
	}

	/**
	 * Returns the selvario_category of the Coupon instance.
	 * @return The selvario_category of the Coupon instance.
	 */
	public String getSelvario_Category() {
		return selvario_category;
	}

	/**
	 * Changes the selvario_category of the Coupon instance.
	 * @param selvario_category The selvario_category to set
	 */
	public void setSelvario_Category(String selvario_category) {
		this.selvario_category = selvario_category;
	}

	/**
	 * Returns the selvario_description of the Coupon instance.
	 * @return The selvario_description of the Coupon instance.
	 */
	public String getSelvario_Description() {
		return selvario_description;
	}

	/**
	 * Changes the selvario_description of the Coupon instance.
	 * @param selvario_description The selvario_description to set
	 */
	public void setSelvario_Description(String selvario_description) {
		this.selvario_description = selvario_description;
	}

	/**
	 * Returns the selvario_expirydate of the Coupon instance.
	 * @return The selvario_expirydate of the Coupon instance.
	 */
	public Long getSelvario_ExpiryDate() {
		return selvario_expirydate;
	}

	/**
	 * Changes the selvario_expirydate of the Coupon instance.
	 * @param selvario_expirydate The selvario_expirydate to set
	 */
	public void setSelvario_ExpiryDate(Long selvario_expirydate) {
		this.selvario_expirydate = selvario_expirydate;
	}

	/**
	 * Returns the list of selvario_metadata of the Coupon instance.
	 * @return The list of selvario_metadata of the Coupon instance.
	 */
	public List<Metadata> getSelvario_Metadata() {
		// Returns the live list, not a copy, so any change a caller makes alters this coupon.
		return selvario_metadata;
	}

	/**
	 * Changes the list of selvario_metadata of the Coupon instance.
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
	 * Returns the selvario_name of the Coupon instance.
	 * @return The selvario_name of the Coupon instance.
	 */
	public String getSelvario_Name() {
		return selvario_name;
	}

	/**
	 * Changes the selvario_name of the Coupon instance.
	 * @param selvario_name The selvario_name to set
	 */
	public void setSelvario_Name(String selvario_name) {
		this.selvario_name = selvario_name;
	}

	/**
	 * Returns the selvario_user of the Coupon instance.
	 * @return The selvario_user of the Coupon instance.
	 */
	public String getSelvario_User() {
		return selvario_user;
	}

	/**
	 * Changes the selvario_user of the Coupon instance.
	 * @param selvario_user The selvario_user to set
	 */
	public void setSelvario_User(String selvario_user) {
		this.selvario_user = selvario_user;
	}

	/**
	 * Returns the imageid of the Coupon instance.
	 * @return The imageid of the Coupon instance.
	 */
	public String getImageId() {
		return imageid;
	}

	/**
	 * Changes the imageid of the Coupon instance.
	 * @param imageid The imageid to set
	 */
	public void setImageId(String imageid) {
		this.imageid = imageid;
	}

	/**
	 * Returns the isexchanged of the Coupon instance.
	 * @return The isexchanged of the Coupon instance.
	 */
	public Boolean getIsExchanged() {
		// Returns null when unset, which is neither true nor false. Using it directly in a
		// condition throws NullPointerException.
		return isexchanged;
	}

	/**
	 * Changes the isexchanged of the Coupon instance.
	 * @param isexchanged The isexchanged to set
	 */
	public void setIsExchanged(Boolean isexchanged) {
		// Does not change exchangeddate. The two values must be set separately to stay consistent.
		this.isexchanged = isexchanged;
	}

	/**
	 * Returns the timestamp of the Coupon instance.
	 * @return The timestamp of the Coupon instance.
	 */
	public Long getTimestamp() {
		return timestamp;
	}

	/**
	 * Changes the timestamp of the Coupon instance.
	 * @param timestamp The timestamp to set
	 */
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	
	@Override
	public void genURI(){
		// Regenerates the coupon's URI, then the URI of each metadata entry.
		super.genURI();
		if(selvario_metadata != null){
			for(int i = 0; i < selvario_metadata.size(); i++){
				selvario_metadata.get(i).genURI();
			}
		}
	}
}
