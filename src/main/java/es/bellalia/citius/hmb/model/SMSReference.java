/*
 * DomainDataObject subclass with no fields of its own; its constructors and genURI only delegate
 * to the superclass.
 */
package es.bellalia.citius.hmb.model;

public class SMSReference extends DomainDataObject {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SMSReference";
	
	public SMSReference() {}

	public SMSReference(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public void genURI() {
		super.genURI();
	}

}
