/*
 * DomainDataObject subclass with no fields of its own; both constructors and genURI only delegate
 * to the superclass.
 */
package es.bellalia.citius.hmb.model;

public class PictureReference extends DomainDataObject {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#PictureReference";
	
	public PictureReference() {}

	public PictureReference(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public void genURI() {
		super.genURI();
	}

}
