/*
 * Base fragment for one challenge screen. It receives its TaskNode through handleTask and keeps it
 * across recreation by parking it in the app's object registry. It ends the challenge either by
 * notifying a hosting ChallengeActivity or by setting a result on any other activity and finishing
 * it. Subclasses read the node with getChallenge, can have their root view styled by an optional
 * TaskView, and get one callback per permission by overriding onPermissionResult.
 */
package com.selvario.client.android.app.common.challenge;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.ui2.BackgroundTaskFragment;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.module.view.TaskView;

@SuppressWarnings("unused")
public class ChallengeFragment extends BackgroundTaskFragment implements TaskCallback {

    /**
     * Set by handleTask or restored in onCreate; it stays null until one of them runs, so a
     * subclass that reads it earlier gets null.
     */
    private TaskNode challenge = null;
    private TaskView taskView = null;

    /**
     * Returns this so calls can be chained; it must run before onViewCreated for the style to be
     * applied to the view.
     */
    public ChallengeFragment setTaskView(TaskView taskView){
        this.taskView = taskView;
        return this;
    }

    public TaskView getTaskView() {
        return taskView;
    }

    @Override
    public void handleTask(TaskNode taskNode) {
        this.challenge = taskNode;
    }

    public TaskNode getChallenge(){
        return this.challenge;
    }


    /**
     * Does nothing when the fragment is detached or the activity is already finishing, so repeated
     * calls finish the activity at most once. A ChallengeActivity host decides for itself how to
     * close; any other host gets RESULT_OK.
     */
    public void finishAsOk(){
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()){
            if (activity instanceof ChallengeActivity){
                ((ChallengeActivity)activity).onChallengeFinished();
            } else {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    /**
     * Same guard and host split as finishAsOk, but a plain host gets RESULT_CANCELED.
     */
    public void finishAsCanceled() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()){
            if (activity instanceof ChallengeActivity){
                ((ChallengeActivity)activity).onChallengeFinished();
            } else {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }
    }

    /**
     * Behaves like finishAsCanceled: a plain host also receives RESULT_CANCELED.
     */
    public void finishAsAborted() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()){
            if (activity instanceof ChallengeActivity){
                ((ChallengeActivity)activity).onChallengeFinished();
            } else {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (taskView != null){
            taskView.applyStyleToChallengeView(view);
        }

    }

    /**
     * Uses getContext, so call it only while the fragment is attached.
     */
    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermission(int requestCode, String permission, String rationale) {
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Splits the batch into one onPermissionResult call per permission, pairing index i of
        // both arrays; a request for two permissions gives two calls with the same requestCode.
        for(int i = 0; i < permissions.length; i++){
            onPermissionResult(requestCode, permissions[i], (grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }

    /**
     * Empty hook; subclasses that call requestPermission override it to react to the answer.
     */
    protected void onPermissionResult(int requestCode, String permission, boolean granted){
    }

    public boolean isFinishOnBack(){
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The node itself is not written into the Bundle; it is registered in the app's object
        // registry, and only the returned id is saved under "taskCtx".
        String ctx = App.getInstance(getContext()).getObjectRegistry().register(challenge);
        outState.putString("taskCtx", ctx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("taskCtx")){
            String ctx = savedInstanceState.getString("taskCtx");
            // take hands back the node saved in onSaveInstanceState and removes it from the
            // registry, so each saved id restores only once; an unknown id yields null.
            challenge = (TaskNode) App.getInstance(getContext()).getObjectRegistry().take(ctx);
        }
    }
}
