/*
 * An AutomaticTask subtype that adds only its own RDFS_CLASS constant; its constructors and genURI
 * pass straight to AutomaticTask.
 */
package es.bellalia.citius.hmb.model;

public class Split extends AutomaticTask {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Split";

	private static final long serialVersionUID = 1L;

	public Split() {
		// Empty constructor
	}

	public Split(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public void genURI() {
		super.genURI();
	}
}
