/*
 * A Thing subtype with no fields of its own; its constructors and genURI only pass through to
 * Thing.
 */
package es.bellalia.citius.hmb.model;

public class Sort extends Thing {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Sort";

	private static final long serialVersionUID = 1L;

	public Sort() {
		// Empty constructor
	}

	public Sort(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public void genURI() {
		super.genURI();
	}
}
