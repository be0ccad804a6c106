/*
 * A Question subtype carrying a list of Option values, with its ontology class URI in RDFS_CLASS;
 * it has the same shape as SingleAnswerQuestion.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A question answered by choosing one or more of its options.
 */
public class MultipleAnswerQuestion extends Question {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestion";

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, but setOptions stores whatever list it is given, including null.
	 */
	private List<Option> options = new ArrayList<Option>();

	public MultipleAnswerQuestion() {
	}

	public MultipleAnswerQuestion(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public List<Option> getOptions() {
		return this.options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}
}
