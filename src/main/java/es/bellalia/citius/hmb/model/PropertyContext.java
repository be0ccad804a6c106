/*
 * Knowledge subclass with no fields of its own; its constructors and genURI only delegate to the
 * superclass.
 */
package es.bellalia.citius.hmb.model;

public class PropertyContext extends Knowledge {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#PropertyContext";
	
	public PropertyContext() {}

	public PropertyContext(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public void genURI() {
		super.genURI();
	}

}
