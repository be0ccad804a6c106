/*
 * Model object that ties a user string and a nullable Long timestamp to a SiteReference; genURI
 * runs the inherited generation, then the site reference's if one is set.
 */
package es.bellalia.citius.hmb.model;

public class Place extends DomainDataObject {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Place";
	
	private String selvario_user;
	private SiteReference sitereference;
	private Long timestamp;
	
	public Place() {}

	public Place(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getSelvario_User() {
		return selvario_user;
	}
	
	public void setSelvario_User(String selvario_user) {
		this.selvario_user = selvario_user;
	}
	
	public SiteReference getSiteReference() {
		return sitereference;
	}
	
	public void setSiteReference(SiteReference sitereference) {
		this.sitereference = sitereference;
	}
	
	public Long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The inherited step runs before the nested reference's; with no reference set, only this
	 * object's own step runs.
	 */
	public void genURI() {
		super.genURI();
		if (this.sitereference != null)
			this.sitereference.genURI();
	}

}
