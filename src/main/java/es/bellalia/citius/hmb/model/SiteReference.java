/*
 * A site reference record holding a name, a description and an optional Geolocation. Its genURI
 * gives identifiers to the record and to its geolocation in one call.
 */
package es.bellalia.citius.hmb.model;

public class SiteReference extends DomainDataObject {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SiteReference";

	private static final long serialVersionUID = 1L;

	private String datadescription;
	private String dataname;
	private Geolocation geolocation;

	public SiteReference() {
		// Empty constructor
	}

	public SiteReference(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getDataDescription() {
		return this.datadescription;
	}

	public void setDataDescription(String datadescription) {
		this.datadescription = datadescription;
	}

	public String getDataName() {
		return this.dataname;
	}

	public void setDataName(String dataname) {
		this.dataname = dataname;
	}

	public Geolocation getGeolocation() {
		return this.geolocation;
	}

	public void setGeolocation(Geolocation geolocation) {
		this.geolocation = geolocation;
	}

	public void genURI() {
		super.genURI();
		// The geolocation may be unset; when it is present it gets its identifier in the same
		// pass, so after one call the site and its location both have identifiers.
		if (this.geolocation != null) {
			this.geolocation.genURI();
		}
	}
}
