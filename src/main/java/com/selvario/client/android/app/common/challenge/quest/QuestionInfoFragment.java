/*
 * Shows the information page before a question: task description, a grid of zoomable images, an
 * embedded HTML or media child fragment, and the reference's name and description, each hidden
 * when absent. setInfo must be called before the view is created, with a QuestionInfo filled
 * through its setters. Back presses first close any zoomed image and then go to the child
 * HtmlInfoFragment. QuestionInfo also exposes a single editable display text, chosen when exactly
 * one of its three texts is set, and caches that choice until a content setter clears it.
 */
package com.selvario.client.android.app.common.challenge.quest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.util.ImageZoomTransition;
import com.selvario.client.android.app.common.util.QuestionnaireMediaUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.model2.MediaSource;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import es.bellalia.citius.hmb.model.QuestionnaireReference;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.List;

public class QuestionInfoFragment extends Fragment implements BackHandler {

    /**
     * Read without a null check in onCreateView, so it must be set first.
     */
    private QuestionInfo info;
    /**
     * One zoom transition per image, created in grid order.
     */
    private List<ImageZoomTransition.ZoomTransition> zoomTransitions;

    public void setInfo(QuestionInfo info) {
        this.info = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.fragment_challenge_quest_info, container,
                false);

        TextView descriptionText = (TextView) view.findViewById(AppResources.ChallengeIds.activity_challenge_description);

