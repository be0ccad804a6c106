/*
 * A task carrying descriptive text, Boolean flags, version counters, start and expiry conditions,
 * an operator, x and y positions, and links to metadata, parameter values, users and its workflow.
 * Most fields are boxed types left null until set. The four list fields start empty and are handed
 * out and replaced by reference, and the add and remove helpers work on whichever list is current.
 * genURI gives the task an identifier and then cascades to every linked object, but not to the
 * string-valued references.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class Task extends Thing {

	public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Task";

	private static final long serialVersionUID = 1L;

	private String description;
	private ConditionDate expirydate;
	/**
	 * The flags are boxed Booleans, so each can be null (unset) as well as true or false; callers
	 * that unbox them must check for null first.
	 */
	private Boolean isdisabled;
	private Boolean isfinal;
	private Boolean isinitial;
	private Boolean isrequired;
	private Integer lastversionnumber;
	/**
	 * Starts empty so the add helpers work on a fresh Task. After setMetadata(null), later add or
	 * remove calls throw, though genURI tolerates it.
	 */
	private List<Metadata> metadata = new ArrayList<Metadata>();
	private Operator operator;
	/**
	 * The paired task and the path are plain strings, not objects, so genURI leaves them
	 * untouched.
	 */
	private String pairedtask;
	private List<ParameterValue> parametervalue = new ArrayList<ParameterValue>();
	private String pathid;
	private ConditionDate startdate;
	/**
	 * Tag references are stored as strings, not Tag objects, and are matched by string equality.
	 */
	private List<String> tagreference = new ArrayList<String>();
	private List<User> user = new ArrayList<User>();
	private Integer versionnumber;
	private String wfontology_name;
	private Workflow workflow;
	/**
	 * The coordinates are boxed Integers, null until set.
	 */
	private Integer xposition;
	private Integer yposition;

	public Task() {
		// Empty constructor
	}

	public Task(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ConditionDate getExpiryDate() {
		return this.expirydate;
	}

	public void setExpiryDate(ConditionDate expirydate) {
		this.expirydate = expirydate;
	}

	public Boolean getIsDisabled() {
		return this.isdisabled;
	}

	public void setIsDisabled(Boolean isdisabled) {
		this.isdisabled = isdisabled;
	}

	public Boolean getIsFinal() {
		return this.isfinal;
	}

	public void setIsFinal(Boolean isfinal) {
		this.isfinal = isfinal;
	}

	public Boolean getIsInitial() {
		return this.isinitial;
	}

	public void setIsInitial(Boolean isinitial) {
		this.isinitial = isinitial;
	}

	public Boolean getIsRequired() {
		return this.isrequired;
	}

	public void setIsRequired(Boolean isrequired) {
		this.isrequired = isrequired;
	}

	public Integer getLastVersionNumber() {
		return this.lastversionnumber;
	}

	public void setLastVersionNumber(Integer lastversionnumber) {
		this.lastversionnumber = lastversionnumber;
	}

	public List<Metadata> getMetadata() {
		return this.metadata;
	}

	public void setMetadata(List<Metadata> metadata) {
		this.metadata = metadata;
	}

	public void addMetadata(Metadata metadata) {
		this.metadata.add(metadata);
	}

	/**
	 * Removes the first entry whose URI equals the argument's URI, not by equals. With URIs x, y,
	 * x, removing x leaves y, x. The entries and the argument need non-null URIs.
	 */
	public void removeMetadata(Metadata metadata) {
		for (int i = 0; i < this.metadata.size(); i++) {
			if (this.metadata.get(i).getURI().equals(metadata.getURI())) {
				this.metadata.remove(i);
				break;
			}
		}
	}

	public void removeMetadatas() {
		this.metadata.clear();
	}

	public Operator getOperator() {
		return this.operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public String getPairedTask() {
		return this.pairedtask;
	}

	public void setPairedTask(String pairedtask) {
		this.pairedtask = pairedtask;
	}

	public List<ParameterValue> getParameterValue() {
		return this.parametervalue;
	}

	public void setParameterValue(List<ParameterValue> parametervalue) {
		this.parametervalue = parametervalue;
	}

	public void addParameterValue(ParameterValue parametervalue) {
		this.parametervalue.add(parametervalue);
	}

	public void removeParameterValue(ParameterValue parametervalue) {
		for (int i = 0; i < this.parametervalue.size(); i++) {
			if (this.parametervalue.get(i).getURI().equals(parametervalue.getURI())) {
				this.parametervalue.remove(i);
				break;
			}
		}
	}

	public void removeParameterValues() {
		this.parametervalue.clear();
	}

	public String getPathId() {
		return this.pathid;
	}

	public void setPathId(String pathid) {
		this.pathid = pathid;
	}

	public ConditionDate getStartDate() {
		return this.startdate;
	}

	public void setStartDate(ConditionDate startdate) {
		this.startdate = startdate;
	}

	public List<String> getTagReference() {
		return this.tagreference;
	}

	public void setTagReference(List<String> tagreference) {
		this.tagreference = tagreference;
	}

	public void addTagReference(String tagreference) {
		this.tagreference.add(tagreference);
	}

	/**
	 * Uses the same first-match removal as the other lists, but by string equality. A null
	 * argument matches nothing, while a null entry in the list would throw.
	 */
	public void removeTagReference(String tagreference) {
		for (int i = 0; i < this.tagreference.size(); i++) {
			if (this.tagreference.get(i).equals(tagreference)) {
				this.tagreference.remove(i);
				break;
			}
		}
	}

	public void removeTagReferences() {
		this.tagreference.clear();
	}

	public List<User> getUser() {
		return this.user;
	}

	public void setUser(List<User> user) {
		this.user = user;
	}

	public void addUser(User user) {
		this.user.add(user);
	}

	public void removeUser(User user) {
		for (int i = 0; i < this.user.size(); i++) {
			if (this.user.get(i).getURI().equals(user.getURI())) {
				this.user.remove(i);
				break;
			}
		}
	}

	public void removeUsers() {
		this.user.clear();
	}

	public Integer getVersionNumber() {
		return this.versionnumber;
	}

	public void setVersionNumber(Integer versionnumber) {
		this.versionnumber = versionnumber;
	}

	public String getWfontology_Name() {
		return this.wfontology_name;
	}

	public void setWfontology_Name(String wfontology_name) {
		this.wfontology_name = wfontology_name;
	}

	public Workflow getWorkflow() {
		return this.workflow;
	}

	public void setWorkflow(Workflow workflow) {
		this.workflow = workflow;
	}

	public Integer getXPosition() {
		return this.xposition;
	}

	public void setXPosition(Integer xposition) {
		this.xposition = xposition;
	}

	public Integer getYPosition() {
		return this.yposition;
	}

	public void setYPosition(Integer yposition) {
		this.yposition = yposition;
	}

	/**
	 * Assigns this task's own identifier first, then cascades into the expiry date, metadata,
	 * operator, parameter values, start date, users and workflow in that order. Null fields and
	 * lists are skipped, and empty lists do nothing.
	 */
	public void genURI() {
		super.genURI();
		if (this.expirydate != null) {
			this.expirydate.genURI();
		}
		if (this.metadata != null) {
			for (int i = 0; i < this.metadata.size(); i++) {
				this.metadata.get(i).genURI();
			}
		}
		if (this.operator != null) {
			this.operator.genURI();
		}
		if (this.parametervalue != null) {
			for (int i = 0; i < this.parametervalue.size(); i++) {
				this.parametervalue.get(i).genURI();
			}
		}
		if (this.startdate != null) {
			this.startdate.genURI();
		}
		if (this.user != null) {
			for (int i = 0; i < this.user.size(); i++) {
				this.user.get(i).genURI();
			}
		}
		// The owning Workflow is part of the cascade, so generating a task's identifiers also runs
		// Workflow.genURI.
		if (this.workflow != null) {
			this.workflow.genURI();
		}
	}
}
