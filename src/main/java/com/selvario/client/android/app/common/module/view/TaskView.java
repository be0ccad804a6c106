/*
 * Keeps the view type number and the Context fixed for its lifetime while leaving every behaviour
 * abstract. ChallengeFragment calls applyStyleToChallengeView on each view it creates, and
 * SendRatingFragment calls bindTask before executing an event task.
 */
package com.selvario.client.android.app.common.module.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selvario.client.android.app.common.model2.TaskRange;
import com.selvario.client.android.app.common.task.ProfileLoadTask;
import com.selvario.client.android.app.common.task.SendEventTask;

import es.bellalia.citius.hmb.model.Task;

/**
 * Base for views that render a task. Subclasses style the challenge screens, give the transitions
 * shown between challenges, and bind tasks and medals to them.
 */
public abstract class TaskView {

    private int type = 0;
    private Context context = null;

    public TaskView(int taskViewType, Context context){
        this.type = taskViewType;
        this.context = context;
    }

    public abstract void applyStyleToChallengeView(View view);

    public Context getContext(){
        return context;
    }

    /**
     * attach, detach and refresh take the hosting Activity as an argument; no method in this class
     * calls them.
     */
    public abstract void attachToActivity(Activity activity);

    public abstract void bindMedal(ProfileLoadTask.Medal medal, View view);

    public abstract void detachFromActivity(Activity activity);

    public abstract void refreshActivity(Activity activity);

    /**
     * Each transition factory builds its TaskRange for the Context passed in, which may differ
     * from the stored one.
     */
    public abstract TaskRange createGameFinishedTransition(Context context);

    public abstract TaskRange createBadgesTransition(Context context);

    public abstract TaskRange createNextChallengeTransition(Context context);

    public abstract void bindTask(SendEventTask task, Task entity);

    public abstract void applyStyleToMultiSelectQuestionItem(View questionItemView);
}
