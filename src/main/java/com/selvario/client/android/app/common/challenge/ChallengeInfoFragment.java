/*
 * Presents an informative task and lets the user acknowledge it with one action button. onCreate
 * reads the task's operator URI and its "information" string to choose a presentation mode, or
 * finishes the challenge as aborted. onCreateView then shows one of three things: plain text, a
 * grid of zoomable images, or a child HtmlInfoFragment for web, video and audio sources. The task
 * description appears below the content in every mode except text. The button sends an
 * "information_ok" event, and only a true Boolean task result finishes the challenge as OK.
 * isFinishOnBack passes back presses to the child web fragment or to zoomed images first.
 */
package com.selvario.client.android.app.common.challenge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.api.ApiClients;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.challenge.quest.HtmlInfoFragment;
import com.selvario.client.android.app.common.util.ImageZoomTransition;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.model2.MediaSource;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for tasks of class "Informative"
 */
public class ChallengeInfoFragment extends ChallengeFragment {
    /**
     * Mode of presentation depending on challenge description details
     */
    private enum ChallengeInfoMode {
        /**
         * onCreate picks one of these by looking for a known substring in the task's operator URI.
         */
        TEXT, WEB_URL, VIDEO_URL, IMAGES, AUDIO
    }

    /**
     * Mode of presentation depending on challenge description details
     */
    private ChallengeInfoMode mode;

    /**
     * Challenge description
     */
    private String description;

    /**
     * Source information for the current mode
     */
    private String text;

    /**
     * List of ZoomTransition attribute instances for image presentation mode
     */
    private List<ImageZoomTransition.ZoomTransition> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If getActivity() is not a ChallengeActivity, the fragment finishes as cancelled and skips setup,
        // because the title bar set below is fetched through ChallengeActivity.
        if (!(getActivity() instanceof ChallengeActivity)) {
            finishAsCanceled();
            return;
        }

        // onCreateView adds one zoom transition per image it shows; the list starts empty here.
        images.clear();

        try {
            Task task = getChallenge().getTask();
            ChallengeActivity.fromFragment(this).showTitle(TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow()));

            description = task.getDescription();

