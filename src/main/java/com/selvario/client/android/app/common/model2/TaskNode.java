/*
 * Tree node for a task that stores the task, its URI and an optional workflow descriptor on top of
 * the workflow URI, execution id and case id kept by BaseNode.
 */
package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

public class TaskNode extends BaseNode {
  private Task task;
  private String uri;
  private WorkflowDescriptor workflow;

  /**
   * Leaves task, uri and workflow null.
   */
  public TaskNode() {
  }

  public TaskNode(String wfUri, String executionId, String caseId, Task task) {
    super(wfUri, executionId, caseId);
    uri = task.getURI();
    this.task = task;
  }

  public String getUri() {
    return uri;
  }

  public Task getTask() {
    return task;
  }

  public WorkflowDescriptor getWorkflow() {
    return workflow;
  }

  public void setWorkflow(WorkflowDescriptor workflow) {
    this.workflow = workflow;
  }
}
