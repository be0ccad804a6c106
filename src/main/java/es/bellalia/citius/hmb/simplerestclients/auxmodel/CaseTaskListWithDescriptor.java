package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Task;

import java.util.List;

/**
 * The tasks of one case of a workflow execution, with the workflow's descriptor.
 */
public class CaseTaskListWithDescriptor {
    public WorkflowDescriptor workflow;
    public String executionId;
    public String caseId;
    public List<Task> taskList;

    public String getExecutionId() {
        return executionId;
    }

    public String getCaseId() {
        return caseId;
    }

    public List<Task> getTaskList() {
        return taskList;
    }
}
