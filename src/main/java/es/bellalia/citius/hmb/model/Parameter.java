/*
 * Describes a parameter by name, type string and mandatory flag, with no referenced objects, so
 * genURI needs nothing beyond Thing's.
 */
package es.bellalia.citius.hmb.model;

public class Parameter extends Thing {

    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Parameter";
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Boolean, so it is null until setIsMandatory is called; unboxing a null value into a
     * boolean throws NullPointerException.
     */
    private Boolean ismandatory;
    private String wfontology_name;
    /**
     * Holds the type as a free string; nothing here checks it against ObjectURIClassMapper's URIs.
     */
    private String wfontology_type;

    public Parameter() {
    }

    public Parameter(String uri, boolean isLoaded) {
        super(uri, isLoaded);
    }

    public Boolean getIsMandatory() {
        return this.ismandatory;
    }

    public void setIsMandatory(Boolean isMandatoryp) {
        this.ismandatory = isMandatoryp;
    }

    public String getWfontology_Name() {
        return this.wfontology_name;
    }

    public void setWfontology_Name(String wfontology_namep) {
        this.wfontology_name = wfontology_namep;
    }

    public String getWfontology_Type() {
        return this.wfontology_type;
    }

    public void setWfontology_Type(String wfontology_typep) {
        this.wfontology_type = wfontology_typep;
    }

    @Override
    public void genURI() {
        super.genURI();
    }
}
