package es.bellalia.citius.hmb.simplerestclients.auxmodel;

/**
 * The state of one task of a case: taskId is the task URI, status is e.g. "finished" or "waiting".
 */
public class TaskStatus {
    public String taskId;
    public String status;
}
