/*
 * Declares a single callback, handleTask, that receives a TaskNode.
 */
package com.selvario.client.android.app.common.challenge;

import com.selvario.client.android.app.common.model2.TaskNode;

public interface TaskCallback 
{
	public void handleTask(TaskNode task);
}
