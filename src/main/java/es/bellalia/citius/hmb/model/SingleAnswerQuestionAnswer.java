/*
 * QuestionAnswer that also records the single Option chosen; genURI runs the inherited generation
 * first and then the selected option's, skipping it when nothing is selected.
 */
package es.bellalia.citius.hmb.model;

public class SingleAnswerQuestionAnswer extends QuestionAnswer {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestionAnswer";
	
	/**
	 * Null until an option is chosen, in which case genURI does not reach it.
	 */
	private Option selectedoption;
	
	public SingleAnswerQuestionAnswer() {}

	public SingleAnswerQuestionAnswer(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public Option getSelectedOption() {
		return selectedoption;
	}
	
	public void setSelectedOption(Option selectedoption) {
		this.selectedoption = selectedoption;
	}

	public void genURI() {
		super.genURI();
		if (this.selectedoption != null)
			this.selectedoption.genURI();
	}

}
