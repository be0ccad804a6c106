/*
 * RuleReference subclass that adds a rule id string beside the inherited provider; genURI only
 * delegates up the superclass chain.
 */
package es.bellalia.citius.hmb.model;

public class SingleRule extends RuleReference {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#SingleRule";
	
	private String ruleid;
	
	public SingleRule() {}

	public SingleRule(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getRuleId() {
		return ruleid;
	}
	
	public void setRuleId(String ruleid) {
		this.ruleid = ruleid;
	}

	public void genURI() {
		super.genURI();
	}

}
