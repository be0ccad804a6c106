/*
 * Models an operator as a Thing with three plain strings, an optional RuleReference, and four
 * lists: properties it evaluates, reads and writes, and its parameters. Both constructors create
 * all four lists empty. Each list has a getter, a replacing setter, an add, a remove-by-URI and a
 * clear-all method that work on the stored list. genURI runs on the operator and then on every
 * object it references in one call.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class Operator extends Thing {

    /**
     * Same string as the Operator entry in ObjectURIClassMapper; changing one without the other
     * breaks lookup between the two.
     */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Operator";
    private static final long serialVersionUID = 1L;
    private String description;
    private String provider;
    private RuleReference rulereference;
    private String wfontology_name;
    private List<Property> evaluatesproperty;
    private List<Parameter> parameter;
    private List<Property> readsproperty;
    private List<Property> writesproperty;

    /**
     * Lists are created here so that add calls work on a new operator without a prior set call.
     */
    public Operator() {
        this.evaluatesproperty = new ArrayList<Property>();
        this.parameter = new ArrayList<Parameter>();
        this.readsproperty = new ArrayList<Property>();
        this.writesproperty = new ArrayList<Property>();
    }

    /**
     * Calls the Thing constructor first, then builds the same four empty lists as the no-argument
     * constructor, so a loaded operator also starts with no properties or parameters.
     */
    public Operator(String uri, boolean isLoaded) {
        super(uri, isLoaded);
        this.evaluatesproperty = new ArrayList<Property>();
        this.parameter = new ArrayList<Parameter>();
        this.readsproperty = new ArrayList<Property>();
        this.writesproperty = new ArrayList<Property>();
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String descriptionp) {
        this.description = descriptionp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * operator and by genURI.
     */
    public List<Property> getEvaluatesProperty() {
        return this.evaluatesproperty;
    }

    /**
     * Keeps the caller's list as is: later add and remove calls modify that same list, and a null
     * list makes them throw NullPointerException while genURI just skips it.
     */
    public void setEvaluatesProperty(List<Property> evaluatesPropertyp) {
        this.evaluatesproperty = evaluatesPropertyp;
    }

    /**
     * Appends without checking duplicates, so the same property can be added twice;
     * removeEvaluatesProperty then removes only one copy per call.
     */
    public void addEvaluatesProperty(Property evaluatesPropertyp) {
        this.evaluatesproperty.add(evaluatesPropertyp);
    }

    /**
     * Matches by URI, not by identity, and removes only the first match, then stops; no match
     * leaves the list unchanged. equals is called on each stored element's URI, so reaching a
     * stored element whose getURI() returns null throws NullPointerException.
     */
    public void removeEvaluatesProperty(Property evaluatesPropertyp) {
        for (int i = 0; i < this.evaluatesproperty.size(); i++) {
            Property objct = this.evaluatesproperty.get(i);
            if (objct.getURI().equals(evaluatesPropertyp.getURI())) {
                this.evaluatesproperty.remove(i);
                break;
            }
        }
    }

    /**
     * Empties the stored list in place, so a list handed in through setEvaluatesProperty is
     * emptied for its caller too.
     */
    public void removeEvaluatesPropertys() {
        this.evaluatesproperty.clear();
    }

    public List<Parameter> getParameter() {
        return this.parameter;
    }

    public void setParameter(List<Parameter> parameterp) {
        this.parameter = parameterp;
    }

    public void addParameter(Parameter parameterp) {
        this.parameter.add(parameterp);
    }

    /**
     * Same first-match-by-URI removal as removeEvaluatesProperty, applied to the parameter list.
     */
    public void removeParameter(Parameter parameterp) {
        for (int i = 0; i < this.parameter.size(); i++) {
            Parameter objct = this.parameter.get(i);
            if (objct.getURI().equals(parameterp.getURI())) {
                this.parameter.remove(i);
                break;
            }
        }
    }

    public void removeParameters() {
        this.parameter.clear();
    }

    public String getProvider() {
        return this.provider;
    }

    public void setProvider(String providerp) {
        this.provider = providerp;
    }

    public List<Property> getReadsProperty() {
        return this.readsproperty;
    }

    public void setReadsProperty(List<Property> readsPropertyp) {
        this.readsproperty = readsPropertyp;
    }

    public void addReadsProperty(Property readsPropertyp) {
        this.readsproperty.add(readsPropertyp);
    }

    public void removeReadsProperty(Property readsPropertyp) {
        for (int i = 0; i < this.readsproperty.size(); i++) {
            Property objct = this.readsproperty.get(i);
            if (objct.getURI().equals(readsPropertyp.getURI())) {
                this.readsproperty.remove(i);
                break;
            }
        }
    }

    public void removeReadsPropertys() {
        this.readsproperty.clear();
    }

    public RuleReference getRuleReference() {
        return this.rulereference;
    }

    public void setRuleReference(RuleReference ruleReferencep) {
        this.rulereference = ruleReferencep;
    }

    public String getWfontology_Name() {
        return this.wfontology_name;
    }

    public void setWfontology_Name(String wfontology_namep) {
        this.wfontology_name = wfontology_namep;
    }

    public List<Property> getWritesProperty() {
        return this.writesproperty;
    }

    public void setWritesProperty(List<Property> writesPropertyp) {
        this.writesproperty = writesPropertyp;
    }

    public void addWritesProperty(Property writesPropertyp) {
        this.writesproperty.add(writesPropertyp);
    }

    public void removeWritesProperty(Property writesPropertyp) {
        for (int i = 0; i < this.writesproperty.size(); i++) {
            Property objct = this.writesproperty.get(i);
            if (objct.getURI().equals(writesPropertyp.getURI())) {
                this.writesproperty.remove(i);
                break;
            }
        }
    }

    public void removeWritesPropertys() {
        this.writesproperty.clear();
    }

    @Override
    public void genURI() {
        // Runs the inherited genURI first, then those of the evaluated properties, parameters,
        // read properties, rule reference and written properties, in that order; null lists and a
        // null rule reference are skipped, but a null element inside a list is not checked.
        super.genURI();
        if (this.evaluatesproperty != null) {
            for (int i = 0; i < this.evaluatesproperty.size(); i++) {
                this.evaluatesproperty.get(i).genURI();
            }
        }
        if (this.parameter != null) {
            for (int i = 0; i < this.parameter.size(); i++) {
                this.parameter.get(i).genURI();
            }
        }
        if (this.readsproperty != null) {
            for (int i = 0; i < this.readsproperty.size(); i++) {
                this.readsproperty.get(i).genURI();
            }
        }
        if (this.rulereference != null) {
            this.rulereference.genURI();
        }
        if (this.writesproperty != null) {
            for (int i = 0; i < this.writesproperty.size(); i++) {
                this.writesproperty.get(i).genURI();
            }
        }
    }
}
