/*
 * A HumanTask subtype adding a boxed Integer path count, which stays null until set; genURI only
 * delegates to HumanTask, since the count has no identifier to generate.
 */
package es.bellalia.citius.hmb.model;

public class UserChoice extends HumanTask {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#UserChoice";

	private static final long serialVersionUID = 1L;

	private Integer numberofpaths;

	public UserChoice() {
		// Empty constructor
	}

	public UserChoice(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public Integer getNumberOfPaths() {
		return this.numberofpaths;
	}

	public void setNumberOfPaths(Integer numberofpaths) {
		this.numberofpaths = numberofpaths;
	}

	public void genURI() {
		super.genURI();
	}
}
