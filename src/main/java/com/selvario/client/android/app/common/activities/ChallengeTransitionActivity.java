/*
 * Shows the screen that follows a finished task. The previous TaskNode travels serialized in the
 * intent, a GiveBadgeTask is run for it, and a loading stage is shown while it works. When the
 * result arrives, the workflow item matching the previous task picks a follow-up (game finished,
 * next challenge or plain close), which may be preceded by a badge animation. Each stage changes
 * which of three containers is visible and plays a TaskRange through playAnimation, which calls
 * the follow-up either after a GIF's last loop or after a delay posted on the shared handler. The
 * delayed callback is kept in pendingRunnable so that stop and start can pause and resume it, and
 * a demo mode driven by intent extras replays the same stages with placeholder data.
 */
package com.selvario.client.android.app.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.model2.TaskRange;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.media.ViewAnimator;
import com.selvario.client.android.app.common.module.view.TaskView;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.task.GiveBadgeTask;
import com.selvario.client.android.app.common.task.ProfileLoadTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui2.BackgroundTaskActivity;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChallengeTransitionActivity extends BackgroundTaskActivity {

    /**
     * Which of the three containers showStage makes visible; each stage shows exactly one of them.
     */
    private enum Stage {
        LOADING, TRANSITION, BADGES
    }

    /**
     * Holds the views of the transition layout. bindViews fills every field, and a field stays
     * null when the layout has no view with that id, which is why later code null-checks some of
     * them.
     */
    public static class TransitionViews {
        public ViewGroup loadingContainer = null;
        public GifImageView loadingAnimation = null;
        public ViewGroup animationContainer = null;
        public GifImageView animationView = null;
        public ViewGroup badgesContainer = null;
        public GifImageView badgesAnimation = null;
        public TextView badgeName = null;
        public TextView badgeDescription = null;
        public DynamicLoadingImageView badgeImage = null;
        public TextView transitionText = null;

        /**
         * Looks up each view by id on the given activity, so it must run after setContentView. The
         * casts fail if an id belongs to a view of another type.
         */
        public static TransitionViews bindViews(Activity activity) {
            TransitionViews ret = new TransitionViews();
            ret.loadingContainer = (ViewGroup) activity.findViewById(AppResources.Id.act_challenge_transition_loading_cnt);
            ret.animationContainer = (ViewGroup) activity.findViewById(AppResources.Id.act_challenge_transition_animation_cnt);
            ret.loadingAnimation = (GifImageView) activity.findViewById(AppResources.Id.act_challenge_transition_loading_animation);
            ret.animationView = (GifImageView) activity.findViewById(AppResources.Id.act_challenge_transition_animation_animation);
            ret.badgesContainer = (ViewGroup) activity.findViewById(AppResources.Id.act_challenge_transition_badges_cnt);
            ret.badgesAnimation = (GifImageView) activity.findViewById(AppResources.Id.act_challenge_transition_badges_animation);
            ret.badgeName = (TextView) activity.findViewById(AppResources.Id.act_challenge_transition_badge_name);
            ret.badgeImage = (DynamicLoadingImageView) activity.findViewById(AppResources.Id.act_challenge_transition_badge_img);
            ret.badgeDescription = (TextView) activity.findViewById(AppResources.Id.act_challenge_transition_badge_description);
            ret.transitionText = (TextView) activity.findViewById(AppResources.Id.act_challenge_transition_animation_text);
            return ret;
        }
    }

    /**
     * The task whose completion opened this screen, restored from the intent. Its URI selects the
     * matching workflow item, and it is the argument of every GiveBadgeTask run. It stays null in
     * demo mode.
     */
    private TaskNode prevTask;
    private TransitionViews views = null;
    /**
     * Created along with the activity on the main thread, so delayed follow-ups run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * The latest delayed follow-up posted by playAnimation. Each runnable clears this field when
     * it runs, so onStart only reposts one that has not fired yet; a newer post replaces the
     * reference.
     */
    private Runnable pendingRunnable = null;
    /**
     * View for the current workflow. It is built from the previous task's workflow in onCreate and
     * replaced in showNextChallenge. It is null when the factory returns no view, and then no
     * badge or next-challenge range is produced.
     */
    private TaskView taskView = null;

    /**
     * Set only in onCreate, when the intent carries isDemo and no prevTaskCtx. Every stage then
     * uses placeholder data and the demo view instead of server results.
     */
    private boolean isDemo = false;
    /**
     * Counts GiveBadgeTask launches, including the first one; onTaskError compares it against a
     * limit to decide whether to retry.
     */
    private int retryCount = 0;

    /**
     * Opens the transition screen that follows the given task.
     */
    public synchronized static void start(Activity caller, TaskNode taskNode) {
        final Intent i = new Intent(caller, ChallengeTransitionActivity.class);
        // The TaskNode is serialized through the task store under the same extra key that onCreate
        // checks for and deserializes.
        i.putExtra("prevTaskCtx", App.get(caller).getTaskStore().serialize(taskNode));
        caller.startActivity(i);
        caller.overridePendingTransition(AppResources.Anim.slide_in_left, AppResources.Anim.slide_out_left);
    }

    @Override
    protected boolean allowsOverlay() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_challenge_transition_main);
        views = TransitionViews.bindViews(this);

        // Only a launch through start carries this extra. Without it and without isDemo, nothing
        // is loaded and the screen keeps its initial layout.
        if (getIntent().hasExtra("prevTaskCtx")) {
            prevTask = (TaskNode) App.get(this).getTaskStore().deserialize(getIntent().getStringExtra("prevTaskCtx"));
            taskView = App.get(this).getModule(ViewFactory.class).
                    createView(prevTask.getWorkflow());
            if (taskView != null) {
                taskView.refreshActivity(ChallengeTransitionActivity.this);
            }
            // taskView is set before the request so that the badge stage can later ask it for a
            // range.
            requestTaskList();
        } else if (getIntent().getBooleanExtra("isDemo", false)) {
            isDemo = true;
            taskView = App.get(this).getModule(ViewFactory.class)
                    .createView(1);
            if (taskView != null) {
                taskView.refreshActivity(ChallengeTransitionActivity.this);
            }
            // The demo option picks which chain of stages to replay; a missing or unrecognized
            // value shows nothing further. Passing null is fine here because isDemo makes each
            // stage substitute its own data.
            String option = getIntent().getStringExtra("demo");
            if ("next".equals(option)) {
                showNextChallenge(null);
            } else if ("finished".equals(option)) {
                showGameFinished(null);
            } else if ("badge+next".equals(option)) {
                showBadges(null, new Callback() {
                    @Override
                    public void onFinished() {
                        showNextChallenge(null);
                    }
                });
            } else if ("badge+finished".equals(option)) {
                showBadges(null, new Callback() {

                    @Override
                    public void onFinished() {
                        showGameFinished(null);
                    }
                });
            }
        }
    }

    /**
     * Each call builds a new GiveBadgeTask with a randomized name, hands it to setTaskFromEvent
     * and executes it for prevTask. The same method therefore serves both the first request and
     * every retry.
     */
    private void requestTaskList() {
        GiveBadgeTask giveBadgeTask = new GiveBadgeTask(this, UniqueNames.withRandomSuffix("getgamelisttrtask"));
        setTaskFromEvent(giveBadgeTask);
        giveBadgeTask.execute(prevTask);
        retryCount++;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A callback removed at stop runs once the activity is started again.
        if (handler != null && pendingRunnable != null) {
            // The repost is immediate, so whatever remained of the original delay is skipped.
            handler.post(pendingRunnable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the pending callback so it cannot fire while the activity is stopped; onStart
        // posts it again.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    protected void onTaskStarted() {
        // Shows the loading container directly rather than through showStage. The loading drawable
        // is started only when it is an AnimationDrawable.
        if (!isFinishing()) {
            if (views != null) {
                views.loadingContainer.setVisibility(View.VISIBLE);
                views.animationContainer.setVisibility(View.GONE);
                views.badgesContainer.setVisibility(View.GONE);

                Drawable animationDrawable = views.loadingAnimation.getDrawable();
                if (animationDrawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) animationDrawable).start();
                }
            }
        }
    }

    @Override
    protected void onTaskResult(Object result) {

        // The result must be a GiveBadgeResult. Its workflow items decide the follow-up, and its
        // medals decide whether the badge stage comes first.
        final GiveBadgeTask.GiveBadgeResult giveBadgeResult = (GiveBadgeTask.GiveBadgeResult) result;

        Callback finishAction = null;
        // If several items match prevTask's URI, the last one sets finishAction. A disabled item
        // that is not a CaseTaskItem leaves finishAction as it was.
        for (final WorkflowItem item : giveBadgeResult.workflowItems) {
            // Only the workflow of the previous task matters
            if (prevTask.getUriString().equals(item.getWorkflow().URI)) {
                // If this workflow is enabled -> win
                if (item.isEnabled()) {
                    finishAction = new Callback() {
                        @Override
                        public void onFinished() {
                            showGameFinished(item.getWorkflow());
                        }
                    };
                } else {
                    if (!item.isEnabled() && item instanceof CaseTaskItem) {
                        final CaseTaskItem caseItem = (CaseTaskItem) item;
                        // If workflow is disabled but there is a case list
                        List<Task> tasks = caseItem.getCaseList().getTaskList();
                        // A case list with at least one task leads to the next challenge; a null
                        // or empty task list closes the screen instead.
                        if (tasks != null && tasks.size() > 0) {
                            finishAction = new Callback() {
                                @Override
                                public void onFinished() {
                                    showNextChallenge(caseItem.getCaseList());
                                }
                            };
                            // If workflow is disabled but there is no case list
                        } else {
                            finishAction = new Callback() {
                                @Override
                                public void onFinished() {
                                    closeTransition(caseItem.getCaseList());
                                }
                            };
                        }
                    }
                }
            }
        }

        // If there are badges -> show animation and proceed to the next action
        if (giveBadgeResult.medals != null && giveBadgeResult.medals.size() > 0) {
            // finishAction can still be null here, and playAnimation then runs no follow-up after
            // the badge.
            showBadges(giveBadgeResult.medals, finishAction);
            // If there are no badges and the next action needs to be done, do it
        } else if (finishAction != null) {
            finishAction.onFinished();
            // Otherwise simply finish
        } else {
            finish();
        }
    }

    /**
     * Only the first medal is shown, so a non-demo caller must pass a non-empty list; in demo mode
     * the argument is replaced by one placeholder medal. Fills in the badge texts and image, lets
     * taskView bind the medal into the container, then plays the badge range and continues with
     * then.
     */
    private void showBadges(List<ProfileLoadTask.Medal> medals, final Callback then) {

        if (isDemo) {
            ProfileLoadTask.Medal m = new ProfileLoadTask.Medal();
            m.setTitle("Demo badge");
            m.setDescription("Demo description");
            medals = Arrays.asList(m);
        }
        ProfileLoadTask.Medal medal = medals.get(0);

        if (views.badgeName != null) {
            views.badgeName.setText(medal.getTitle());
        }
        if (views.badgeImage != null) {
            if (isDemo) {
                views.badgeImage.setImageResource(AppResources.Drawable.ic_launcher);
            } else {
                views.badgeImage.setImageURL(medal.getImageUrl());
            }
        }
        if (views.badgeDescription != null) {
            views.badgeDescription.setText(medal.getDescription());
        }
        if (taskView != null) {
            taskView.bindMedal(medal, views.badgesContainer);
        }
        showStage(Stage.BADGES);
        // Without a taskView the range is null, and playAnimation calls then at once, skipping the
        // animation.
        TaskRange range = taskView != null ? taskView.createBadgesTransition(this) : null;
        playAnimation(views.badgesAnimation, range, then);
    }

    /**
     * Builds a fresh TaskView for the finished workflow rather than reusing taskView. Finishes the
     * activity after its game-finished range plays, or at once if there is no view or no range.
     */
    private void showGameFinished(WorkflowDescriptor previousWorkflow) {
        showStage(Stage.TRANSITION);
        if (views.transitionText != null) {
            views.transitionText.setText(AppResources.Strings.chtrans_gamefinished);
        }
        TaskView v;
        if (isDemo) {
            v = App.get(this).getModule(ViewFactory.class).
                    createView(1);
        } else {
            v = App.get(this).getModule(ViewFactory.class).
                    createView(previousWorkflow);
        }
        TaskRange range = v != null ? v.createGameFinishedTransition(this) : null;
        if (range != null) {
            playTransition(range, new Callback() {
                @Override
                public void onFinished() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Switches to the transition stage and plays the next challenge's range. On completion it
     * launches the first task of caseList and closes this screen, or in demo mode only closes it.
     * Outside demo mode caseList must be non-null, because its workflow is read directly.
     */
    private void showNextChallenge(final CaseTaskListWithDescriptor caseList) {
        TaskRange range = null;
        showStage(Stage.TRANSITION);
        if (views.transitionText != null) {
            views.transitionText.setText(AppResources.Strings.chtrans_nextchallenge);
        }
        if (isDemo) {
            taskView = App.get(this).getModule(ViewFactory.class).
                    createView(1);
        } else {
            taskView = App.get(this).getModule(ViewFactory.class).
                    createView(caseList.workflow);
        }
        // taskView is replaced by the view of the next challenge's workflow, whose next-challenge
        // transition is played here.
        range = taskView != null ? taskView.createNextChallengeTransition(this) : null;
        // A null range makes playAnimation run this callback immediately.
        playTransition(range, new Callback() {
            @Override
            public void onFinished() {
                if (isDemo) {
                    finish();
                } else {
                    launchChallenge(caseList);
                    finish();
                    // Called after finish so that the exit uses the same slide animation as start.
                    overridePendingTransition(AppResources.Anim.slide_in_left, AppResources.Anim.slide_out_left);
                }
            }
        });
    }

    private void closeTransition(CaseTaskListWithDescriptor caseList) {
        finish();
    }

    /**
     * Each stage hides the other two containers with GONE and reveals its own through
     * ViewAnimator; onTaskStarted handles the loading case by itself.
     */
    private void showStage(Stage stage) {
        switch (stage) {
            case LOADING:
                ViewAnimator.hideView(this, views.animationContainer, View.GONE);
                ViewAnimator.hideView(this, views.badgesContainer, View.GONE);
                ViewAnimator.showView(this, views.loadingContainer);
                break;
            case TRANSITION:
                ViewAnimator.hideView(this, views.loadingContainer, View.GONE);
                ViewAnimator.hideView(this, views.badgesContainer, View.GONE);
                ViewAnimator.showView(this, views.animationContainer);
                break;
            case BADGES:
                ViewAnimator.hideView(this, views.loadingContainer, View.GONE);
                ViewAnimator.hideView(this, views.animationContainer, View.GONE);
                ViewAnimator.showView(this, views.badgesContainer);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the challenge screen at index 0 only when the list has tasks. Otherwise nothing is
     * launched, and the caller still finishes.
     */
    private void launchChallenge(CaseTaskListWithDescriptor items) {
        if (items != null && items.getTaskList() != null && items.getTaskList().size() > 0) {
            ChallengeActivity.start(this, items, 0);
        }
    }

    /**
     * Transition and game-finished ranges play in the animation container's view; badge ranges use
     * the badge view instead.
     */
    private void playTransition(TaskRange range, Callback then) {
        playAnimation(views.animationView, range, then);
    }

    /**
     * Shows the range's image on animView and calls then when the range is over. A null range
     * calls then synchronously. An animated range with a positive loopCount waits for the GIF
     * loops plus delayMillis, and any other range waits delayMillis, or 1500 ms when that value is
     * not positive. then may be null, in which case only the image is shown.
     */
    private void playAnimation(GifImageView animView,
                               final TaskRange range, final Callback then) {

        if (range == null) {
            if (then != null) {
                then.onFinished();
            }

        } else {
            if (animView != null) {
                // range.imageResId is a drawable resource id. Zero means no animation, so the view
                // is hidden but the timing below still applies.
                if (range.imageResId == 0) {
                    animView.setVisibility(View.GONE);
                } else {
                    animView.setVisibility(View.VISIBLE);
                    animView.setImageResource(range.imageResId);
                }
            }

            // Animated GIF: continue once its last loop has completed
            if (range.animated && range.loopCount > 0 && animView != null) {
                // The cast assumes the resource set from range.imageResId decodes as a GifDrawable
                // whenever animated is set with a positive loop count.
                GifDrawable drawable = (GifDrawable) animView.getDrawable();
                if (range.loopCount >= 0) {
                    // The GIF is told to play range.loopCount loops, so it stops after that many.
                    drawable.setLoopCount(range.loopCount);
                }
                drawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int frame) {
                        // The follow-up fires only when the reported value equals loopCount - 1.
                        // With loopCount 3 that is the call receiving 2, and earlier calls are
                        // ignored.
                        if (frame == range.loopCount - 1 && then != null) {
                            if (range.delayMillis > 0) {
                                // Kept in pendingRunnable so that onStop can cancel it. The
                                // runnable clears the field before calling then, so onStart will
                                // not post it a second time.
                                handler.postDelayed(pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        pendingRunnable = null;
                                        then.onFinished();
                                    }
                                }, range.delayMillis);
                            } else {
                                then.onFinished();
                            }
                        }
                    }
                });
            } else {
                // A static image or a range that is not animated is shown for range.delayMillis ms,
                // or for 1500 ms when delayMillis is zero or negative.
                if (range.delayMillis > 0) {
                    // Example: a delayMillis of 800 calls then after 800 ms.
                    handler.postDelayed(pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            pendingRunnable = null;
                            if (then != null) {
                                then.onFinished();
                            }
                        }
                    }, range.delayMillis);
                } else {
                    // Same runnable as above, but with a fixed 1500 ms wait when delayMillis is
                    // zero or negative.
                    handler.postDelayed(pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            pendingRunnable = null;
                            if (then != null) {
                                then.onFinished();
                            }
                        }
                    }, 1500);
                }
            }
        }
    }

    /**
     * Follow-up run at the end of a stage. Stages chain through it, for example a badge stage
     * whose callback opens the next challenge.
     */
    private interface Callback {
        void onFinished();
    }

    @Override
    protected void onTaskError(Throwable error, String message) {
        error.printStackTrace();
        // retryCount is 1 after the first request. Errors at counts 1 and 2 retry, and the third
        // error, at count 3, finishes the activity, which gives three attempts in total.
        if (retryCount <= 2) {
            requestTaskList();
        } else {
            finish();
        }
    }
}
