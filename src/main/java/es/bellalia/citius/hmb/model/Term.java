/*
 * A Thing holding two strings, the term and its definition, with its ontology class URI in
 * RDFS_CLASS; TermsAndDefinitions and its answer class keep lists of these.
 */
package es.bellalia.citius.hmb.model;

/**
 * A term and its definition.
 */
public class Term extends Thing {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Term";

	private static final long serialVersionUID = 1L;

	/**
	 * Both strings stay null until set.
	 */
	private String term;

	private String definition;

	public Term() {
	}

	public Term(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getTerm() {
		return this.term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getDefinition() {
		return this.definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
}