        // Empty or null description hides the view so it takes no space.
        if (!StringUtils.isNullOrEmpty(info.taskDescription)) {
            descriptionText.setText(info.taskDescription);
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        GridLayout layout = (GridLayout) view.findViewById(AppResources.ChallengeIds.activity_challenge_quest_info_images);
        // A null or empty image list hides the grid. zoomTransitions then stays null, and handleBack
        // goes straight to the HTML fragment.
        if (info.imageUrls != null && info.imageUrls.size() > 0) {
            zoomTransitions = new ArrayList<ImageZoomTransition.ZoomTransition>();

            for (String imageUrl : info.imageUrls) {
                // Inflated with the grid as parent for layout params but not attached, then added
                // explicitly below.
                ViewGroup itemView = (ViewGroup) inflater.inflate(AppResources.Layout.fragment_challenge_quest_info_img_item, layout, false);
                DynamicLoadingImageView imageView = (DynamicLoadingImageView) itemView.findViewById(AppResources.ChallengeIds.fragment_challenge_quest_info_img_item_img);
                imageView.setImageURL(imageUrl);

                zoomTransitions.add(ImageZoomTransition.createZoomTransition(this, imageView));
                layout.addView(itemView);
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        // The child is placed into the HTML container, where handleBack later finds it by that
        // container id.
        if (info.media != null) {
            HtmlInfoFragment fragment = new HtmlInfoFragment();
            fragment.setSource(info.media);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(AppResources.ChallengeIds.activity_challenge_quest_info_html, fragment, "html_fragment");
            transaction.commit();
        }

        // The whole name/description block hides only when both texts are missing; otherwise each
        // of the two text views hides on its own.
        if (StringUtils.isNullOrEmpty(info.dataName) && StringUtils.isNullOrEmpty(info.dataDescription)) {
            view.findViewById(AppResources.ChallengeIds.activity_challenge_quest_info_cnt).setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(AppResources.ChallengeIds.activity_challenge_quest_info_name);
            if (!StringUtils.isNullOrEmpty(info.dataName)) {
                textView.setText(info.dataName);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
            textView = (TextView) view.findViewById(AppResources.ChallengeIds.activity_challenge_quest_info_description);
            if (!StringUtils.isNullOrEmpty(info.dataDescription)) {
                textView.setText(info.dataDescription);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    // Zoomed images are closed first; otherwise the embedded web view gets the back press.
    @Override
    public boolean handleBack() {
        boolean processed = false;

        if (zoomTransitions != null) {
            for (ImageZoomTransition.ZoomTransition transition : zoomTransitions) {
                // The || short-circuits, so once one transition zooms out the rest are not asked.
                // With three images where the second is zoomed, the first returns false, the
                // second true, and the third is skipped.
                processed = processed || transition.zoomOut();
            }
            if (processed) {
                return processed;
            }
        }
        // Looked up by container id; no media means no child, and the press is left unhandled.
        Fragment f = getChildFragmentManager().findFragmentById(AppResources.ChallengeIds.activity_challenge_quest_info_html);
        if (f != null && f instanceof HtmlInfoFragment) {
            HtmlInfoFragment infoFragment = (HtmlInfoFragment)f;
            processed = infoFragment.handleBack();
        }

        return processed;
    }

    public static class QuestionInfo {

        /**
         * -1 means the mode is not computed yet. setMedia, setTask with a non-empty description,
         * and setReference reset it so the next read recomputes; setMediaOnly does not.
         */
        private int displayMode = -1;
        private String taskDescription = null;
        private String dataName = null;
        private String dataDescription = null;
        private List<String> imageUrls = null;
        private List<String> mediaUrls = null;
        private List<String> fileUrls = null;
        private MediaSource media = null;

        public void setMedia(MediaSource media) {
            this.media = media;
            displayMode = -1;
        }

        /**
         * A blank description leaves the stored text and the cached mode unchanged.
         */
        public void setTask(Task task) {
            if (!StringUtils.isNullOrEmpty(task.getDescription())) {
                this.taskDescription = task.getDescription();
                displayMode = -1;
            }
        }

        public void setReference(Context context, String header, QuestionnaireReference reference) {
            // Only non-empty values overwrite, so a second call with a blank name keeps the name
            // from an earlier call.
            if (!StringUtils.isNullOrEmpty(reference.getDataName())) {
                this.dataName = reference.getDataName();
            }
            if (!StringUtils.isNullOrEmpty(reference.getDataDescription())) {
                this.dataDescription = reference.getDataDescription();
            }
            // Lists are copied into new lists, and only when non-empty, so a later call with no
            // images keeps the earlier ones.
            List<String> imageUrls = QuestionnaireMediaUtils.getImageUrls(context, reference);
            if (imageUrls != null && imageUrls.size() > 0) {
                this.imageUrls = new ArrayList<String>();
                this.imageUrls.addAll(imageUrls);
            }

            List<String> mediaUrls = QuestionnaireMediaUtils.getVideoUrls(context, reference);
            if (mediaUrls != null && mediaUrls.size() > 0) {
                this.mediaUrls = new ArrayList<String>();
                this.mediaUrls.addAll(mediaUrls);
            }

            List<String> fileUrls = QuestionnaireMediaUtils.getAudioUrls(context, reference);
            if (fileUrls != null && fileUrls.size() > 0) {
                this.fileUrls = new ArrayList<String>();
                this.fileUrls.addAll(fileUrls);
            }

            displayMode = -1;
        }

        // 1, 2 or 3 when only the task description, data name or data description is set; 0 otherwise.
        private void updateDisplayMode() {
            // Computed only when reset; later reads reuse the result even if a field was changed
            // through setDisplayText.
            if (displayMode == -1) {
                if (StringUtils.isNullOrEmpty(taskDescription) &&
                        StringUtils.isNullOrEmpty(dataName) &&
                        !StringUtils.isNullOrEmpty(dataDescription)) {
                    displayMode = 3;
                } else if (StringUtils.isNullOrEmpty(taskDescription) &&
                        !StringUtils.isNullOrEmpty(dataName) &&
                        StringUtils.isNullOrEmpty(dataDescription)) {
                    displayMode = 2;
                } else if (!StringUtils.isNullOrEmpty(taskDescription) &&
                        StringUtils.isNullOrEmpty(dataName) &&
                        StringUtils.isNullOrEmpty(dataDescription)) {
                    displayMode = 1;
                } else {
                    displayMode = 0;
                }
            }
        }

        public String getDisplayText() {
            updateDisplayMode();
            // Example: only dataName "Bridge" set gives mode 2, so "Bridge" is returned. With both
            // dataName and dataDescription set, the mode is 0 and null is returned.
            return displayMode == 1 ? taskDescription : displayMode == 2 ? dataName :
                    displayMode == 3 ? dataDescription : null;
        }

        /**
         * Writes into whichever field getDisplayText reads, and returns false without changes in
         * mode 0. The write does not reset the mode, so writing an empty string keeps the same
         * field selected.
         */
        public boolean setDisplayText(String value) {
            updateDisplayMode();
            boolean modified = true;
            if (displayMode == 1) {
                taskDescription = value;
            } else if (displayMode == 2) {
                dataName = value;
            } else if (displayMode == 3) {
                dataDescription = value;
            } else {
                modified = false;
            }
            return modified;
        }

        public boolean isEmpty() {
            return StringUtils.isNullOrEmpty(taskDescription) && StringUtils.isNullOrEmpty(dataName) &&
                    StringUtils.isNullOrEmpty(dataDescription) && (imageUrls == null || imageUrls.size() <= 0)
                    && (mediaUrls == null || mediaUrls.size() <= 0)
                    // media and audio files count too: a media-only header is still a page
                    && media == null && (fileUrls == null || fileUrls.size() <= 0);
        }

        public boolean hasImages() {
            return imageUrls != null && imageUrls.size() > 0;
        }

        public boolean hasMediaUrls() {
            return mediaUrls != null && mediaUrls.size() > 0;
        }

        public boolean hasFileUrls() {
            return fileUrls != null && fileUrls.size() > 0;
        }

        public List<String> getFileUrls() {
            return fileUrls;
        }

        public List<String> getMediaUrls() {
            return mediaUrls;
        }

        /**
         * Unlike setMedia, keeps the cached display mode as it is.
         */
        public void setMediaOnly(MediaSource media) {
            this.media = media;
        }
    }
}
