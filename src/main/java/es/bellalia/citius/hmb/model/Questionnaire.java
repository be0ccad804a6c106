/*
 * Model object linking a user string and a nullable Long timestamp to a QuestionnaireReference.
 * genURI runs the inherited generation and then the reference's when one is set, and the reference
 * in turn reaches its geolocation, metadata and questions.
 */
package es.bellalia.citius.hmb.model;

public class Questionnaire extends DomainDataObject {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Questionnaire";
	
	private String selvario_user;
	private QuestionnaireReference questionnairereference;
	private Long timestamp;
	
	public Questionnaire() {}

	public Questionnaire(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getSelvario_User() {
		return selvario_user;
	}
	
	public void setSelvario_User(String selvario_user) {
		this.selvario_user = selvario_user;
	}
	
	public QuestionnaireReference getQuestionnaireReference() {
		return questionnairereference;
	}
	
	public void setQuestionnaireReference(QuestionnaireReference questionnairereference) {
		this.questionnairereference = questionnairereference;
	}
	
	public Long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Skipping a null reference lets a questionnaire without one still generate its own URI.
	 */
	public void genURI() {
		super.genURI();
		if (this.questionnairereference != null)
			this.questionnairereference.genURI();
	}

}
