/*
 * Links one Operator to one Resource as a Thing of its own; both references start null after
 * either constructor and change only through the setters.
 */
package es.bellalia.citius.hmb.model;

public class OperatorResourceAdapter extends Thing {

    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Operator_Resource_Adapter";
    private static final long serialVersionUID = 1L;
    private Operator operator;
    private Resource resource;

    public OperatorResourceAdapter() {
    }

    public OperatorResourceAdapter(String uri, boolean isLoaded) {
        super(uri, isLoaded);
    }

    public Operator getOperator() {
        return this.operator;
    }

    public void setOperator(Operator operatorp) {
        this.operator = operatorp;
    }

    public Resource getResource() {
        return this.resource;
    }

    public void setResource(Resource resourcep) {
        this.resource = resourcep;
    }

    /**
     * Calls the inherited genURI, then that of the operator and of the resource when each is set;
     * a null side is skipped.
     */
    @Override
    public void genURI() {
        super.genURI();
        if (this.operator != null) {
            this.operator.genURI();
        }
        if (this.resource != null) {
            this.resource.genURI();
        }
    }
}
