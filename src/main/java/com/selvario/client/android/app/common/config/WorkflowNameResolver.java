/*
 * Produces a display name for a task from the task itself and its workflow descriptor.
 */
package com.selvario.client.android.app.common.config;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

public interface WorkflowNameResolver extends ConfigLifecycle {
  String resolveName(Task task, WorkflowDescriptor wf);
}
