/*
 * Knowledge subclass holding a provider string; RuleBase and SingleRule extend it with their own
 * id fields, and genURI only delegates to the superclass.
 */
package es.bellalia.citius.hmb.model;

public class RuleReference extends Knowledge {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#RuleReference";
	
	private String provider;
	
	public RuleReference() {}

	public RuleReference(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getProvider() {
		return provider;
	}
	
	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void genURI() {
		super.genURI();
	}

}
