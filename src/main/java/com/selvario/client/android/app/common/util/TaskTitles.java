/*
 * Chooses a display title for a workflow task. getTaskTitle defers entirely to a
 * WorkflowNameResolver component when the app supplies one. Otherwise getDefaultTaskTitle tries,
 * in turn, the task's own name, a localized string chosen from its operator URI, labels from the
 * registered OperatorResolver components, and finally a generic unknown title.
 */
package com.selvario.client.android.app.common.util;

import android.content.Context;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.config.OperatorResolver;
import com.selvario.client.android.app.common.config.WorkflowNameResolver;
import com.selvario.client.android.app.common.media.StringUtils;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.List;

public class TaskTitles {
    /**
     * @param context         Android context
     * @param task            Task to get the title from
     * @param workflowRuntime workflow descriptor if available
     * @return Task title
     */
    public static String getTaskTitle(Context context, Task task, WorkflowDescriptor workflowRuntime) {
        String out;
        // A null component selects the default title. A non-null resolver's result is used as is,
        // with no fallback even if it is empty.
        WorkflowNameResolver customNameResolver = App.get(context).getComponent(WorkflowNameResolver.class);
        if (customNameResolver != null) {
            out = customNameResolver.resolveName(task, workflowRuntime);
        } else {
            out = getDefaultTaskTitle(context, task);
        }
        return out;
    }

    public static String getDefaultTaskTitle(Context context, Task task) {
        String out = task.getWfontology_Name();

        // A non-empty ontology name always wins over anything derived from the operator.
        if (!StringUtils.isNullOrEmpty(out)) {
            return out;
        }

        if (task.getOperator() == null) {
            // Without an operator, the fully qualified class name of the task object is shown.
            out = task.getClass().getName();
        } else {
            String operatorUri = task.getOperator().getURI();
            // Operator URIs are matched by substring in this order and the first match wins, so a
            // URI that contains two of these names gets the earlier title. Several operators share
            // one string; every questionnaire variant here maps to task_questionnaire_name.
            if (operatorUri.contains("Questionnaire_Operator")) {
                out = context.getString(AppResources.Strings.task_questionnaire_name);
            } else if (operatorUri.contains("Survey_Operator")) {
                out = context.getString(AppResources.Strings.task_questionnaire_name);
            } else if (operatorUri.contains("SelvarioQuestionnaireImage_Operator")) {
                out = context.getString(AppResources.Strings.task_questionnaire_name);
            } else if (operatorUri.contains("SelvarioQuestionnaireVideo_Operator")) {
                out = context.getString(AppResources.Strings.task_questionnaire_name);
            } else if (operatorUri.contains("SelvarioAudioQuestion_Operator")) {
                out = context.getString(AppResources.Strings.task_questionnaire_name);
            } else if (operatorUri.contains("SelectImageArea_Operator")) {
                out = context.getString(AppResources.Strings.task_select_image_areas_name);
            } else if (operatorUri.contains("SendOpinion_Operator")) {
                out = context.getString(AppResources.Strings.task_send_opinion_name);
            } else if (operatorUri.contains("AssignPunctuation_Operator")) {
                out = context.getString(AppResources.Strings.task_send_punctuation_name);
            } else if (operatorUri.contains("SendImage_Operator")) {
                // SendImage, TakeGeoPicture and SendSelfie all share task_send_image_name.
                out = context.getString(AppResources.Strings.task_send_image_name);
            } else if (operatorUri.contains("TakeGeoPicture_Operator")) {
                out = context.getString(AppResources.Strings.task_send_image_name);
            } else if (operatorUri.contains("SendSelfie_Operator")) {
                out = context.getString(AppResources.Strings.task_send_image_name);
            } else if (operatorUri.contains("SelvarioSelectImageMultiple_Operator")) {
                // Neither image-selection name contains the other, so swapping these two checks
                // would not change any result.
                out = context.getString(AppResources.Strings.task_select_image_title_N);
            } else if (operatorUri.contains("SelvarioSelectImage_Operator")) {
                out = context.getString(AppResources.Strings.task_select_image_title_1);
            } else if (operatorUri.contains("SelvarioSelectImageOrder_Operator")) {
                out = context.getString(AppResources.Strings.task_select_image_title_Ord);
            } else if (operatorUri.contains("SelvarioSortTerms_Operator")) {
                out = context.getString(AppResources.Strings.task_orderterms_title);
            } else if (operatorUri.contains("SelvarioTermsAndDefinitions")) {
                // Unlike its neighbours, this check leaves out the _Operator suffix, so any URI
                // containing SelvarioTermsAndDefinitions matches.
                out = context.getString(AppResources.Strings.task_termsdefs_title);
            } else if (operatorUri.contains("SelvarioTermsInImage_Operator")) {
                out = context.getString(AppResources.Strings.task_idtermsimg_title);
            } else if (operatorUri.contains("SelvarioGeoCheckIn_Operator")) {
                out = context.getString(AppResources.Strings.task_checkin_title);
            } else if (operatorUri.contains("SelvarioTermsAndImages_Operator")) {
                out = context.getString(AppResources.Strings.task_termsimg_title);
            } else if (operatorUri.contains("SelvarioGoToWeb_Operator") || operatorUri.contains("SelvarioWatchAVideo_Operator") || operatorUri.contains("SelvarioInformative_Operator") || operatorUri.contains("SelvarioDisplayImages_Operator") || operatorUri.contains("SelvarioListenAudio_Operator")) {
                // Any of the five operators listed here gets task_info_title.
                out = context.getString(AppResources.Strings.task_info_title);
            } else if (operatorUri.contains("SelvarioSendAudio_Operator")) {
                out = context.getString(AppResources.Strings.task_recordandsend_title);
            } else if ("userchoice".equals(operatorUri)) {
                // userchoice must equal the whole URI, unlike the substring checks above.
                out = context.getString(AppResources.Strings.task_userchoice_title);
            } else {
                boolean found = false;

                // Resolvers are asked in list order, and the first non-empty label is kept.
                List<OperatorResolver> operatorResolvers =
                        App.get(context).getComponents(OperatorResolver.class);
                for (OperatorResolver resolver : operatorResolvers) {
                    out = resolver.getLabel(context, task.getOperator());
                    if (!StringUtils.isNullOrEmpty(out)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    // Reached when there are no resolvers or every resolver returns null or empty.
                    // out may still hold the last empty label, so it is overwritten here.
                    out = context.getString(AppResources.Strings.task_unknown_title);
                }
            }
        }
        return out;
    }
}
