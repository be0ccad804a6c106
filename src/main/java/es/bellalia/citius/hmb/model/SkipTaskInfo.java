/*
 * Pairs a task id string with a Boolean flag; genURI only delegates to the parent, since neither
 * field is an object with its own identifier.
 */
package es.bellalia.citius.hmb.model;

public class SkipTaskInfo extends DomainDataObject {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SkipTaskInfo";

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Boolean, so it can be null (unset) as well as true or false.
	 */
	private Boolean booleanvalue;
	private String taskid;

	public SkipTaskInfo() {
		// Empty constructor
	}

	public SkipTaskInfo(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public Boolean getBooleanValue() {
		return this.booleanvalue;
	}

	public void setBooleanValue(Boolean booleanvalue) {
		this.booleanvalue = booleanvalue;
	}

	public String getTaskId() {
		return this.taskid;
	}

	public void setTaskId(String taskid) {
		this.taskid = taskid;
	}

	public void genURI() {
		super.genURI();
	}
}
