/*
 * Shows one mission handed over by another screen. start registers the WorkflowItem and puts the
 * returned key in the intent as "mission", and onCreate takes the item back with that key, so the
 * two must use the same extra name. It fills title, name and description from the workflow, loads
 * the image named by the "pub_image" metadata, and picks one of three progress displays.
 */
package com.selvario.client.android.app.selvario.universe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui2.BaseActivity;
import com.selvario.client.android.app.common.util.ProgressCalculator;

/**
 * One mission: its name, description, image and progress. The item travels through the App's
 * object registry, keyed by the id in the intent.
 */
public class MissionInfoActivity extends BaseActivity {

    public static synchronized void start(Context from, WorkflowItem wi) {
        Intent i = new Intent(from, MissionInfoActivity.class);
        i.putExtra("mission", App.get(from).getObjectRegistry().register(wi));
        from.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missioninfo_main);

        WorkflowItem wi = App.get(this).getObjectRegistry().take(getIntent().getStringExtra("mission"));
        // When take returns nothing for the key, the screen closes at once instead of reading a
        // null item.
        if (wi == null) {
            finish();
            return;
        }
        setTitle(wi.getWorkflow().name);
        ((TextView) findViewById(R.id.activity_missioninfo_name)).setText(wi.getWorkflow().name);
        ((TextView) findViewById(R.id.activity_missioninfo_description)).setText(wi.getWorkflow().description);

        String imgUrl = wi.getMetadataValue("pub_image");
        DynamicLoadingImageView img = (DynamicLoadingImageView) findViewById(R.id.activity_missioninfo_img);
        if (imgUrl != null) {
            // A value starting with "http" is used as the URL unchanged; any other value, e.g.
            // "img.png", is turned into a URL by getImageUrl.
            img.setImageURL(imgUrl.startsWith("http") ? imgUrl : App.get(this).getApiClients().getImageUrl(imgUrl));
        } else {
            img.setVisibility(View.GONE);
        }

        // progress as in the mission list: finished, computed from the statuses, or none
        ProgressBar bar = (ProgressBar) findViewById(R.id.activity_missioninfo_progressbar);
        TextView text = (TextView) findViewById(R.id.activity_missioninfo_progresstext);
        CaseTaskItem cti = wi instanceof CaseTaskItem ? (CaseTaskItem) wi : null;
        // An enabled item counts as finished and shows 100 whatever its statuses are.
        if (wi.isEnabled()) {
            bar.setProgress(100);
            text.setText(R.string.mission_finished);
        } else if (cti != null && cti.getStatuses() != null && cti.getStatuses().size() > 0) {
            int progress = ProgressCalculator.computeProgress(cti.getWorkflow(), cti.getStatuses());
            bar.setProgress(progress);
            // Shown as e.g. "50 %" for a computed progress of 50.
            text.setText(progress + " %");
        } else {
            bar.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }
    }
}
