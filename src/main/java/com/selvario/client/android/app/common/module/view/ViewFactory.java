/*
 * Builds TaskView instances of type T either from a workflow descriptor or from a numeric view
 * type.
 */
package com.selvario.client.android.app.common.module.view;

import com.selvario.client.android.app.common.config.ConfigLifecycle;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

public interface ViewFactory<T extends TaskView> extends ConfigLifecycle {

    T createView(WorkflowDescriptor descriptor);

    T createView(int taskViewType);
}
