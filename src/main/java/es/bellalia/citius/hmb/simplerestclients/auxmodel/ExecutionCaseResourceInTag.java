package es.bellalia.citius.hmb.simplerestclients.auxmodel;

/**
 * A resource of an execution case that a segmentation entry carries; the client reads none of it.
 */
public class ExecutionCaseResourceInTag {
}
