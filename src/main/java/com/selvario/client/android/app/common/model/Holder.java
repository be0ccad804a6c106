/*
 * Mutable box around one WorkflowItem; the public value field can be read and replaced directly.
 */
package com.selvario.client.android.app.common.model;

import com.selvario.client.android.app.common.model2.WorkflowItem;

public class Holder {

    public WorkflowItem value = null;

    public Holder(WorkflowItem value) {
        this.value = value;
    }

}
