/*
 * A WorkflowTemplate subtype adding an execution id, an execution status and a sub-workflow flag,
 * all plain values; genURI therefore runs only the template's generation.
 */
package es.bellalia.citius.hmb.model;

public class Workflow extends WorkflowTemplate {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Workflow";

	private static final long serialVersionUID = 1L;

	/**
	 * The execution id and status are free strings; nothing here checks their form.
	 */
	private String executionid;
	private String executionstatus;
	/**
	 * Boxed Boolean, so null (not set) is distinct from false.
	 */
	private Boolean issubworkflow;

	public Workflow() {
		// Empty constructor
	}

	public Workflow(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getExecutionId() {
		return this.executionid;
	}

	public void setExecutionId(String executionid) {
		this.executionid = executionid;
	}

	public String getExecutionStatus() {
		return this.executionstatus;
	}

	public void setExecutionStatus(String executionstatus) {
		this.executionstatus = executionstatus;
	}

	public Boolean getIsSubWorkflow() {
		return this.issubworkflow;
	}

	public void setIsSubWorkflow(Boolean issubworkflow) {
		this.issubworkflow = issubworkflow;
	}

	public void genURI() {
		super.genURI();
	}
}
