/*
 * Pluggable step that takes a collection of workflow items and returns the collection to use in
 * its place.
 */
package com.selvario.client.android.app.common.module.filter;

import com.selvario.client.android.app.common.config.ConfigLifecycle;
import com.selvario.client.android.app.common.model2.WorkflowItem;

import java.util.Collection;

public interface CollectionFilter extends ConfigLifecycle {

    Collection<WorkflowItem> filter(Collection<WorkflowItem> items);
}
