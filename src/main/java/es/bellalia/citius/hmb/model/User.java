/*
 * A system user with a full name, an email, a passwordsha string, a name string and a list of tag
 * references held as strings. The list starts empty and is shared by reference through its getter
 * and setter, and the add and remove helpers edit it in place. genURI only assigns the user's own
 * identifier.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class User extends Thing {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/systemontology.owl#User";

	private static final long serialVersionUID = 1L;

	private String completename;
	private String email;
	/**
	 * Holds plain strings, not Tag objects, so entries are compared by string equality.
	 */
	private List<String> globaltagreference = new ArrayList<String>();
	private String passwordsha;
	private String systemontology_name;

	public User() {
		// Empty constructor
	}

	public User(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getCompleteName() {
		return this.completename;
	}

	public void setCompleteName(String completename) {
		this.completename = completename;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<String> getGlobalTagReference() {
		return this.globaltagreference;
	}

	public void setGlobalTagReference(List<String> globaltagreference) {
		this.globaltagreference = globaltagreference;
	}

	public void addGlobalTagReference(String globaltagreference) {
		this.globaltagreference.add(globaltagreference);
	}

	/**
	 * Removes only the first entry equal to the argument, so duplicates remain; a null argument
	 * removes nothing.
	 */
	public void removeGlobalTagReference(String globaltagreference) {
		for (int i = 0; i < this.globaltagreference.size(); i++) {
			if (this.globaltagreference.get(i).equals(globaltagreference)) {
				this.globaltagreference.remove(i);
				break;
			}
		}
	}

	public void removeGlobalTagReferences() {
		this.globaltagreference.clear();
	}

	public String getPasswordSHA() {
		return this.passwordsha;
	}

	public void setPasswordSHA(String passwordsha) {
		this.passwordsha = passwordsha;
	}

	public String getSystemontology_Name() {
		return this.systemontology_name;
	}

	public void setSystemontology_Name(String systemontology_name) {
		this.systemontology_name = systemontology_name;
	}

	/**
	 * The reference list holds strings, not objects, so there is nothing to cascade into.
	 */
	public void genURI() {
		super.genURI();
	}
}
