/*
 * An Action subtype that stores a user reference as a plain string rather than a User object. As a
 * result genURI has no linked object to cascade into and only delegates upward.
 */
package es.bellalia.citius.hmb.model;

public class UserAction extends Action {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#UserAction";

	private static final long serialVersionUID = 1L;

	private String userreference;

	public UserAction() {
		// Empty constructor
	}

	public UserAction(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getUserReference() {
		return this.userreference;
	}

	public void setUserReference(String userreference) {
		this.userreference = userreference;
	}

	public void genURI() {
		super.genURI();
	}
}
