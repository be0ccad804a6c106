package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * AUTOMATICCHOICE
 */
public class AutomaticChoice extends AutomaticTask {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#AutomaticChoice";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Object Properties*/
	private List<ChoicePathCondition> pathcondition = new ArrayList<ChoicePathCondition>();

	 public AutomaticChoice() {
		super();
	}
	
	public AutomaticChoice(String URI, boolean generate) {
		// Passes URI and generate unchanged to the AutomaticTask constructor.
		super(URI, generate);
	}

	/**
	 * Returns the list of pathcondition of the AutomaticChoice instance.
	 * @return The list of pathcondition of the AutomaticChoice instance.
	 */
	public List<ChoicePathCondition> getPathCondition() {
		// Returns the live list, not a copy, so any change a caller makes alters this choice.
		return pathcondition;
	}

	/**
	 * Changes the list of pathcondition of the AutomaticChoice instance.
	 * @param pathcondition The list of pathcondition to set
	 */
	public void setPathCondition(List<ChoicePathCondition> pathcondition) {
		// Keeps the caller's list itself. After a null is passed, add, remove and clear throw
		// NullPointerException.
		this.pathcondition = pathcondition;
	}

	/**
	 * Adds an pathcondition to the list of pathconditions of the instance.
	 * @param pathcondition The new pathcondition to be added.
	 */
	public void addPathCondition(ChoicePathCondition pathcondition) {
		// Accepts any condition. Its path index is not compared with getNumberOfPaths here.
		this.pathcondition.add(pathcondition);
	}
	
	/**
	 * Removes an pathcondition from the list of pathconditions of the instance.
	 * @param pathcondition The pathcondition to be removed.
	 */
	public void removePathCondition(ChoicePathCondition pathcondition) {
		// Matches on equal URIs and removes only the first match. A null argument throws
		// NullPointerException when the list is non-empty.
		for (int i=0;i<this.pathcondition.size();i++){
			if (this.pathcondition.get(i).getURI().equals(pathcondition.getURI())){
				this.pathcondition.remove(i);
				break;
			}
		}
		
	}
	
	/**
	 * Removes all pathconditions from the list of pathconditions of the instance.
	 */
	public void removePathConditions() {
		this.pathcondition.clear();
	}
	
	@Override
	public void genURI(){
		// Regenerates this task's URI, then the URI of each path condition.
		super.genURI();
		if(pathcondition != null){
			for(int i = 0; i < pathcondition.size(); i++){
				pathcondition.get(i).genURI();
			}
		}
	}
}
