/*
 * Shows one task of a case task list as a full-screen challenge. start serializes the list and
 * passes an index through the Intent. onCreate restores the list and task from the Intent or from
 * saved state, and finishes with result 2 when either is missing. showChallenge then picks a
 * ChallengeFragment for the task's operator URI and attaches its TaskView. The hosted fragment,
 * found by the tag "task_fragment", drives the rest: it calls showTitle and onChallengeFinished
 * and can veto back presses, while setLoading toggles full-screen mode for the photo and video
 * views this activity lends out as a PhotoContainer.
 */
package com.selvario.client.android.app.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activity.BaseActivity;
import com.selvario.client.android.app.common.callback.PhotoContainer;
import com.selvario.client.android.app.common.config.OperatorResolver;
import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.challenge.ChallengeInfoFragment;
import com.selvario.client.android.app.common.challenge.ChallengeOrderTermsFragment;
import com.selvario.client.android.app.common.challenge.CheckInFragment;
import com.selvario.client.android.app.common.challenge.ImageAreasFragment;
import com.selvario.client.android.app.common.challenge.ImageSelectionFragment;
import com.selvario.client.android.app.common.challenge.QuestionnaireFragment;
import com.selvario.client.android.app.common.challenge.RecordAndSendFragment;
import com.selvario.client.android.app.common.challenge.SendImageFragment;
import com.selvario.client.android.app.common.challenge.SendRatingFragment;
import com.selvario.client.android.app.common.challenge.TaskCallback;
import com.selvario.client.android.app.common.challenge.TermsDefsChallenge;
import com.selvario.client.android.app.common.challenge.TermsImageFragment;
import com.selvario.client.android.app.common.challenge.UnknownChallenge;
import com.selvario.client.android.app.common.challenge.UserChoiceChallenge;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.module.view.TaskView;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.ui2.BackgroundTaskActivity;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;

import uk.co.senab.photoview.PhotoView;

public class ChallengeActivity extends BackgroundTaskActivity implements PhotoContainer {
    /**
     * Set only after a task is resolved in onCreate, so showTitle does nothing while it stays
     * null.
     */
    private TextView titleView = null;

    private CaseTaskListWithDescriptor taskList = null;
    private Task task = null;
    /**
     * Built by showChallenge from the list's workflow, execution id and case id plus the task;
     * onChallengeFinished hands it to the transition screen.
     */
    private TaskNode taskNode = null;

    /**
     * Full-screen targets lent out through PhotoContainer: videoContainer is returned as the
     * bottom bar and photoView as the photo view.
     */
    private ViewGroup videoContainer = null;
    private PhotoView photoView = null;

    /**
     * The whole list travels as serialized text, not just the chosen task, so the activity can
     * rebuild the workflow context; the caller receives the outcome in onActivityResult under
     * request code 264.
     */
    public static synchronized void start(Activity activity, CaseTaskListWithDescriptor taskList, int taskIdx) {
        Intent intent = new Intent(activity, ChallengeActivity.class);
        intent.putExtra("taskList", App.get(activity).getSerializer().serialize(taskList));
        intent.putExtra("taskIdx", taskIdx);
        activity.startActivityForResult(intent, 264);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_challenge);

        // set up the app bar
        Toolbar toolbar = (Toolbar) findViewById(AppResources.ChallengeIds.toolbar);
        setSupportActionBar(toolbar);
        setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoView = (PhotoView) findViewById(AppResources.ChallengeIds.activity_challenge_fullscreenimage);
        videoContainer = (ViewGroup) findViewById(AppResources.ChallengeIds.activity_challenge_fullscreenvideo);

        // add the back navigation fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(new BaseActivity(), "back_nav");
        transaction.commit();

        // Intent data wins, and saved state is read only when the Intent gave no list or it
        // deserialized to null.
        if (getIntent().hasExtra("taskList")) {
            taskList = (CaseTaskListWithDescriptor) App.get(this).getSerializer().deserialize(getIntent().getStringExtra("taskList"));
        }
        if ((taskList == null) && (savedInstanceState != null) && (savedInstanceState.containsKey("taskList"))) {
            taskList = (CaseTaskListWithDescriptor) App.get(this).getSerializer().deserialize(savedInstanceState.getString("taskList"));
        }

