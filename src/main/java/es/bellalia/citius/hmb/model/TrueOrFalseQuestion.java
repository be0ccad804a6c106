/*
 * Model for a true-or-false question that adds a nullable Boolean response to Question and names
 * its type with an RDF class URI.
 */
package es.bellalia.citius.hmb.model;

public class TrueOrFalseQuestion extends Question {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestion";

	private static final long serialVersionUID = 1L;

	/**
	 * The field is boxed, so it stays null until set, and null is distinct from false.
	 */
	private Boolean booleanresponse;

	public TrueOrFalseQuestion() {
		// Empty constructor
	}

	public TrueOrFalseQuestion(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public Boolean getBooleanResponse() {
		return this.booleanresponse;
	}

	public void setBooleanResponse(Boolean booleanresponse) {
		this.booleanresponse = booleanresponse;
	}


	public void genURI() {
		super.genURI();
	}
}
