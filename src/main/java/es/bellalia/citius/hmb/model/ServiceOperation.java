/*
 * Resource subclass with no fields of its own; it inherits the operator link and the name, and
 * genURI only delegates.
 */
package es.bellalia.citius.hmb.model;

public class ServiceOperation extends Resource {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceOperation";
	
	public ServiceOperation() {}

	public ServiceOperation(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public void genURI() {
		super.genURI();
	}

}
