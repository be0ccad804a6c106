/*
 * A Question subtype that holds a free-text response string; genURI only runs the parent's
 * generation, since the response is a plain string with no identifier of its own.
 */
package es.bellalia.citius.hmb.model;

public class TextQuestion extends Question {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TextQuestion";

	private static final long serialVersionUID = 1L;

	private String textresponse;

	public TextQuestion() {
		// Empty constructor
	}

	public TextQuestion(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getTextResponse() {
		return this.textresponse;
	}

	public void setTextResponse(String textresponse) {
		this.textresponse = textresponse;
	}


	public void genURI() {
		super.genURI();
	}
}
