/*
 * Wraps a single Task and hands it back unchanged through getTask.
 */
package es.bellalia.citius.hmb.model.decorator;

import es.bellalia.citius.hmb.model.Task;

/**
 * Tasks operations
 * 
 */
public class TaskDecorator
{

    private Task task;

    public TaskDecorator(Task task)
    {
        this.task = task;
    }

    public Task getTask()
    {
        return this.task;
    }
}
