package es.bellalia.citius.hmb.model;

/**
 * An ActionParameterValue is a name-value pair holding the value of a parameter of an action.
 */
public class ActionParameterValue extends Sort {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionParameterValue";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private String parametername;
	
	/**Object Properties*/
	private ActionDescriptorParameter namedactionparameter;
	/**
	 * Typed as Sort, so any Sort subclass can serve as the value, for example a DomainDataObject
	 * or an Action.
	 */
	private Sort namedactionparametervalue;

	 public ActionParameterValue() {
		super();
	}
	
	/**
	 * Passes URI and generate unchanged to the Sort constructor.
	 */
	public ActionParameterValue(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the namedactionparameter of the ActionParameterValue instance.
	 * @return The namedactionparameter of the ActionParameterValue instance.
	 */
	public ActionDescriptorParameter getNamedActionParameter() {
		return namedactionparameter;
	}

	/**
	 * Changes the namedactionparameter of the ActionParameterValue instance.
	 * @param namedactionparameter The namedactionparameter to set
	 */
	public void setNamedActionParameter(ActionDescriptorParameter namedactionparameter) {
		// Held separately from parametername. Setting one leaves the other unchanged.
		this.namedactionparameter = namedactionparameter;
	}

	/**
	 * Returns the namedactionparametervalue of the ActionParameterValue instance.
	 * @return The namedactionparametervalue of the ActionParameterValue instance.
	 */
	public Sort getNamedActionParameterValue() {
		return namedactionparametervalue;
	}

	/**
	 * Changes the namedactionparametervalue of the ActionParameterValue instance.
	 * @param namedactionparametervalue The namedactionparametervalue to set
	 */
	public void setNamedActionParameterValue(Sort namedactionparametervalue) {
		this.namedactionparametervalue = namedactionparametervalue;
	}

	/**
	 * Returns the parametername of the ActionParameterValue instance.
	 * @return The parametername of the ActionParameterValue instance.
	 */
	public String getParameterName() {
		return parametername;
	}

	/**
	 * Changes the parametername of the ActionParameterValue instance.
	 * @param parametername The parametername to set
	 */
	public void setParameterName(String parametername) {
		this.parametername = parametername;
	}
	
	@Override
	public void genURI(){
		// If this parameter object is also in a descriptor's list, genURI on an enclosing Action
		// reaches it twice.
		super.genURI();
		if(namedactionparameter != null){
			namedactionparameter.genURI();
		}
		if(namedactionparametervalue != null){
			namedactionparametervalue.genURI();
		}
	}
}
