/*
 * Model object that pairs a Parameter with a Sort value. The uri and isLoaded constructor hands
 * both arguments to the superclass, and genURI calls the inherited generation before cascading to
 * whichever of the two linked objects is set.
 */
package es.bellalia.citius.hmb.model;

public class ParameterValue extends Thing {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ParameterValue";
	
	private Parameter namedparameter;
	private Sort namedparametervalue;
	
	public ParameterValue() {}

	public ParameterValue(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public Parameter getNamedParameter() {
		return namedparameter;
	}
	
	public void setNamedParameter(Parameter namedparameter) {
		this.namedparameter = namedparameter;
	}
	
	public Sort getNamedParameterValue() {
		return namedparametervalue;
	}
	
	public void setNamedParameterValue(Sort namedparametervalue) {
		this.namedparametervalue = namedparametervalue;
	}

	/**
	 * The inherited step runs first, then the parameter's and the value's own genURI; a link left
	 * null is skipped.
	 */
	public void genURI() {
		super.genURI();
		if (this.namedparameter != null)
			this.namedparameter.genURI();
		if (this.namedparametervalue != null)
			this.namedparametervalue.genURI();
	}

}
