/*
 * Models a referenced audio item as a DomainDataObject with no fields of its own; its only data is
 * the inherited reference id.
 */
package es.bellalia.citius.hmb.model;

/**
 * AUDIO REFERENCE IMPLEMENTATION
 */
public class AudioReference extends DomainDataObject {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#AudioReference";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;

	 public AudioReference() {
		super();
	}
	
	public AudioReference(String URI, boolean generate) {
		super(URI, generate);
	}
	/**
	 * Only defers to the superclass, since this class holds no nested objects whose URIs need
	 * generating.
	 */
	@Override
	public void genURI(){
		super.genURI();
	}
}
