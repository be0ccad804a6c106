/*
 * A Sort holding a list of Term values, shaped like TermsAndDefinitions but carrying its own
 * ontology class URI in RDFS_CLASS.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms as the player paired or ordered them.
 */
public class TermsAndDefinitionsAnswer extends Sort {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitionsAnswer";

	private static final long serialVersionUID = 1L;

	/**
	 * Empty by default; setTerms stores the given list itself instead of the initial one.
	 */
	private List<Term> terms = new ArrayList<Term>();

	public TermsAndDefinitionsAnswer() {
	}

	public TermsAndDefinitionsAnswer(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public List<Term> getTerms() {
		return this.terms;
	}

	public void setTerms(List<Term> terms) {
		this.terms = terms;
	}
}
