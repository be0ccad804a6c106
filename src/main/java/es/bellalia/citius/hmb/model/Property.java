/*
 * Model object holding display strings, an aggregation operator, a provider, a context, a source
 * and two lists: Metadata objects and tag reference strings. Each list starts empty, can be
 * replaced wholesale by its setter, grown by add, shrunk by remove or cleared. genURI runs the
 * inherited generation, then walks the metadata list and the context and source links, so each
 * nested object that is set has its own genURI called.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class Property extends Knowledge {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Property";
	
	private String aggregationoperator;
	private String displaydescription;
	private String displayname;
	/**
	 * Starts empty; the getter returns the live list, so changes a caller makes to it show up
	 * here.
	 */
	private List<Metadata> metadata = new ArrayList<Metadata>();
	private PropertyContext propertycontext;
	private PropertySource propertysource;
	private String provider;
	private List<String> tagreference = new ArrayList<String>();
	private String wfontology_name;
	private String wfontology_type;
	
	public Property() {}

	public Property(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getAggregationOperator() {
		return aggregationoperator;
	}
	
	public void setAggregationOperator(String aggregationoperator) {
		this.aggregationoperator = aggregationoperator;
	}
	
	public String getDisplayDescription() {
		return displaydescription;
	}
	
	public void setDisplayDescription(String displaydescription) {
		this.displaydescription = displaydescription;
	}
	
	public String getDisplayName() {
		return displayname;
	}
	
	public void setDisplayName(String displayname) {
		this.displayname = displayname;
	}
	
	public List<Metadata> getMetadata() {
		return metadata;
	}
	
	public void setMetadata(List<Metadata> metadata) {
		this.metadata = metadata;
	}
	
	/**
	 * Appends with no duplicate check, so the same entry may appear more than once.
	 */
	public void addMetadata(Metadata metadata) { 
		this.metadata.add(metadata);
	}
	
	/**
	 * Compares by URI rather than by identity and removes only the first match, so a later entry
	 * with the same URI stays; an argument that matches nothing leaves the list unchanged.
	 * Example: URIs [a, b, a], remove a, leaves [b, a].
	 */
	public void removeMetadata(Metadata metadata) {
		for (int i=0; i<this.metadata.size(); i++) {
			if (this.metadata.get(i).getURI().equals(metadata.getURI())) {
				this.metadata.remove(i);
				break;
			}
		}
	}
	
	public void removeMetadatas() {
		this.metadata.clear();
	}
	
	public PropertyContext getPropertyContext() {
		return propertycontext;
	}
	
	public void setPropertyContext(PropertyContext propertycontext) {
		this.propertycontext = propertycontext;
	}
	
	public PropertySource getPropertySource() {
		return propertysource;
	}
	
	public void setPropertySource(PropertySource propertysource) {
		this.propertysource = propertysource;
	}
	
	public String getProvider() {
		return provider;
	}
	
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	public List<String> getTagReference() {
		return tagreference;
	}
	
	public void setTagReference(List<String> tagreference) {
		this.tagreference = tagreference;
	}
	
	public void addTagReference(String tagreference) { 
		this.tagreference.add(tagreference);
	}
	
	/**
	 * Uses String equality and removes only the first equal entry; with tags [x, y, x], removing x
	 * leaves [y, x].
	 */
	public void removeTagReference(String tagreference) {
		for (int i=0; i<this.tagreference.size(); i++) {
			if (this.tagreference.get(i).equals(tagreference)) {
				this.tagreference.remove(i);
				break;
			}
		}
	}
	
	public void removeTagReferences() {
		this.tagreference.clear();
	}
	
	public String getWfontology_Name() {
		return wfontology_name;
	}
	
	public void setWfontology_Name(String wfontology_name) {
		this.wfontology_name = wfontology_name;
	}
	
	public String getWfontology_Type() {
		return wfontology_type;
	}
	
	public void setWfontology_Type(String wfontology_type) {
		this.wfontology_type = wfontology_type;
	}

	/**
	 * Metadata entries are visited in list order; a null list, context or source is skipped rather
	 * than dereferenced.
	 */
	public void genURI() {
		super.genURI();
		if (this.metadata != null) {
			for (int i=0; i<this.metadata.size(); i++) {
				this.metadata.get(i).genURI();
			}
		}
		if (this.propertycontext != null)
			this.propertycontext.genURI();
		if (this.propertysource != null)
			this.propertysource.genURI();
	}

}
