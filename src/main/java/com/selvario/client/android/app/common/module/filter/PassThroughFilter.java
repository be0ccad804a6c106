/*
 * CollectionFilter that returns the very same collection instance it receives, with empty
 * lifecycle hooks; changes to the result therefore change the caller's collection.
 */
package com.selvario.client.android.app.common.module.filter;

import android.content.Context;

import com.selvario.client.android.app.common.model2.WorkflowItem;

import java.util.Collection;

public class PassThroughFilter implements CollectionFilter {

    @Override
    public Collection<WorkflowItem> filter(Collection<WorkflowItem> items) {
        return items;
    }

    @Override
    public void setContext(Context context) {
    }

    @Override
    public void init() {
    }
}
