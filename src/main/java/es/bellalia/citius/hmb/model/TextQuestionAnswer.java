/*
 * A QuestionAnswer subtype carrying one free-text response. The response is a plain string, so
 * genURI has nothing of its own to cascade into and only delegates to QuestionAnswer.
 */
package es.bellalia.citius.hmb.model;

public class TextQuestionAnswer extends QuestionAnswer {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TextQuestionAnswer";

	private static final long serialVersionUID = 1L;

	private String textresponse;

	public TextQuestionAnswer() {
		// Empty constructor
	}

	public TextQuestionAnswer(String uri, boolean isLoaded) {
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
