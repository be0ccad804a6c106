/*
 * Fallback challenge that shows a fixed layout and sets the title from the task and workflow. In a
 * debug build onCreate also prints the operator URI, every parameter and all metadata to standard
 * output, so an unsupported task can be inspected.
 */
package com.selvario.client.android.app.common.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.util.TaskTitles;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.List;

/**
 * Fallback screen for tasks of an unknown type; prints the task's details in debug mode
 */
public class UnknownChallenge extends ChallengeFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getChallenge().getTask();
        ChallengeActivity.fromFragment(this).showTitle(TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow() ));

        // Details are printed only in a debug build; otherwise this screen
        // just sets the title.
        boolean showDev = App.get(getContext()).getBuildInfo().isDebug();
        if(showDev){
            System.out.println("OPER = "+task.getOperator().getURI());
            List<ParameterValue> parameters = task.getParameterValue();
            if(parameters!=null){
                for(ParameterValue val:parameters){
                    // String parameters print their raw text; other values go through string
                    // concatenation, which prints "null" for a missing value and toString
                    // otherwise.
                    if(val.getNamedParameterValue()!=null && val.getNamedParameterValue() instanceof StringType) {
                        System.out.println("PARAM: " + val.getNamedParameter().getWfontology_Name() + " = " + ((StringType)val.getNamedParameterValue()).getStringValue());
                    }else{
                        System.out.println("PARAM: " + val.getNamedParameter().getWfontology_Name() + " = " + val.getNamedParameterValue());
                    }
                }
            }
            // Metadata is printed only when the list exists; each entry shows its name and value.
            if(task.getMetadata()!=null){
                for(Metadata m:task.getMetadata()){
                    System.out.println("METADATA: " + m.getWfontology_Name() + " = " + m.getMetadataValue());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unchanged; no listeners are attached here.
        View view = inflater.inflate(AppResources.Layout.fragment_challenge_unknown, container, false);

        return view;
    }

    // no call to finishAs...!
}
