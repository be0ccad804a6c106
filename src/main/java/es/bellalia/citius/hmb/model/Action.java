package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An action of a workflow, described by an ActionDescriptor and a list of parameter values.
 */
public class Action extends Sort {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Action";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private String actionreference;
	
	/**Object Properties*/
	private ActionDescriptor actiondescriptor;
	/**
	 * Starts as an empty mutable list so add and remove work on a new instance. A call to the
	 * setter can replace it or set it to null.
	 */
	private List<ActionParameterValue> actionparametervalue = new ArrayList<ActionParameterValue>();

	 public Action() {
		super();
	}
	
	/**
	 * Passes URI and generate unchanged to the Sort constructor.
	 */
	public Action(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the actiondescriptor of the Action instance.
	 * @return The actiondescriptor of the Action instance.
	 */
	public ActionDescriptor getActionDescriptor() {
		return actiondescriptor;
	}

	/**
	 * Changes the actiondescriptor of the Action instance.
	 * @param actiondescriptor The actiondescriptor to set
	 */
	public void setActionDescriptor(ActionDescriptor actiondescriptor) {
		this.actiondescriptor = actiondescriptor;
	}

	/**
	 * Returns the list of actionparametervalue of the Action instance.
	 * @return The list of actionparametervalue of the Action instance.
	 */
	public List<ActionParameterValue> getActionParameterValue() {
		// Returns the live list, not a copy, so any change a caller makes alters this action.
		return actionparametervalue;
	}

	/**
	 * Changes the list of actionparametervalue of the Action instance.
	 * @param actionparametervalue The list of actionparametervalue to set
	 */
	public void setActionParameterValue(List<ActionParameterValue> actionparametervalue) {
		// Keeps the caller's list itself. After a null is passed, the add, remove and clear
		// methods throw NullPointerException.
		this.actionparametervalue = actionparametervalue;
	}

	/**
	 * Adds an actionparametervalue to the list of actionparametervalues of the instance.
	 * @param actionparametervalue The new actionparametervalue to be added.
	 */
	public void addActionParameterValue(ActionParameterValue actionparametervalue) {
		this.actionparametervalue.add(actionparametervalue);
	}
	
	/**
	 * Removes an actionparametervalue from the list of actionparametervalues of the instance.
	 * @param actionparametervalue The actionparametervalue to be removed.
	 */
	public void removeActionParameterValue(ActionParameterValue actionparametervalue) {
		// Matches on equal URIs, not object identity. Only the first match is removed, so later
		// entries with the same URI stay.
		for (int i=0;i<this.actionparametervalue.size();i++){
			if (this.actionparametervalue.get(i).getURI().equals(actionparametervalue.getURI())){
				this.actionparametervalue.remove(i);
				break;
			}
		}
		
	}
	
	/**
	 * Removes all actionparametervalues from the list of actionparametervalues of the instance.
	 */
	public void removeActionParameterValues() {
		this.actionparametervalue.clear();
	}

	/**
	 * Returns the actionreference of the Action instance.
	 * @return The actionreference of the Action instance.
	 */
	public String getActionReference() {
		return actionreference;
	}

	/**
	 * Changes the actionreference of the Action instance.
	 * @param actionreference The actionreference to set
	 */
	public void setActionReference(String actionreference) {
		this.actionreference = actionreference;
	}
	
	@Override
	public void genURI(){
		// Regenerates this action's own URI first, then the descriptor's and each parameter
		// value's. A null descriptor or list is skipped.
		super.genURI();
		if(actiondescriptor != null){
			actiondescriptor.genURI();
		}
		if(actionparametervalue != null){
			for(int i = 0; i < actionparametervalue.size(); i++){
				actionparametervalue.get(i).genURI();
			}
		}
	}
}
