/*
 * Static helpers that wrap server entries in list items. A case-task list becomes a CaseTaskItem,
 * and a segmentation entry becomes a SegmentationItem, whose constructor sets its enabled state
 * from the entry's status.
 */
package com.selvario.client.android.app.common.model.factory;

import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.SegmentationItem;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;

public class ItemFactory {
  public static CaseTaskItem fromCaseList(CaseTaskListWithDescriptor caseList) {
    return new CaseTaskItem(caseList);
  }

  public static SegmentationItem fromSegmentation(SegmentationEntryWithWF segmentation) {
    return new SegmentationItem(segmentation);
  }
}
