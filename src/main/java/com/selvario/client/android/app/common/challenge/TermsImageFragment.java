/*
 * Runs a challenge that matches terms to areas of an image: onCreate reads the text, the image
 * name or URL, and the image areas from task parameters, and builds two cards per area, a term
 * card and a region card at the area's corner. The cards are shuffled into one list; onCreateView
 * puts term cards in a grid and region cards over the image, binding each to a
 * TermMatchingController that tracks the pairs. Submitting requires every pair to be matched and
 * sends an "image_areas_answer" event with one area per pair; only a true Boolean response
 * finishes the challenge.
 */
package com.selvario.client.android.app.common.challenge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.TermMatchingController;
import com.selvario.client.android.app.common.util.TermMatchingController.MatchCard;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.ui.ClickableRegionsLayout;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import es.bellalia.citius.hmb.model.ImageArea;
import es.bellalia.citius.hmb.model.ImageSelectionAreas;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class TermsImageFragment extends ChallengeFragment {

    /**
     * Created in onCreateView with the number of pairs; onSubmitClicked reads its slots.
     */
    private TermMatchingController selectionManager = null;
    /**
     * Absolute image URL; it stays null when the "information" parameter is unusable, and
     * onCreateView then shows nothing.
     */
    private String infoUrl = null;
    private String text = null;
    /**
     * Holds two cards per area, a term card and a region card; it stays null when the
     * "image_areas" parameter is unusable.
     */
    private List<TermMatchingController.MatchCard<AreaData>> items = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getChallenge().getTask();
        // The title is shown here rather than in onCreateView, so it is set even when no view is
        // built.
        ChallengeActivity.fromFragment(this).showTitle(TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow()));

        ParameterValue textPV = ParameterUtils.findParameterValue(task, "text_to_show");
        if (textPV != null && textPV.getNamedParameterValue() != null && textPV.getNamedParameterValue() instanceof StringType) {
            text = ((StringType) textPV.getNamedParameterValue()).getStringValue();
        }
        // The task description replaces a missing or empty "text_to_show" value.
        if (StringUtils.isNullOrEmpty(text))
            text = task.getDescription();


        ParameterValue urlPV = ParameterUtils.findParameterValue(task, "information");
        if (urlPV != null && urlPV.getNamedParameterValue() != null && urlPV.getNamedParameterValue() instanceof StringType) {
            String nameId = ((StringType) urlPV.getNamedParameterValue()).getStringValue();
            // Values starting with "http" are used as they are; any other value is treated as an
            // image name and resolved by the API client, e.g. "plan" becomes getImageUrl("plan").
            if (nameId.startsWith("http"))
                this.infoUrl = nameId;
            else
                this.infoUrl = App.get(getContext()).getApiClients().getImageUrl(nameId);
        } else
            finishAsCanceled();


        ParameterValue areaListPV = ParameterUtils.findParameterValue(task, "image_areas");
        if (areaListPV != null && areaListPV.getNamedParameterValue() != null && areaListPV.getNamedParameterValue() instanceof ImageSelectionAreas) {
            List<ImageArea> areas = ((ImageSelectionAreas) areaListPV.getNamedParameterValue()).getAreas();

            // Sorting by index in place makes the numeric fallback labels follow index order
            // rather than the order the list was received in.
            Collections.sort(areas, new Comparator<ImageArea>() {
                @Override
                public int compare(ImageArea a1, ImageArea a2) {
                    return a1.getIndex().compareTo(a2.getIndex());
                }
            });

            items = new ArrayList<MatchCard<AreaData>>();

            // Counts every area, so a term card without text is labelled with its 1-based position
            // after sorting, e.g. the third area with empty text gets "3".
            int i = 1;
            for (ImageArea area : areas) {
                if (!StringUtils.isNullOrEmpty(area.getText())) {
                    items.add(TermItem.createTermItem(getContext(), new AreaData(area.getText())));
                }
                else {
                    items.add(TermItem.createTermItem(getContext(), new AreaData(i+"")));
                }
                // Only the area's minimum corner is kept, truncated to int by intValue, e.g. 12.7
                // becomes 12.
                items.add(RegionItem.createRegionItem(getContext(), new AreaData(area.getMinX().intValue(), area.getMinY().intValue())));
                i++;
            }
            // con shunffle creamos una lista de términos aleatoruia pero
            // siempre será la misma (como se use la misma seed...)
            Collections.shuffle(items, new Random(56));
        } else
            finishAsAborted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An aborted or canceled challenge (no cards, or no image) shows nothing.
        if (items == null || infoUrl == null) {
            return null;
        }
        View v = inflater.inflate(AppResources.Layout.fragment_challenge_idtermsimg_main, container, false);

        TextView descriptionView = (TextView) v.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        if (!StringUtils.isNullOrEmpty(text)) {
            descriptionView.setText(text);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        DynamicLoadingImageView imageRegionView = (DynamicLoadingImageView) v.findViewById(AppResources.ChallengeIds.activity_challenge_idtermsimg_region_img);
        imageRegionView.setImageURL(infoUrl);

        ClickableRegionsLayout regions = (ClickableRegionsLayout) v.findViewById(AppResources.ChallengeIds.activity_challenge_idtermsimg_region_layout);
        GridLayout grid = (GridLayout) v.findViewById(AppResources.ChallengeIds.activity_challenge_idtermsimg_grid);
        ArrayList<ClickableRegionsLayout.Region> regionList = new ArrayList<ClickableRegionsLayout.Region>();

        // Number of pairs, e.g. 3 areas give 6 cards and 3 pairs.
        selectionManager = new TermMatchingController(getContext(), items.size()/2);

        // cargamos los datos en la grid de términos y en el mapeo con las views de vista de región
        for (MatchCard<AreaData> item : items) {
            // TermItem cards go into the grid; every other card is a RegionItem placed over the
            // image.
            if (item instanceof TermItem) {
                View gridChild = inflater.inflate(AppResources.Layout.fragment_challenge_idtermsimg_term_item, grid, false);
                TextView textView = (TextView) gridChild.findViewById(AppResources.ChallengeIds.activity_challenge_idtermsimg_item_text);
                textView.setText(item.getValue().text);

                selectionManager.bindCard(item, gridChild);
                grid.addView(gridChild);
            } else { // vista de región
                // The region view is inflated against the regions layout but not attached here;
                // all region views are handed over together through setViews.
                View gridChild = inflater.inflate(AppResources.Layout.fragment_challenge_idtermsimg_region, regions, false);
                regionList.add(new ClickableRegionsLayout.Region(gridChild, item.getValue().x, item.getValue().y));
                selectionManager.bindCard(item, gridChild);
            }
        }

        regions.setViews(regionList);

        v.findViewById(AppResources.ChallengeIds.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClicked();
            }
        });
        ((TextView) v.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text)).setText(AppResources.Strings.task_idtermsimg_action);
        return v;
    }

    private void onSubmitClicked() {
        // A press is ignored while isOverlayShown is true.
        if (!isOverlayShown()) {
            if (!selectionManager.isAllMatched()) {
                Toast.makeText(getContext(), AppResources.Strings.task_idtermsimg_error_no_selection, Toast.LENGTH_LONG).show();
            } else {
                // construimos el objeto ImageSelectionAreas con los datos devueltos por el selectionManager
                ImageSelectionAreas selectionAreas = new ImageSelectionAreas();
                // Each slot pairs a primary card, whose AreaData supplies the text, with a
                // secondary card, whose AreaData supplies the coordinates; the casts rely on that
                // pairing.
                for (TermMatchingController.CardSlot slot : selectionManager.getCards()) {
                    ImageArea area = new ImageArea();
                    area.setText(((AreaData) slot.getPrimary().getValue()).text);
                    // The int corner taken in onCreate goes back as a float, so a truncated 12.7
                    // is sent as 12.0.
                    area.setMinX(new Float(((AreaData) slot.getSecondary().getValue()).x));
                    area.setMinY(new Float(((AreaData) slot.getSecondary().getValue()).y));

                    selectionAreas.addAreas(area);
                }

                SendEventTask task = new SendEventTask(getContext(), UniqueNames.withRandomSuffix("sendtermsdefsanswer"), getChallenge(), "image_areas_answer", selectionAreas);
                App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());
                setTaskFromEvent(task);
                task.execute();
            }
        }
    }

    @Override
    protected void onTaskResult(Object o) {
        // A false or non-Boolean response leaves the challenge open, so the user can rematch and
        // submit again.
        if (o != null && o instanceof Boolean && (Boolean) o) { // es un boolean que indica si se ha completado la tarea (hemos acertado)
            finishAsOk();
        }
    }

    public static class RegionItem extends TermMatchingController.MatchCard<AreaData> {
        protected RegionItem(Context c, AreaData areaData, boolean checkBoxVisible) {
            super(c, areaData, checkBoxVisible);
            // Region cards take their unselected colour from a colour resource; term cards keep
            // the defaultColor that the base class sets.
            defaultColor = c.getResources().getColor(AppResources.Colors.chll_termsimg_nosel_bg); // initialize the background color
        }

        @Override
        public void setBackgroundColor(int color) {
            // The background must be a GradientDrawable; mutate gives this view its own drawable,
            // so the new colour does not reach other views built from the same resource.
            GradientDrawable gd = (GradientDrawable) getView().getBackground().mutate();
            gd.setColor(color);
            getView().setBackgroundDrawable(gd);
        }

        @Override
        public void resetBackgroundColor() {
            GradientDrawable gd = (GradientDrawable) getView().getBackground().mutate();
            gd.setColor(defaultColor);
            getView().setBackgroundDrawable(gd);
        }

        public static RegionItem createRegionItem(Context c, AreaData areaData) {
            return new RegionItem(c, areaData, false);
        }
    }

    public static class TermItem extends TermMatchingController.MatchCard<AreaData> {
        protected TermItem(Context c, AreaData areaData, boolean checkBoxVisible) {
            super(c, areaData, checkBoxVisible);
        }

        /**
         * Term cards colour their first child rather than the root view, so the root must be a
         * ViewGroup with at least one child.
         */
        @Override
        public void setBackgroundColor(int color) {
            ((ViewGroup) getView()).getChildAt(0).setBackgroundColor(color);
        }

        @Override
        public void resetBackgroundColor() {
            ((ViewGroup) getView()).getChildAt(0).setBackgroundColor(defaultColor);
        }

        public static TermItem createTermItem(Context c, AreaData areaData) {
            // Term cards are created with checkBoxVisible true, region cards with false.
            return new TermItem(c, areaData, true);
        }
    }

    public static class AreaData {
        /*
        el AreaData puede tener comportamientos distintos dependiendo de si se usa para generar TermItem o RegionItem.
        se van a mover en pareja, así que basta con los datos de uno para ambos
         */

        public int x;
        public int y;
        public String text;

        /**
         * Used for term cards; x and y stay 0.
         */
        public AreaData(String text) {
            this.text = text;
        }

        /**
         * Used for region cards; text stays null.
         */
        public AreaData(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
