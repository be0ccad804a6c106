/*
 * A tag with a display name, a provider and a name string, linked to parent tags and to users
 * through two lists. Both lists start empty and are handed out and replaced by reference, so
 * callers can edit them directly. The add and remove helpers work on whichever list is current,
 * and genURI walks each linked object in turn.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class Tag extends Thing {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Tag";

	private static final long serialVersionUID = 1L;

	private String displayname;
	private List<Tag> issubtagof = new ArrayList<Tag>();
	private String provider;
	private List<User> user = new ArrayList<User>();
	private String wfontology_name;

	public Tag() {
		// Empty constructor
	}

	public Tag(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getDisplayName() {
		return this.displayname;
	}

	public void setDisplayName(String displayname) {
		this.displayname = displayname;
	}

	public List<Tag> getIsSubTagOf() {
		return this.issubtagof;
	}

	public void setIsSubTagOf(List<Tag> issubtagof) {
		this.issubtagof = issubtagof;
	}

	public void addIsSubTagOf(Tag isSubTagOf) {
		this.issubtagof.add(isSubTagOf);
	}

	/**
	 * Matches by URI rather than by equals and stops after the first hit, so duplicates stay: with
	 * entries whose URIs are a, b, a, removing a leaves b, a. Every entry and the argument need a
	 * URI set.
	 */
	public void removeIsSubTagOf(Tag isSubTagOf) {
		for (int i = 0; i < this.issubtagof.size(); i++) {
			if (this.issubtagof.get(i).getURI().equals(isSubTagOf.getURI())) {
				this.issubtagof.remove(i);
				break;
			}
		}
	}

	public void removeIsSubTagOfs() {
		 this.issubtagof.clear();
	}

	public String getProvider() {
		return this.provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public List<User> getUser() {
		return this.user;
	}

	public void setUser(List<User> user) {
		this.user = user;
	}

	public void addUser(User user) {
		this.user.add(user);
	}

	public void removeUser(User user) {
		for (int i = 0; i < this.user.size(); i++) {
			if (this.user.get(i).getURI().equals(user.getURI())) {
				this.user.remove(i);
				break;
			}
		}
	}

	public void removeUsers() {
		this.user.clear();
	}

	public String getWfontology_Name() {
		return this.wfontology_name;
	}

	public void setWfontology_Name(String wfontology_name) {
		this.wfontology_name = wfontology_name;
	}

	/**
	 * The null checks cover lists replaced with null through the setters; each parent tag and each
	 * user is given an identifier only if it lacks one.
	 */
	public void genURI() {
		super.genURI();
		if (this.issubtagof != null) {
			for (int i = 0; i < this.issubtagof.size(); i++) {
				this.issubtagof.get(i).genURI();
			}
		}
		if (this.user != null) {
			for (int i = 0; i < this.user.size(); i++) {
				this.user.get(i).genURI();
			}
		}
	}
}
