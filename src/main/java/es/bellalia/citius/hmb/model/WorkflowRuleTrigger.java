/*
 * A WorkflowTrigger subtype linked to one optional RuleReference; genURI generates identifiers
 * through the parent first and then for the rule reference.
 */
package es.bellalia.citius.hmb.model;

public class WorkflowRuleTrigger extends WorkflowTrigger {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowRuleTrigger";

	private static final long serialVersionUID = 1L;

	private RuleReference rulereference;

	public WorkflowRuleTrigger() {
		// Empty constructor
	}

	public WorkflowRuleTrigger(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public RuleReference getRuleReference() {
		return this.rulereference;
	}

	public void setRuleReference(RuleReference rulereference) {
		this.rulereference = rulereference;
	}

	public void genURI() {
		super.genURI();
		// The rule reference may be unset; only a present one gets identifiers.
		if (this.rulereference != null) {
			this.rulereference.genURI();
		}
	}
}
