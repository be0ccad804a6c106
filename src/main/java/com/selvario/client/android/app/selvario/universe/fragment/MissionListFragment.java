/*
 * Builds a grid of mission cards from a list of workflow items that was set earlier. Each card
 * shows a name, an optional image, and either progress or a finished marker, and its two buttons
 * publish the item on the default EventBus or open its info screen. Cards are created only in
 * onCreateView, so setMissions must be called before the view is built.
 */
package com.selvario.client.android.app.selvario.universe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.model.Holder;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.util.ProgressCalculator;
import com.selvario.client.android.app.selvario.universe.MissionInfoActivity;
import com.selvario.client.android.app.selvario.universe.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MissionListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private List<WorkflowItem> missions = new ArrayList<>();

    /**
     * Replaces the contents of the list instead of keeping the caller's collection. Already-built
     * views are not rebuilt.
     */
    public void setMissions(Collection<WorkflowItem> wis) {
        missions.clear();
        missions.addAll(wis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission_list, null);
        GridLayout grid = (GridLayout) view.findViewById(R.id.fragment_missionlist_grid);

        for (final WorkflowItem wi : missions) {

            // Inflating with attachToRoot false gives layout parameters from the grid, and the
            // card is added to the grid by hand at the end of the loop.
            final ViewGroup item = (ViewGroup) inflater.inflate(R.layout.fragment_mission_alt_item, grid, false);
            TextView missionName = (TextView) item.findViewById(R.id.frag_missionlist_item_name);
            missionName.setText(wi.getWorkflow().name);

            // Segmentation items never show progress, so their bar and percentage text are hidden.
            if (wi.isSegmentation()) {
                item.findViewById(R.id.frag_missionlist_item_progressbar).setVisibility(View.GONE);
                item.findViewById(R.id.frag_missionlist_item_progresstext).setVisibility(View.GONE);
            }
            
            // Progress is shown only for case tasks that are not enabled. For example, if
            // computeProgress returns 40, the bar is set to 40 and the text reads "40 %". With
            // null or empty statuses, both widgets are hidden instead.
            if (! wi.isEnabled() && wi instanceof CaseTaskItem) {

                CaseTaskItem cti = (CaseTaskItem) wi;
                if (cti.getStatuses() != null && cti.getStatuses().size() > 0) {

                    int progress = ProgressCalculator.computeProgress(cti.getWorkflow(), cti.getStatuses());
                    ((ProgressBar) item.findViewById(R.id.frag_missionlist_item_progressbar)).setProgress(progress);
                    ((TextView) item.findViewById(R.id.frag_missionlist_item_progresstext)).setText(progress+" %");
                }
                else {
                    item.findViewById(R.id.frag_missionlist_item_progressbar).setVisibility(View.GONE);
                    item.findViewById(R.id.frag_missionlist_item_progresstext).setVisibility(View.GONE);
                }
            }

            // load image if it exists
            String imgUrl = wi.getMetadataValue("pub_image");
            if (imgUrl != null) {
                DynamicLoadingImageView imgView = (DynamicLoadingImageView) item.findViewById(R.id.frag_missionlist_item_img);
                // Values that start with "http" are used as complete URLs. Any other value is
                // turned into a URL by the API clients.
                if (imgUrl.startsWith("http")) {
                    imgView.setImageURL(imgUrl);
                }
                else {
                    String url = App.getInstance(getContext()).getApiClients().getImageUrl(imgUrl);
                    imgView.setImageURL(url);
                }
            }

            // Enabled items show the finished marker with a full bar, and their percentage text is
            // hidden.
            if (wi.isEnabled()) {
                item.findViewById(R.id.frag_missionlist_item_finished).setVisibility(View.VISIBLE);
                ProgressBar b = (ProgressBar) item.findViewById(R.id.frag_missionlist_item_progressbar);
                b.setProgress(100);
                item.findViewById(R.id.frag_missionlist_item_progresstext).setVisibility(View.GONE);
            }

            // The final item and card are captured, so each listener acts on the mission of its
            // own card.
            item.findViewById(R.id.frag_missionlist_item_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClick(item, wi);
                }
            });
            item.findViewById(R.id.frag_missionlist_item_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInfoClick(item, wi);
                }
            });

            // Add view to grid
            grid.addView(item);
        }

        // Two dummy views appended after the items
        for (int i=0; i<2; i++) {
            // Two filler cards are always appended after the real ones, even when the list is
            // empty.
            grid.addView(inflater.inflate(R.layout.fragment_mission_alt_dummy_item, grid, false));
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the item by its position in the missions list, so the position must index the
        // list as it was last set.
        WorkflowItem wi = missions.get(position);
        EventBus.getDefault().post(new Holder(wi));
    }

    public void onActionClick(View item, WorkflowItem wi) {
        EventBus.getDefault().post(new Holder(wi));
    }

    public void onInfoClick(View item, WorkflowItem wi) {
        MissionInfoActivity.start(getContext(), wi);
    }
}
