/*
 * Ontology-mapped workflow trigger with no fields of its own; both constructors and genURI only
 * forward to Thing.
 */
package es.bellalia.citius.hmb.model;

public class WorkflowTrigger extends Thing
{

    public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTrigger";
    private static final long serialVersionUID = 1L;
    
    public WorkflowTrigger()
    {

    }

    public WorkflowTrigger(String uri, boolean isLoaded)
    {
        super(uri, isLoaded);
    }

    @Override
    public void genURI()
    {
        super.genURI();
    }
}
