/*
 * Models a referenced email as a DomainDataObject with no fields of its own; its only data is the
 * inherited reference id.
 */
package es.bellalia.citius.hmb.model;

/**
 * EMAIL REFERENCE IMPLEMENTATION
 */
public class EmailReference extends DomainDataObject {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#EmailReference";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;

	 public EmailReference() {
		super();
	}
	
	public EmailReference(String URI, boolean generate) {
		super(URI, generate);
	}
	/**
	 * Only defers to the superclass, since there are no nested objects to walk.
	 */
	@Override
	public void genURI(){
		super.genURI();
	}
}
