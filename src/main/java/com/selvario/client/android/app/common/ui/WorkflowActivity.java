package com.selvario.client.android.app.common.ui;

import com.selvario.client.android.app.common.ui2.BackgroundTaskActivity;

/**
 * Base of the screens that run a workflow task; TaskActivity follows the task id of such a host.
 */
public class WorkflowActivity extends BackgroundTaskActivity {
}
