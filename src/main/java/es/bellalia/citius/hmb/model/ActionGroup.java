package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionGroup is a list of various ActionDescriptors.
 */
public class ActionGroup extends Thing {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionGroup";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private String description;
	private String displayname;
	/**
	 * These data properties start as null and change only through their setters.
	 */
	private String wfontology_name;
	
	/**Object Properties*/
	private List<ActionDescriptor> actiondescriptors = new ArrayList<ActionDescriptor>();

	 public ActionGroup() {
		super();
	}
	
	/**
	 * Passes URI and generate unchanged to the Thing constructor.
	 */
	public ActionGroup(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the list of ActionDescriptors of the ActionGroup instance.
	 * @return The list of ActionDescriptors of the ActionGroup instance.
	 */
	public List<ActionDescriptor> getActionDescriptors() {
		// Returns the live list, not a copy, so any change a caller makes alters this group.
		return actiondescriptors;
	}

	/**
	 * Changes the list of ActionDescriptors of the ActionGroup instance.
	 * @param actiondescriptors The list of ActionDescriptors to set
	 */
	public void setActionDescriptors(List<ActionDescriptor> actiondescriptors) {
		// Keeps the caller's list itself. After a null is passed, add, remove and clear throw
		// NullPointerException.
		this.actiondescriptors = actiondescriptors;
	}

	/**
	 * Adds an ActionDescriptors to the list of ActionDescriptors of the instance.
	 * @param actiondescriptor The new ActionDescriptors to be added.
	 */
	public void addActionDescriptors(ActionDescriptor actiondescriptor) {
		// Duplicates are not checked. A descriptor added twice needs two remove calls to be gone.
		this.actiondescriptors.add(actiondescriptor);
	}
	
	/**
	 * Removes an ActionDescriptors from the list of ActionDescriptors of the instance.
	 * @param actiondescriptor The ActionDescriptors to be removed.
	 */
	public void removeActionDescriptors(ActionDescriptor actiondescriptor) {
		// Matches on equal URIs and removes only the first match. A null argument throws
		// NullPointerException when the list is non-empty.
		for (int i=0;i<actiondescriptors.size();i++){
			if (actiondescriptors.get(i).getURI().equals(actiondescriptor.getURI())){
				actiondescriptors.remove(i);
				break;
			}
		}
		
	}
	
	/**
	 * Removes all ActionDescriptors from the list of ActionDescriptors of the instance.
	 */
	public void removeActionDescriptorss() {
		// Empties the list in place, so a list obtained earlier from the getter is emptied too.
		actiondescriptors.clear();
	}

	/**
	 * Returns the description of the ActionGroup instance.
	 * @return The description of the ActionGroup instance.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Changes the description of the ActionGroup instance.
	 * @param description The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the displayname of the ActionGroup instance.
	 * @return The displayname of the ActionGroup instance.
	 */
	public String getDisplayName() {
		return displayname;
	}

	/**
	 * Changes the displayname of the ActionGroup instance.
	 * @param displayname The displayname to set
	 */
	public void setDisplayName(String displayname) {
		this.displayname = displayname;
	}

	/**
	 * Returns the wfontology_name of the ActionGroup instance.
	 * @return The wfontology_name of the ActionGroup instance.
	 */
	public String getWfontology_Name() {
		return wfontology_name;
	}

	/**
	 * Changes the wfontology_name of the ActionGroup instance.
	 * @param wfontology_name The wfontology_name to set
	 */
	public void setWfontology_Name(String wfontology_name) {
		this.wfontology_name = wfontology_name;
	}
	
	@Override
	public void genURI(){
		// Each descriptor also regenerates its parameters. One call therefore renews every URI
		// below this group.
		super.genURI();
		if(actiondescriptors != null){
			for(int i = 0; i < actiondescriptors.size(); i++){
				actiondescriptors.get(i).genURI();
			}
		}
	}
}
