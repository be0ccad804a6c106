package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * AND-join task with a list of local aggregation rules.
 */
public class AndJoin extends AutomaticTask {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#AndJoin";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private List<String> localaggregationrules = new ArrayList<String>();

	 public AndJoin() {
		super();
	}
	
	public AndJoin(String URI, boolean generate) {
		// Passes URI and generate unchanged to the AutomaticTask constructor.
		super(URI, generate);
	}

	/**
	 * Returns the list of localaggregationrules of the AndJoin instance.
	 * @return The list of localaggregationrules of the AndJoin instance.
	 */
	public List<String> getLocalAggregationRules() {
		// Returns the live list, not a copy, so any change a caller makes alters this join.
		return localaggregationrules;
	}

	/**
	 * Changes the list of localaggregationrules of the AndJoin instance.
	 * @param localaggregationrules The list of localaggregationrules to set
	 */
	public void setLocalAggregationRules(List<String> localaggregationrules) {
		// Keeps the caller's list itself. After a null is passed, add, remove and clear throw
		// NullPointerException.
		this.localaggregationrules = localaggregationrules;
	}

	/**
	 * Adds an localaggregationrules to the list of localaggregationrules of the instance.
	 * @param localaggregationrules The new localaggregationrules to be added.
	 */
	public void addLocalAggregationRules(String localaggregationrules) {
		// The rules are plain strings and duplicates are allowed.
		this.localaggregationrules.add(localaggregationrules);
	}
	
	/**
	 * Removes an localaggregationrules from the list of localaggregationrules of the instance.
	 * @param localaggregationrules The localaggregationrules to be removed.
	 */
	public void removeLocalAggregationRules(String localaggregationrules) {
		for (int i=0;i<this.localaggregationrules.size();i++){
			// Compares string content, not URIs. A null argument matches nothing, but a null entry
			// in the list throws NullPointerException when reached.
			if (this.localaggregationrules.get(i).equals(localaggregationrules)){
				this.localaggregationrules.remove(i);
				break;
			}
		}
		
	}
	
	/**
	 * Removes all localaggregationruless from the list of localaggregationruless of the instance.
	 */
	public void removeLocalAggregationRuless() {
		this.localaggregationrules.clear();
	}
	
	@Override
	public void genURI(){
		// The rules are strings with no URI, so only the inherited generation runs.
		super.genURI();
	}
}
