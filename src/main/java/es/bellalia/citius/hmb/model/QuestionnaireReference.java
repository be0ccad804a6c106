/*
 * Model object describing a questionnaire: a name and description, an optional Geolocation, a list
 * of Metadata and a list of Question objects. Both lists start empty and follow the same helper
 * pattern of add, remove first match by URI, and clear. genURI runs the inherited generation and
 * then cascades to the geolocation, each metadata entry and each question, in that order.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireReference extends DomainDataObject {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireReference";
	
	private String datadescription;
	private String dataname;
	private Geolocation geolocation;
	/**
	 * Both lists are returned directly by their getters, so outside changes to the returned lists
	 * affect this object.
	 */
	private List<Metadata> selvario_metadata = new ArrayList<Metadata>();
	private List<Question> question = new ArrayList<Question>();
	
	public QuestionnaireReference() {}

	public QuestionnaireReference(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}
	public String getDataDescription() {
		return datadescription;
	}
	
	public void setDataDescription(String datadescription) {
		this.datadescription = datadescription;
	}
	
	public String getDataName() {
		return dataname;
	}
	
	public void setDataName(String dataname) {
		this.dataname = dataname;
	}
	
	public Geolocation getGeolocation() {
		return geolocation;
	}
	
	public void setGeolocation(Geolocation geolocation) {
		this.geolocation = geolocation;
	}
	
	public List<Metadata> getSelvario_Metadata() {
		return selvario_metadata;
	}
	
	public void setSelvario_Metadata(List<Metadata> selvario_metadata) {
		this.selvario_metadata = selvario_metadata;
	}
	
	public void addSelvario_Metadata(Metadata selvario_metadata) { 
		this.selvario_metadata.add(selvario_metadata);
	}
	
	/**
	 * Removes only the first entry whose URI equals the argument's; later entries with the same
	 * URI stay in place.
	 */
	public void removeSelvario_Metadata(Metadata selvario_metadata) {
		for (int i=0; i<this.selvario_metadata.size(); i++) {
			if (this.selvario_metadata.get(i).getURI().equals(selvario_metadata.getURI())) {
				this.selvario_metadata.remove(i);
				break;
			}
		}
	}
	
	public void removeSelvario_Metadatas() {
		this.selvario_metadata.clear();
	}
	
	public List<Question> getQuestion() {
		return question;
	}
	
	public void setQuestion(List<Question> question) {
		this.question = question;
	}
	
	public void addQuestion(Question question) { 
		this.question.add(question);
	}
	
	/**
	 * Follows the same first-match-by-URI rule as the metadata list; a question that is not
	 * present leaves the list unchanged.
	 */
	public void removeQuestion(Question question) {
		for (int i=0; i<this.question.size(); i++) {
			if (this.question.get(i).getURI().equals(question.getURI())) {
				this.question.remove(i);
				break;
			}
		}
	}
	
	public void removeQuestions() {
		this.question.clear();
	}

	/**
	 * A null check on each part lets a partly filled reference still generate its URIs.
	 */
	public void genURI() {
		super.genURI();
		if (this.geolocation != null) 
			this.geolocation.genURI();
		if (this.selvario_metadata != null) {
			for (int i=0; i<this.selvario_metadata.size(); i++) {
				this.selvario_metadata.get(i).genURI();
			}
		}
		if (this.question != null) {
			for (int i=0; i<this.question.size(); i++) {
				this.question.get(i).genURI();
			}
		}
	}

}
