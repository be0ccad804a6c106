/*
 * Model object collecting QuestionAnswer entries for one questionnaire, which it refers to only by
 * an id string, plus a nullable Long timestamp. Answers are added, removed by URI or cleared
 * through the list helpers, and genURI runs the inherited generation before calling genURI on each
 * stored answer.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireAnswer extends DomainDataObject {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireAnswer";
	
	private List<QuestionAnswer> questionanswer = new ArrayList<QuestionAnswer>();
	private String questionnairereferenceid;
	private Long timestamp;
	
	public QuestionnaireAnswer() {}

	public QuestionnaireAnswer(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public List<QuestionAnswer> getQuestionAnswer() {
		return questionanswer;
	}
	
	public void setQuestionAnswer(List<QuestionAnswer> questionanswer) {
		this.questionanswer = questionanswer;
	}
	
	public void addQuestionAnswer(QuestionAnswer questionanswer) { 
		this.questionanswer.add(questionanswer);
	}
	
	/**
	 * Matches on URI and stops at the first hit, so with answers whose URIs are [q1, q2, q1],
	 * removing q1 leaves [q2, q1].
	 */
	public void removeQuestionAnswer(QuestionAnswer questionanswer) {
		for (int i=0; i<this.questionanswer.size(); i++) {
			if (this.questionanswer.get(i).getURI().equals(questionanswer.getURI())) {
				this.questionanswer.remove(i);
				break;
			}
		}
	}
	
	public void removeQuestionAnswers() {
		this.questionanswer.clear();
	}
	
	public String getQuestionnaireReferenceId() {
		return questionnairereferenceid;
	}
	
	public void setQuestionnaireReferenceId(String questionnairereferenceid) {
		this.questionnairereferenceid = questionnairereferenceid;
	}
	
	public Long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Answers are processed in list order after this object's own step; a null list is skipped.
	 */
	public void genURI() {
		super.genURI();
		if (this.questionanswer != null) {
			for (int i=0; i<this.questionanswer.size(); i++) {
				this.questionanswer.get(i).genURI();
			}
		}
	}

}
