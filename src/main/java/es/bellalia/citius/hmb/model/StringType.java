/*
 * Wraps a single string value in a NativeDataObject subtype; genURI never touches the value and
 * only defers to the parent.
 */
package es.bellalia.citius.hmb.model;

public class StringType extends NativeDataObject {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#StringType";

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until set.
	 */
	private String stringvalue;

	public StringType() {
		// Empty constructor
	}

	public StringType(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getStringValue() {
		return this.stringvalue;
	}

	public void setStringValue(String stringvalue) {
		this.stringvalue = stringvalue;
	}

	public void genURI() {
		super.genURI();
	}
}
