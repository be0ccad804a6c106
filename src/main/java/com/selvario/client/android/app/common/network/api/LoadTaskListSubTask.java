/*
 * Builds one page of list items by merging two server lists, workflow segmentation entries and
 * case task lists. A case task is kept only when a segmentation entry for its workflow has the
 * same execution id and a running or finished status, and it is enabled if finished. Segmentation
 * entries are then added for workflows with no kept item, unless they are accepted. Case tasks
 * therefore come before segmentation items in the result.
 */
package com.selvario.client.android.app.common.network.api;

import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.model.factory.ItemFactory;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.SegmentationItem;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.ProgressRange;

public class LoadTaskListSubTask extends ProgressRange {

    public LoadTaskListSubTask(ProgressRange parentRange, int progressStart, int progressEnd) {
        super(parentRange, progressStart, progressEnd);
    }

    public List<WorkflowItem> loadTaskList(final int offset, final int limit) throws Exception {
        final App app = App.get(getContext());

        List<WorkflowItem> items = new ArrayList<>();

        List<SegmentationItem> segmentationItems = new ArrayList<>();

        // Both requests use the same offset and limit, so the merge only sees the entries on this
        // page of each list.
        PaginatedResult<SegmentationEntryWithWF> segmentationResultList = new RetryingRequest<PaginatedResult<SegmentationEntryWithWF>>(getBaseTask()) {
            @Override
            public Call<PaginatedResult<SegmentationEntryWithWF>> call() {
                return app.getApiClients().getDbClient().getWorkflows(offset, limit);
            }
        }.execute();

        for (SegmentationEntryWithWF segmentationEntry : segmentationResultList.result) {
            segmentationItems.add(ItemFactory.fromSegmentation(segmentationEntry));
        }

        reportProgress(50);

        PaginatedResult<CaseTaskListWithDescriptor> taskListResultList = new RetryingRequest<PaginatedResult<CaseTaskListWithDescriptor>>(getBaseTask()) {
            @Override
            public Call<PaginatedResult<CaseTaskListWithDescriptor>> call() {
                return app.getApiClients().getDbClient().getTaskList(offset, limit);
            }
        }.execute();

        // segmentation states from server have precedence
        for (CaseTaskListWithDescriptor taskListEntry : taskListResultList.result) {
            CaseTaskItem caseTaskItem = ItemFactory.fromCaseList(taskListEntry);

            boolean finished = false;
            boolean running = false;
            // add case list entries to segmentation items if matching server state matches
            for (SegmentationItem segmentationItem : segmentationItems) {
                if (segmentationItem.getWorkflow().URI.equals(caseTaskItem.getWorkflow().URI)) {
                    // check if entries match
                    if (caseTaskItem.getCaseList().getExecutionId().equals(segmentationItem.getEntry().executionId)) {
                        finished = "finished".equals(segmentationItem.getEntry().status);
                        running = "running".equals(segmentationItem.getEntry().status);
                        break;
                    }
                }
            }

            if (finished) {
                caseTaskItem.setEnabled(true);
            }

            if (running || finished) {
                items.add(caseTaskItem);
            }
        }


        // items also holds segmentation entries added earlier in this loop, so of two unaccepted
        // entries for one workflow only the first is added. Example: a running case task for
        // workflow A suppresses A's entry. An unaccepted entry for B with no case task is added,
        // and an accepted one is dropped.
        for (SegmentationItem segmentationItem : segmentationItems) {
            boolean segmentationAdded = false;
            // add a segmentation entry if there is no case list entry with the same uri
            for (WorkflowItem caseTaskItem : items) {
                if (caseTaskItem.getWorkflow().URI.equals(segmentationItem.getWorkflow().URI)) {
                    segmentationAdded = true;
                    break;
                }
            }

            if(!segmentationAdded){
                boolean accepted = segmentationItem.getEntry().accepted;
                if(!accepted){
                    items.add(segmentationItem);
                }
            }
        }

        return items;
    }
}
