package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.model.Task;

public class TaskNode extends BaseNode {
  private Task task;
  private String uri;

  /**
   * Leaves task and uri null.
   */
  public TaskNode() {
  }

  /**
   * task must be non-null; uri is read once here and not refreshed.
   */
  public TaskNode(String nodeId, String name, String description, Task task) {
    super(nodeId, name, description);
    uri = task.getURI();
    this.task = task;
  }

  public String getUri() {
    return uri;
  }

  public Task getTask() {
    return task;
  }
}
