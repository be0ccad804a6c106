package es.bellalia.citius.hmb.simplerestclients.auxmodel;

/**
 * A segmentation entry with the descriptor of its workflow.
 */
public class SegmentationEntryWithWF extends SegmentationEntry {
    public WorkflowDescriptor workflow;
}
