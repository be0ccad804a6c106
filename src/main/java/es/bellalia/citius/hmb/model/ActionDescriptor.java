package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionDescriptors are meta-data of actions: category, description, names and parameters.
 */
public class ActionDescriptor extends Thing {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptor";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private String category;
	private String description;
	private String displayname;
	/**
	 * These data properties start as null and change only through their setters.
	 */
	private String wfontology_name;
	
	/**Object Properties*/
	private List<ActionDescriptorParameter> actiondescriptorparameter = new ArrayList<ActionDescriptorParameter>();

	 public ActionDescriptor() {
		super();
	}
	
	/**
	 * Passes URI and generate unchanged to the Thing constructor.
	 */
	public ActionDescriptor(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the list of actiondescriptorparameter of the ActionDescriptor instance.
	 * @return The list of actiondescriptorparameter of the ActionDescriptor instance.
	 */
	public List<ActionDescriptorParameter> getActionDescriptorParameter() {
		// Returns the live list, not a copy, so any change a caller makes alters this descriptor.
		return actiondescriptorparameter;
	}

	/**
	 * Changes the list of actiondescriptorparameter of the ActionDescriptor instance.
	 * @param actiondescriptorparameter The list of actiondescriptorparameter to set
	 */
	public void setActionDescriptorParameter(List<ActionDescriptorParameter> actiondescriptorparameter) {
		// Keeps the caller's list itself. After a null is passed, add, remove and clear throw
		// NullPointerException.
		this.actiondescriptorparameter = actiondescriptorparameter;
	}

	/**
	 * Adds an actiondescriptorparameter to the list of actiondescriptorparameters of the instance.
	 * @param actiondescriptorparameter The new actiondescriptorparameter to be added.
	 */
	public void addActionDescriptorParameter(ActionDescriptorParameter actiondescriptorparameter) {
		this.actiondescriptorparameter.add(actiondescriptorparameter);
	}
	
	/**
	 * Removes an actiondescriptorparameter from the list of actiondescriptorparameters of the instance.
	 * @param actiondescriptorparameter The actiondescriptorparameter to be removed.
	 */
	public void removeActionDescriptorParameter(ActionDescriptorParameter actiondescriptorparameter) {
		// The loop stops after the first removal. Removing shifts later indices down, and the loop
		// never reads past that point.
		for (int i=0;i<this.actiondescriptorparameter.size();i++){
			// If the argument is null, this throws NullPointerException as soon as the list is
			// non-empty.
			if (this.actiondescriptorparameter.get(i).getURI().equals(actiondescriptorparameter.getURI())){
				this.actiondescriptorparameter.remove(i);
				break;
			}
		}
		
	}
	
	/**
	 * Removes all actiondescriptorparameters from the list of actiondescriptorparameters of the instance.
	 */
	public void removeActionDescriptorParameters() {
		// Empties the list in place, so a list obtained earlier from the getter is emptied too.
		this.actiondescriptorparameter.clear();
	}

	/**
	 * Returns the category of the ActionDescriptor instance.
	 * @return The category of the ActionDescriptor instance.
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Changes the category of the ActionDescriptor instance.
	 * @param category The category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Returns the description of the ActionDescriptor instance.
	 * @return The description of the ActionDescriptor instance.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Changes the description of the ActionDescriptor instance.
	 * @param description The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the displayname of the ActionDescriptor instance.
	 * @return The displayname of the ActionDescriptor instance.
	 */
	public String getDisplayName() {
		return displayname;
	}

	/**
	 * Changes the displayname of the ActionDescriptor instance.
	 * @param displayname The displayname to set
	 */
	public void setDisplayName(String displayname) {
		this.displayname = displayname;
	}

	/**
	 * Returns the wfontology_name of the ActionDescriptor instance.
	 * @return The wfontology_name of the ActionDescriptor instance.
	 */
	public String getWfontology_Name() {
		return wfontology_name;
	}

	/**
	 * Changes the wfontology_name of the ActionDescriptor instance.
	 * @param wfontology_name The wfontology_name to set
	 */
	public void setWfontology_Name(String wfontology_name) {
		this.wfontology_name = wfontology_name;
	}
	
	@Override
	public void genURI(){
		// Regenerates this descriptor's URI, then each parameter's. A parameter's genURI only runs
		// the inherited step.
		super.genURI();
		if(actiondescriptorparameter != null){
			for(int i = 0; i < actiondescriptorparameter.size(); i++){
				actiondescriptorparameter.get(i).genURI();
			}
		}
	}
}
