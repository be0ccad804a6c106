package es.bellalia.citius.hmb.simplerestclients.auxmodel;

/**
 * One path a user may choose: its index and the URI of the task it starts with.
 */
public class UserChoicePath {
    public int pathIndex;
    public String taskId;
}