            String operatorName = task.getOperator().getURI();
            // The information value is read before the mode is chosen. A value that is not a
            // StringType makes the cast throw, and the catch below turns that into an aborted
            // finish.
            text = ((StringType) ParameterUtils.findParameterValue(task, "information").getNamedParameterValue()).getStringValue();
            // The checks are plain substring tests made in this order, and the first match sets
            // the mode.
            if (operatorName.contains("SelvarioGoToWeb_Operator")) {
                mode = ChallengeInfoMode.WEB_URL;
            } else if (operatorName.contains("SelvarioWatchAVideo_Operator")) {
                mode = ChallengeInfoMode.VIDEO_URL;
            } else if (operatorName.contains("SelvarioInformative_Operator")) {
                mode = ChallengeInfoMode.TEXT;
            } else if (operatorName.contains("SelvarioDisplayImages_Operator")) {
                mode = ChallengeInfoMode.IMAGES;
            } else if (operatorName.contains("SelvarioListenAudio_Operator")) {
                mode = ChallengeInfoMode.AUDIO;
            } else {
                // An unknown operator leaves mode null, so onCreateView returns no view.
                finishAsAborted();
            }
        } catch (Exception ex) {
            finishAsAborted();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An aborted challenge has no mode and shows nothing.
        if (mode == null) {
            return null;
        }
        // The description goes under the content in every mode but TEXT, where the same TextView
        // already holds the information text.
        boolean textPositionIsBottom = true;
        View v = inflater.inflate(AppResources.Layout.fragment_challenge_info_main, container, false);
        TextView t = v.findViewById(AppResources.ChallengeIds.activity_challenge_info_text);
        if (mode == ChallengeInfoMode.TEXT) {
            textPositionIsBottom = false;
            t.setText(text);
            t.setVisibility(View.VISIBLE);
        } else if (mode == ChallengeInfoMode.IMAGES) {
            t.setVisibility(View.GONE);

            ApiClients ac = App.from(getContext()).getApiClients();

            GridLayout imagesGrid = v.findViewById(AppResources.ChallengeIds.activity_challenge_info_images);
            // Entries are separated by "//", so "a.png//b.png" gives two images. Empty pieces from
            // doubled separators are skipped below. A "//" right after a ":" belongs to a URL's
            // scheme and does not separate.
            String[] imagesList = text.split("(?<!:)//");
            for (String image : imagesList) {
                if (!StringUtils.isNullOrEmpty(image)) {
                    // Entries beginning with "http" in any letter case are used as given. Others,
                    // such as "cat.png", are turned into a full URL by getImageUrl.
                    String imageUrl = image.toLowerCase().startsWith("http") ? image : ac.getImageUrl(image);
                    DynamicLoadingImageView imageView = (DynamicLoadingImageView) inflater.inflate(AppResources.Layout.fragment_challenge_info_img, imagesGrid, false);
                    imageView.setImageURL(imageUrl);
                    ImageZoomTransition.ZoomTransition zoomer = ImageZoomTransition.createZoomTransition(this, imageView);
                    // When no transition is created, the image is still added to the grid, but
                    // back presses cannot zoom it out.
                    if (zoomer != null) {
                        images.add(zoomer);
                    }

                    imagesGrid.addView(imageView);
                }
            }
        } else {
            t.setVisibility(View.GONE);
            View webLayout = v.findViewById(AppResources.ChallengeIds.activity_challenge_info_webview);
            webLayout.setVisibility(View.VISIBLE);
            HtmlInfoFragment fragment = new HtmlInfoFragment();
            if (mode == ChallengeInfoMode.AUDIO) {
                String audioUrl = text.toLowerCase().startsWith("http") ? text : App.from(getContext()).getApiClients().getAudioUrl(text);
                fragment.setSource(new MediaSource(audioUrl, "audio/*"));
            } else {
                // Web and video sources are passed on as given, with no type.
                fragment.setSource(new MediaSource(text));
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // isFinishOnBack looks up the child fragment by this tag.
            transaction.replace(AppResources.ChallengeIds.activity_challenge_info_webview, fragment, "html_fragment");
            transaction.commit();
        }

        if (textPositionIsBottom && !StringUtils.isNullOrEmpty(description)) {
            t.setVisibility(View.VISIBLE);
            t.setText(description);
        }

        v.findViewById(AppResources.ChallengeIds.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
        ((TextView) v.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text)).setText(AppResources.Strings.task_info_action);

        return v;
    }

    /**
     * Sends "information_ok" event to continue task
     */
    private void submitAnswer() {
        // No event is sent while an overlay is shown.
        if (isOverlayShown()) {
            return;
        }

        BooleanType input = new BooleanType();
        input.setBooleanValue(true);

        // The random suffix gives each send its own name, so repeated presses do not share one.
        SendEventTask task = new SendEventTask(
                getContext(), UniqueNames.withRandomSuffix("sendinfocontinue"),
                getChallenge(), "information_ok", input);
        // The task is bound to the workflow's view and registered with setTaskFromEvent before
        // execute starts it.
        App.from(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());
        setTaskFromEvent(task);
        task.execute();
    }

    @Override
    public boolean isFinishOnBack() {
        // let the inner HtmlInfoFragment or the zoomed images handle back first
        if (mode == ChallengeInfoMode.WEB_URL) {
            // Only WEB_URL mode hands back to the child fragment and returns its handleBack
            // result, even though video and audio use the same fragment.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("html_fragment");
            if (fragment != null && fragment instanceof HtmlInfoFragment) {
                return ((HtmlInfoFragment) fragment).handleBack();
            }
        } else if (mode == ChallengeInfoMode.IMAGES) {
            boolean handled = false;
            for (ImageZoomTransition.ZoomTransition zt : images) {
                // zoomOut is called first so that it runs on every transition. If handled came
                // first, the || would short-circuit after the first true and leave the other
                // images zoomed in.
                handled = zt.zoomOut() || handled;
            }
            return handled;
        }
        // Text, video and audio modes, and a missing web fragment, all return false.
        return false;
    }

    @Override
    protected void onTaskResult(Object result) {
        // A null, non-Boolean or false result leaves the challenge open so the user can press the
        // button again.
        if (result != null && result instanceof Boolean && (boolean) result) {
            finishAsOk();
        }
    }
}
