/*
 * RuleReference subclass that adds a rule base id string on top of the inherited provider; genURI
 * only delegates up the superclass chain.
 */
package es.bellalia.citius.hmb.model;

public class RuleBase extends RuleReference {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#RuleBase";
	
	private String rulebaseid;
	
	public RuleBase() {}

	public RuleBase(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getRuleBaseId() {
		return rulebaseid;
	}
	
	public void setRuleBaseId(String rulebaseid) {
		this.rulebaseid = rulebaseid;
	}

	public void genURI() {
		super.genURI();
	}

}
