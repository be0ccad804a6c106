/*
 * Model object naming a resource and linking it to the Operator it implements; genURI runs the
 * inherited generation, then the operator's if one is set.
 */
package es.bellalia.citius.hmb.model;

public class Resource extends Thing {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Resource";
	
	/**
	 * The operator this resource implements, read and written through getImplements and
	 * setImplements; it may be null.
	 */
	private Operator mImplements;
	private String wfontology_name;
	
	public Resource() {}

	public Resource(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public Operator getImplements() {
		return mImplements;
	}
	
	public void setImplements(Operator mImplements) {
		this.mImplements = mImplements;
	}
	
	public String getWfontology_Name() {
		return wfontology_name;
	}
	
	public void setWfontology_Name(String wfontology_name) {
		this.wfontology_name = wfontology_name;
	}

	public void genURI() {
		super.genURI();
		if (this.mImplements != null) 
			this.mImplements.genURI();
	}

}
