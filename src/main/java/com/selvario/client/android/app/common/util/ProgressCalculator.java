/*
 * Turns a workflow's finished task count into a whole percentage from 0 to 100.
 */
package com.selvario.client.android.app.common.util;

import com.selvario.client.android.app.common.media.ParameterUtils;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.List;

public class ProgressCalculator {

    public static int computeProgress(WorkflowDescriptor wfd, List<TaskStatus> taskStatuses) {
        String value = ParameterUtils.findMetadataValue(wfd.metadata, "pub_maxLength");
        int maxLength = taskStatuses.size();
        try {
            // A missing or non-numeric pub_maxLength leaves the task count as the length.
            maxLength = Integer.valueOf(value);
        } catch (Exception ignored) {
        }
        // Two steps come off the length, keeping at least 1, so the division below never divides
        // by zero.
        maxLength = Math.max(maxLength - 2, 1);

        int finished = 0;
        for (TaskStatus taskStatus : taskStatuses) {
            if ("finished".equals(taskStatus.status)) {
                finished++;
            }
        }
        finished = Math.max(finished - 1, 0);
        finished = Math.min(finished, maxLength);
        // For example, length 7 becomes 5 and four finished tasks become 3, giving round(3 / 5 *
        // 100) = 60.
        return Math.round((finished / ((float) maxLength)) * 100f);
    }
}
