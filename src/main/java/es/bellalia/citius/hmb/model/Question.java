package es.bellalia.citius.hmb.model;

/**
 * A question of a questionnaire: the text that is asked.
 */
public class Question extends DomainDataObject {

	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Question";

	private static final long serialVersionUID = 1L;

	private String text;

	public Question() {
	}

	public Question(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
