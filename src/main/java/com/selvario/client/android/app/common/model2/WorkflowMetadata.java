/*
 * Metadata that carries the user-chosen path tasks of a workflow, with a text summary of those
 * tasks built at construction as its value.
 */
package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePath;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

public class WorkflowMetadata extends Metadata {
  private List<UserChoicePathTask> tasks;

  public WorkflowMetadata() {
  }

  public WorkflowMetadata(String wfOntology, List<UserChoicePathTask> tasks) {
    super();
    this.setWfontology_Name(wfOntology);
    // Example: tasks with pathIndex 0 to task a and 1 to task b give "[0 -> a], [1 -> b], " with a
    // trailing separator, and an empty list gives an empty value.
    StringBuilder sb = new StringBuilder();
    for (UserChoicePath path : tasks) {
      sb.append("[");
      sb.append("" + path.pathIndex);
      sb.append(" -> " + path.taskId);
      sb.append("], ");
    }
    this.setMetadataValue(sb.toString());
    this.tasks = tasks;
  }

  public List<UserChoicePathTask> getTasks() {
    return tasks;
  }
}
