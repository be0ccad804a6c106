/*
 * Holds an option's type and text as two plain strings on top of DomainDataObject.
 */
package es.bellalia.citius.hmb.model;

/**
 * Belongs to the selvario.owl namespace, not wfontology.owl like the other model classes here.
 */
public class Option extends DomainDataObject {

    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Option";
    private static final long serialVersionUID = 1L;
    private String optiontype;
    private String text;

    public Option() {
    }

    public Option(String uri, boolean isLoaded) {
        super(uri, isLoaded);
    }

    public String getOptionType() {
        return this.optiontype;
    }

    public void setOptionType(String optionTypep) {
        this.optiontype = optionTypep;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String textp) {
        this.text = textp;
    }

    /**
     * Only the inherited genURI runs, since the two fields are strings with no referenced objects
     * to cascade to.
     */
    @Override
    public void genURI() {
        super.genURI();
    }
}
