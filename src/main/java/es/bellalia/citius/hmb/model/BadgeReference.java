/*
 * Models a referenced badge as a DomainDataObject with no fields of its own; its only data is the
 * inherited reference id.
 */
package es.bellalia.citius.hmb.model;

/**
 * BADGE REFERENCE IMPLEMENTATION
 */
public class BadgeReference extends DomainDataObject {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#BadgeReference";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;

	 public BadgeReference() {
		super();
	}
	
	/**
	 * Hands the URI and the generate flag to the superclass constructor unchanged.
	 */
	public BadgeReference(String URI, boolean generate) {
		super(URI, generate);
	}
	@Override
	public void genURI(){
		super.genURI();
	}
}
