/*
 * A plain record of one segmentation. It holds case, workflow, execution and user ids, a status,
 * an acceptance flag with segmentation and acceptance timestamps, and a list of tagged resources.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import java.util.ArrayList;
import java.util.List;

public class SegmentationEntry {

    public String caseId;
    public String workflowId;
    public String status;
    /**
     * Starts as false and both timestamps start as null, so a new entry reads as not yet accepted.
     */
    public Boolean accepted = false;
    public Long segmentation_timestamp = null;
    public Long accept_timestamp = null;
    public String executionId;
    public String userId;
    public List<ExecutionCaseResourceInTag> data = new ArrayList<>();


}
