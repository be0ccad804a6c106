/*
 * Shows a task's image, lets the user place regions on it, and sends their positions as the
 * answer. onCreate reads the task's parameters into fields: the text, the image URL, the sorted
 * area labels, the area count and the ordered flag. onCreateView builds the view from those
 * fields, and the submit button runs submitAnswer, which checks the number of regions against
 * areaCount and sends them through a SendEventTask. The task's result comes back through
 * onTaskResult. onCreate must run before onCreateView, since the region behaviour and the image
 * both come from the fields it fills.
 */
package com.selvario.client.android.app.common.challenge;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.api.ApiClients;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui.imageregions.ImageRegion;
import com.selvario.client.android.app.common.ui.imageregions.ViewRegionLayout;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.ImageArea;
import es.bellalia.citius.hmb.model.ImageSelectionAreas;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageAreasFragment extends ChallengeFragment {

    /**
     * Full image URL, taken as is when the parameter starts with "http" and otherwise built by the
     * API clients from the name; it stays null when the parameter is missing or not a string.
     */
    private String imageUrl = null;
    private String text = null;
    /**
     * Number of areas the task defines; it stays -1 when the task has no image_areas parameter,
     * and then submitAnswer only requires at least one region.
     */
    private int areaCount = -1;
    private boolean ordered = false;
    /**
     * One label per area in index order: the area's text, or its 1-based position when the text is
     * empty, so areas with texts "A", "" and "C" give "A", "2", "C".
     */
    private List<String> labels = null;
    private boolean defaultLabels = false;

    private ViewRegionLayout regionLayout = null;
    private TextView progressView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task t = getChallenge().getTask();
        ChallengeActivity a = ChallengeActivity.fromFragment(this);
        a.showTitle(TaskTitles.getTaskTitle(getContext(), t, getChallenge().getWorkflow()));

        // A non-empty string in text_to_show wins; otherwise the task description is used.
        ParameterValue pvText = ParameterUtils.findParameterValue(t, "text_to_show");
        if(pvText != null && pvText.getNamedParameterValue() != null && pvText.getNamedParameterValue() instanceof StringType) {
            text = ((StringType)pvText.getNamedParameterValue()).getStringValue();
        }
        if(StringUtils.isNullOrEmpty(text)) {
            text = t.getDescription();
        }

        ParameterValue pv = ParameterUtils.findParameterValue(t, "information");
        if(pv != null && pv.getNamedParameterValue() != null && pv.getNamedParameterValue() instanceof StringType) {
            String imageName = ((StringType)pv.getNamedParameterValue()).getStringValue();
            if(imageName.startsWith("http")) {
                imageUrl = imageName;
            } else {
                ApiClients clients = App.getInstance(getContext()).getApiClients();
                imageUrl = clients.getImageUrl(imageName);
            }
        } else {
            // The challenge is canceled without an image, but the remaining parameters are still
            // read; imageUrl stays null, which onCreateView checks.
            finishAsCanceled();
        }

        ParameterValue pvRegions = ParameterUtils.findParameterValue(t, "image_areas");
        if(pvRegions != null && pvRegions.getNamedParameterValue() != null && pvRegions.getNamedParameterValue() instanceof ImageSelectionAreas) {
            ImageSelectionAreas areas = (ImageSelectionAreas) pvRegions.getNamedParameterValue();
            List<ImageArea> list = areas.getAreas();
            // Sorting by getIndex makes each label's position match the areas' own numbering,
            // whatever order the list arrives in; the model's list is sorted in place.
            Collections.sort(list, new Comparator<ImageArea>() {
                @Override
                public int compare(ImageArea o1, ImageArea o2) {
                    return o1.getIndex().compareTo(o2.getIndex());
                }
            });
            areaCount = list.size();
            labels = new ArrayList<>();
            int i = 1;
            for(ImageArea area : list) {
                if(!StringUtils.isNullOrEmpty(area.getText())) {
                    labels.add(area.getText());
                } else {
                    defaultLabels = true;
                    labels.add(i + "");
                }
                i++;
            }
        }

        ParameterValue pvOrdered = ParameterUtils.findParameterValue(t, "image_areas_order");
        if(pvOrdered != null && pvOrdered.getNamedParameterValue() != null && pvOrdered.getNamedParameterValue() instanceof BooleanType) {
            // Any exception while reading the flag counts as false, as does a missing or
            // non-boolean parameter.
            try {
                ordered = ((BooleanType) pvOrdered.getNamedParameterValue()).getBooleanValue();
            } catch (Exception e) {
                ordered = false;
            }
        } else {
            ordered = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A canceled challenge has no image and shows nothing.
        if (imageUrl == null) {
            return null;
        }
        View main = inflater.inflate(AppResources.Layout.fragment_challenge_selectimageareas_main, container, false);

        TextView txtText = (TextView)main.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        if(!StringUtils.isNullOrEmpty(text)) {
            txtText.setText(text);
            txtText.setVisibility(View.VISIBLE);
        } else {
            txtText.setVisibility(View.GONE);
        }

        DynamicLoadingImageView img = (DynamicLoadingImageView)main.findViewById(AppResources.ChallengeIds.activity_challenge_selectimageareas_region_img);
        img.setImageURL(imageUrl);

        regionLayout = (ViewRegionLayout)main.findViewById(AppResources.ChallengeIds.activity_challenge_selectimageareas_regions);
        // Ordered tasks get fixed bounds and regions labelled from labels; otherwise the behaviour
        // receives only areaCount.
        if(ordered) {
            regionLayout.setFixBounds(true);
            regionLayout.setBehaviour(new ViewRegionLayout.TextRegionBehaviour(labels));
        } else {
            regionLayout.setFixBounds(false);
            regionLayout.setBehaviour(new ViewRegionLayout.DefaultRegionBehaviour(areaCount));
        }

        progressView = (TextView)main.findViewById(AppResources.ChallengeIds.activity_challenge_selectimageareas_progress);

        View btnSubmit = main.findViewById(AppResources.ChallengeIds.activity_challenge_action_button);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });

        TextView txtBtnSubmit = (TextView)main.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text);
        txtBtnSubmit.setText(AppResources.Strings.task_select_image_areas_button);

        return main;
    }

    private void submitAnswer() {
        // At least one region is always required, and at least areaCount when the task set it.
        // With areaCount 3 and two regions, the message shows 3, while an areaCount of 0, 1 or -1
        // uses the message without a number.
        if(regionLayout.getRegions().size() <= 0 || regionLayout.getRegions().size() < areaCount) {
            if(areaCount <= 1) {
                Toast.makeText(getContext(), AppResources.Strings.task_select_image_areas_no_selection, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), String.format(getString(AppResources.Strings.task_select_image_areas_no_selection_N), areaCount), Toast.LENGTH_LONG).show();
            }
            return;
        }

        // build answer
        ImageSelectionAreas selection = new ImageSelectionAreas();
        // Sorting a copy by region id leaves the layout's own list untouched and puts the answer
        // in id order; ids are compared numerically, so 10 comes after 9.
        List<ImageRegion> regions = new ArrayList<ImageRegion>(regionLayout.getRegions());
        Collections.sort(regions, new Comparator<ImageRegion>() {
            @Override
            public int compare(ImageRegion region, ImageRegion t1) {
                return Integer.valueOf(region.getId()).compareTo(Integer.valueOf(t1.getId()));
            }
        });
        for(ImageRegion region : regions) {
            // Each region is sent as an area with only its minimum x and y set, both taken from
            // the region's position.
            Point p = region.getPosition();
            ImageArea area = new ImageArea();
            area.setMinX((float)p.x);
            area.setMinY((float) p.y);
            selection.addAreas(area);
        }
        // The answer travels under the element name "image_areas_answer".
        SendEventTask task = new SendEventTask(getContext(), UniqueNames.withRandomSuffix("sendselregionanswer"), getChallenge(), "image_areas_answer", selection);
        // The task gets the workflow's feedback style and is linked to this fragment before it
        // runs.
        App.getInstance(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());
        setTaskFromEvent(task);
        task.execute();
    }

    @Override
    protected void onTaskResult(Object o) {
        // Only a Boolean true result finishes the challenge as accepted; false, null or any other
        // type makes no call.
        if(o != null && o instanceof Boolean) {
            if((boolean)o) {
                finishAsOk();
            }
        }
    }
}
