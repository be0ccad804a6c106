/*
 * Property subclass with no fields of its own; it keeps every inherited field and list, and genURI
 * only delegates.
 */
package es.bellalia.citius.hmb.model;

public class SingleValueProperty extends Property {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#SingleValueProperty";
	
	public SingleValueProperty() {}

	public SingleValueProperty(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public void genURI() {
		super.genURI();
	}

}
