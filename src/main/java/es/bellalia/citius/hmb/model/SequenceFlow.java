/*
 * Model object for a link between a source task and a target task, each given as a task string and
 * an Integer index, plus a disabled flag and current and last version numbers. All fields are
 * boxed, so each may be null while unset, and genURI only delegates to the superclass because
 * nothing here is nested.
 */
package es.bellalia.citius.hmb.model;

public class SequenceFlow extends Thing {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#SequenceFlow";
	
	/**
	 * Boxed Boolean: unboxing it directly while it is unset throws a NullPointerException.
	 */
	private Boolean isdisabled;
	/**
	 * Set and read independently of versionnumber; this class enforces no relation between the
	 * two.
	 */
	private Integer lastversionnumber;
	private Integer sourceindex;
	private String sourcetask;
	private Integer targetindex;
	private String targettask;
	private Integer versionnumber;
	
	public SequenceFlow() {}

	public SequenceFlow(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public Boolean getIsDisabled() {
		return isdisabled;
	}
	
	public void setIsDisabled(Boolean isdisabled) {
		this.isdisabled = isdisabled;
	}
	
	public Integer getLastVersionNumber() {
		return lastversionnumber;
	}
	
	public void setLastVersionNumber(Integer lastversionnumber) {
		this.lastversionnumber = lastversionnumber;
	}
	
	public Integer getSourceIndex() {
		return sourceindex;
	}
	
	public void setSourceIndex(Integer sourceindex) {
		this.sourceindex = sourceindex;
	}
	
	public String getSourceTask() {
		return sourcetask;
	}
	
	public void setSourceTask(String sourcetask) {
		this.sourcetask = sourcetask;
	}
	
	public Integer getTargetIndex() {
		return targetindex;
	}
	
	public void setTargetIndex(Integer targetindex) {
		this.targetindex = targetindex;
	}
	
	public String getTargetTask() {
		return targettask;
	}
	
	public void setTargetTask(String targettask) {
		this.targettask = targettask;
	}
	
	public Integer getVersionNumber() {
		return versionnumber;
	}
	
	public void setVersionNumber(Integer versionnumber) {
		this.versionnumber = versionnumber;
	}

	public void genURI() {
		super.genURI();
	}
}
