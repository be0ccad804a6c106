/*
 * Marks an OR join as an AutomaticTask subtype with no state of its own; its genURI only calls
 * AutomaticTask's.
 */
package es.bellalia.citius.hmb.model;

public class OrJoin extends AutomaticTask {

    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#OrJoin";
    private static final long serialVersionUID = 1L;

    public OrJoin() {
    }

    public OrJoin(String uri, boolean isLoaded) {
        super(uri, isLoaded);
    }

    @Override
    public void genURI() {
        super.genURI();
    }
}