        // Without a list nothing can be shown, so the caller gets result code 2 and the activity
        // closes before any challenge content is built.
        if (taskList == null) {
            setResult(2);
            finish();
        } else {
            if (getIntent().hasExtra("taskIdx")) {
                int taskIdx = getIntent().getIntExtra("taskIdx", -1);
                // Bounds check: the default of -1 when the extra is absent, or an index past the
                // end, leaves task null; for example, index 5 in a list of 5 tasks is rejected.
                if ((taskIdx >= 0) && (taskList.getTaskList() != null) && (taskIdx < taskList.getTaskList().size())) {
                    task = taskList.getTaskList().get(taskIdx);
                }
            }
            // On recreation the key "taskIdx" holds the serialized Task itself, as written by
            // onSaveInstanceState, not an index.
            if ((task == null) && (savedInstanceState != null) && (savedInstanceState.containsKey("taskIdx"))) {
                task = (Task) App.get(this).getSerializer().deserialize(savedInstanceState.getString("taskIdx"));
            }
            if (task == null) {
                setResult(2);
                finish();
            } else {
                titleView = (TextView) findViewById(AppResources.ChallengeIds.activity_challenge_tasktitle_title);

                showChallenge();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Both values are stored as serialized strings so onCreate can rebuild them when the
        // Intent path does not yield them.
        out.putString("taskList", App.get(this).getSerializer().serialize(taskList));
        out.putString("taskIdx", App.get(this).getSerializer().serialize(task));
    }


    /**
     * Plug-in OperatorResolver components are asked first, in the order getComponents returns
     * them, and the first that reports availability and returns a non-null fragment wins.
     * Otherwise the URI is matched by substring in the order written, so the first matching branch
     * decides, and an unrecognised URI gets UnknownChallenge.
     */
    private ChallengeFragment createChallengeFragment() {
        ChallengeFragment fragment = null;
        String operatorUri = task.getOperator().getURI();

        // check if there is an operator resolver
        for (OperatorResolver resolver : App.get(getApplicationContext()).getComponents(OperatorResolver.class)) {
            if (resolver.isAvailable(task.getOperator())) {
                fragment = resolver.createView(task.getOperator());
                if (fragment != null) {
                    return fragment;
                }
            }
        }

        // Substring tests let any URI that contains a marker match; for example, a URI ending in
        // "#Survey_Operator" opens QuestionnaireFragment.
        if (operatorUri.contains("Questionnaire_Operator")
                || operatorUri.contains("Survey_Operator")
                || operatorUri.contains("SelvarioQuestionnaireImage_Operator")
                || operatorUri.contains("SelvarioQuestionnaireVideo_Operator")
                || operatorUri.contains("SelvarioAudioQuestion_Operator")) {
            fragment = new QuestionnaireFragment();

        } else if (operatorUri.contains("SelectImageArea_Operator")) {
            fragment = new ImageAreasFragment();

        } else if (operatorUri.contains("SendOpinion_Operator")
                || operatorUri.contains("AssignPunctuation_Operator")) {
            fragment = new SendRatingFragment();

        } else if (operatorUri.contains("SendImage_Operator")
                || operatorUri.contains("TakeGeoPicture_Operator")
                || (operatorUri.contains("SendSelfie_Operator"))) {
            fragment = new SendImageFragment();

        } else if (operatorUri.contains("SelvarioSelectImageMultiple_Operator")
                || operatorUri.contains("SelvarioSelectImage_Operator")
                || operatorUri.contains("SelvarioSelectImageOrder_Operator")) {
            fragment = new ImageSelectionFragment();
            // The branch above admits three markers, and this picks the mode for each. A URI
            // reaching the last else contains SelvarioSelectImageOrder_Operator and gets ordered
            // selection.
            if (operatorUri.contains("SelvarioSelectImageMultiple_Operator")) {
                ((ImageSelectionFragment) fragment).setMode(ImageSelectionFragment.SelectionMode.MULTI_SELECTION);
            } else if (operatorUri.contains("SelvarioSelectImage_Operator")) {
                ((ImageSelectionFragment) fragment).setMode(ImageSelectionFragment.SelectionMode.SINGLE_SELECTION);
            } else {
                ((ImageSelectionFragment) fragment).setMode(ImageSelectionFragment.SelectionMode.ORDERED_SELECTION);
            }

        } else if (operatorUri.contains("SelvarioSortTerms_Operator")) {
            fragment = new ChallengeOrderTermsFragment();
        } else if (operatorUri.contains("SelvarioTermsAndDefinitions")) {
            // SelvarioTermsAndDefinitions and SelvarioTermsAndImages_Operator both map to
            // TermsDefsChallenge.
            fragment = new TermsDefsChallenge();
        } else if (operatorUri.contains("SelvarioTermsInImage_Operator")) {
            fragment = new TermsImageFragment();
        } else if (operatorUri.contains("SelvarioGeoCheckIn_Operator")) {
            fragment = new CheckInFragment();
        } else if (operatorUri.contains("SelvarioTermsAndImages_Operator")) {
            fragment = new TermsDefsChallenge();
        } else if (operatorUri.contains("SelvarioGoToWeb_Operator")
                || operatorUri.contains("SelvarioWatchAVideo_Operator")
                || operatorUri.contains("SelvarioInformative_Operator")
                || operatorUri.contains("SelvarioDisplayImages_Operator")
                || operatorUri.contains("SelvarioListenAudio_Operator")) {
            fragment = new ChallengeInfoFragment();
        } else if (operatorUri.contains("SelvarioSendAudio_Operator")) {
            fragment = new RecordAndSendFragment();

        } else if ("userchoice".equals(operatorUri)) {
            fragment = new UserChoiceChallenge();
        } else {
            // fallback for unknown operators
            fragment = new UnknownChallenge();
        }
        return fragment;
    }

    /**
     * Creates the fragment and gives it the TaskNode and a TaskView made by the ViewFactory module
     * for the workflow. It then swaps the fragment into the fragment slot under the tag that
     * onBackPressed and setLoading look up.
     */
    private void showChallenge() {
        ChallengeFragment fragment = this.createChallengeFragment();

        // common for all fragments
        taskNode = new TaskNode(taskList.workflow.URI, taskList.getExecutionId(), taskList.getCaseId(), task);
        taskNode.setWorkflow(taskList.workflow);

        // task callback
        if (fragment instanceof TaskCallback) {
            // handleTask runs before the transaction is committed, so the node is set before the
            // fragment's own lifecycle begins.
            fragment.handleTask(taskNode);
        }

        if (fragment != null) {
            TaskView taskview = App.get(getApplicationContext()).getModule(ViewFactory.class).createView(taskList.workflow);
            fragment.setTaskView(taskview);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace rather than add keeps a single task fragment in the container, so
            // findFragmentByTag("task_fragment") finds this one.
            transaction.replace(AppResources.ChallengeIds.activity_challenge_fragment, fragment, "task_fragment");
            transaction.commit();

            if (taskview != null) {
                // setLoading later detaches and reattaches this same view, reaching it through the
                // fragment's getTaskView.
                taskview.attachToActivity(this);
            }
        }
    }

    /**
     * Fragments call this to set the header text; calls that arrive while the activity is
     * finishing are dropped.
     */
    public void showTitle(int resId) {
        if (isFinishing()) {
            return;
        }
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void showTitle(String title) {
        if (isFinishing()) {
            return;
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The result is set before finish so the caller of start receives RESULT_OK, and the
     * transition screen is then opened with the finished node.
     */
    public void onChallengeFinished() {
        setResult(Activity.RESULT_OK);
        finish();
        ChallengeTransitionActivity.start(this, taskNode);
    }

    /**
     * Returns null when the fragment is detached, so getActivity is null, or when another activity
     * hosts it, so callers must check the result.
     */
    public static ChallengeActivity fromFragment(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        return ((activity instanceof ChallengeActivity) ? (ChallengeActivity) activity : null);
    }

    /**
     * When the task fragment's isFinishOnBack returns true, the default back handling is skipped
     * and the activity stays open. With no task fragment, or a fragment of another type, back
     * behaves normally.
     */
    @Override
    public void onBackPressed() {
        boolean allow = true;

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("task_fragment");
        if (fragment != null) {
            if ((fragment instanceof ChallengeFragment)) {
                if (((ChallengeFragment) fragment).isFinishOnBack()) {
                    allow = false;
                }
            }
        }

        if (allow) {
            super.onBackPressed();
        }
    }

    // Get photo view container
    @Override
    public View getContentView() {
        return findViewById(AppResources.ChallengeIds.activity_challenge_main);
    }

    @Override
    public ViewGroup getTopBar() {
        // The challenge container is handed out as the top bar, while getBottomBar returns the
        // video container.
        return (ViewGroup) findViewById(AppResources.ChallengeIds.activity_challenge_container);
    }

    @Override
    public ViewGroup getBottomBar() {
        return videoContainer;
    }

    @Override
    public PhotoView getPhotoView() {
        return photoView;
    }

    /**
     * With true, the task view is detached and the window goes full screen, keeps the screen on
     * and dims the system bars. With false, each of those steps is reversed. The TaskView is taken
     * from the task fragment, so if the fragment or its view is missing only the window changes
     * apply.
     */
    @Override
    public void setLoading(boolean loading) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("task_fragment");
        if (fragment instanceof ChallengeFragment) {
            TaskView view = ((ChallengeFragment) fragment).getTaskView();
            if (view != null) {
                if (loading) {
                    view.detachFromActivity(this);
                } else {
                    view.attachToActivity(this);
                }
            }
        }

        if (loading) {
            // Hide status bar and keep the screen on
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Flags are OR-ed into the existing attributes so other window flags survive, and the
            // else branch clears only these two bits with AND-NOT.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(attrs);

            // Dim the system bars (only for devices with Android 4.0+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }

        } else {
            // Show status bar
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setAttributes(attrs);

            // Restore the system bars
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
