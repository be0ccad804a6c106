/*
 * A DomainDataObject holding a latitude and a longitude as doubles; RDFS_CLASS names its ontology
 * class, and the uri and isLoaded constructor passes both to the parent.
 */
package es.bellalia.citius.hmb.model;

/**
 * A point on the earth, in degrees.
 */
public class Geolocation extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Geolocation";

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until set, and the setters check no range.
	 */
	private double latitude;

	private double longitude;

	public Geolocation() {
	}

	public Geolocation(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public double getLatitude() {
		return this.latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
