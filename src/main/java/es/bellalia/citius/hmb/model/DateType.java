package es.bellalia.citius.hmb.model;

import java.util.GregorianCalendar;

/**
 * DATETYPE
 */
public class DateType extends NativeDataObject {
	/**OWL class URI*/
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#DateType";
	/**Serial Version*/
	private static final long serialVersionUID = 1L;
	
	/**Data Properties*/
	private GregorianCalendar datevalue;

	 public DateType() {
		super();
	}
	
	public DateType(String URI, boolean generate) {
		super(URI, generate);
	}

	/**
	 * Returns the datevalue of the DateType instance.
	 * @return The datevalue of the DateType instance.
	 */
	public GregorianCalendar getDateValue() {
		// Returns the stored calendar object itself. Changing it alters this instance.
		return datevalue;
	}

	/**
	 * Changes the datevalue of the DateType instance.
	 * @param datevalue The datevalue to set
	 */
	public void setDateValue(GregorianCalendar datevalue) {
		// Keeps the caller's calendar. Later changes made by the caller show up here.
		this.datevalue = datevalue;
	}
	
	@Override
	public void genURI(){
		// Has no nested objects, so only the inherited generation runs.
		super.genURI();
	}
}
