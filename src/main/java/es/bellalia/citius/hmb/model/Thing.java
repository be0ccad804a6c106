/*
 * Root of the model types: holds an identifier string and a loaded flag, compares and hashes by
 * that identifier, and fills in a random UUID when none is set.
 */
package es.bellalia.citius.hmb.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.UUID;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, property = "@class", include = JsonTypeInfo.As.PROPERTY)
public class Thing implements Serializable {

	public final static String RDFS_CLASS = "http://www.w3.org/2000/01/rdf-schema#Class";

	private static final long serialVersionUID = 1L;

	private boolean isLoaded;
	private String URI;

	public Thing() {
		this.isLoaded = true;
	}

	public Thing(String uri, boolean isLoaded) {
		this.URI = uri;
		this.isLoaded = isLoaded;
	}

	public String getURI() {
		return this.URI;
	}

	public void setURI(String uri) {
		this.URI = uri;
	}

	public boolean getIsLoaded() {
		return this.isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	@Override
	public boolean equals(Object obj) {
		// Identity comparison is the fallback when either URI is null or empty.
		if (obj != null && obj instanceof Thing && this.getURI() != null && this.getURI().length() > 0
				&& ((Thing) obj).getURI() != null && ((Thing) obj).getURI().length() > 0) {
			return this.getURI().equals(((Thing) obj).getURI());
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		if (this.URI != null) {
			hashCode = this.URI.hashCode();
		}
		// A null URI hashes to 445; the URI "a" hashes to 97 + 445 = 542.
		hashCode += 445;
		return hashCode;
	}

	public void genURI() {
		if (this.URI == null || this.URI.length() <= 0) {
			UUID uuid = UUID.randomUUID();
			this.URI = uuid.toString();
		}
	}
}
