/*
 * Model object that records a question identifier as a plain string rather than a linked object;
 * SingleAnswerQuestionAnswer extends it with the chosen option, and genURI here only delegates to
 * the superclass.
 */
package es.bellalia.citius.hmb.model;

public class QuestionAnswer extends DomainDataObject {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#QuestionAnswer";
	
	private String questionid;
	
	public QuestionAnswer() {}

	public QuestionAnswer(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getQuestionId() {
		return questionid;
	}
	
	public void setQuestionId(String questionid) {
		this.questionid = questionid;
	}

	public void genURI() {
		super.genURI();
	}

}
