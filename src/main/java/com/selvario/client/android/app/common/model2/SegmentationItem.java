/*
 * List item that wraps a segmentation entry, takes its workflow from that entry, and makes
 * isSegmentation return true. The status match in the constructor is case-sensitive, so "Finished"
 * leaves the item disabled.
 */
package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

public class SegmentationItem extends WorkflowItem {
  private SegmentationEntryWithWF entry;

  public SegmentationItem(SegmentationEntryWithWF entry) {
    super();
    this.entry = entry;
    // only finished entries are enabled
    this.setEnabled("finished".equals(entry.status));
  }

  @Override
  public WorkflowDescriptor getWorkflow() {
    return entry.workflow;
  }

  public SegmentationEntryWithWF getEntry() {
    return entry;
  }
}
