/*
 * Builds eight ChallengeStyle objects once, in the constructor, each coloured from the matching
 * challenge colour resource, and serves them as the app's ViewFactory. A workflow is mapped to a
 * style by its "pub_category" metadata, or by a hash of its URI when that metadata is missing or
 * unknown; an int view type is mapped by 1-based index. The same instances are returned on every
 * call, so every screen in one category shares one style object.
 */
package com.selvario.client.android.app.selvario.universe.challenge;

import android.content.Context;

import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.module.view.TaskView;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.selvario.universe.R;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.ArrayList;
import java.util.List;

public class ChallengeStyleProvider implements ViewFactory {

    private boolean initialized = false;
    /**
     * Position p holds the style built with index p + 1 and colour challenge(p + 1).
     */
    private List<ChallengeStyle> styles = null;
    private Context context;

    @Override
    public TaskView createView(WorkflowDescriptor descriptor) {
        return selectStyle(descriptor);
    }

    @Override
    public TaskView createView(int taskViewType) {
        return styleAt(taskViewType);
    }

    @Override
    public void setContext(Context context) {

    }

    @Override
    public void init() {

    }

    public ChallengeStyleProvider(Context context) {
        this.context = context;
        initStyles();
    }

    /**
     * The loop covers indices 1 to 8, exactly the range colorFor handles.
     */
    private void initStyles() {
        if (!initialized) {
            styles = new ArrayList<>();
            // one style per challenge colour
            for (int i = 0; i < 8; i++) {
                ChallengeStyle style = new ChallengeStyle(i + 1, context);
                style.setColor(colorFor(context, i + 1));
                styles.add(style);
            }
            initialized = true;
        }
    }

    /**
     * cat1 to cat8 map to positions 0 to 7, and a null descriptor gives position 0.
     */
    public ChallengeStyle selectStyle(WorkflowDescriptor descriptor) {
        int styleIndex = 0;
        if (descriptor != null) {
            String category = ParameterUtils.findMetadataValue(descriptor.metadata, "pub_category");
            if ("cat1".equals(category)) {
                styleIndex = 0;
            } else if ("cat2".equals(category)) {
                styleIndex = 1;
            } else if ("cat3".equals(category)) {
                styleIndex = 2;
            } else if ("cat4".equals(category)) {
                styleIndex = 3;
            } else if ("cat5".equals(category)) {
                styleIndex = 4;
            } else if ("cat6".equals(category)) {
                styleIndex = 5;
            } else if ("cat7".equals(category)) {
                styleIndex = 6;
            } else if ("cat8".equals(category)) {
                styleIndex = 7;
            } else {
                // Any other or missing category falls back to the URI hash, so a given workflow
                // always gets the same colour; for example, a hash of -13 gives 13 % 8 = 5, the
                // sixth style.
                styleIndex = Math.abs(descriptor.URI.hashCode()) % styles.size();
            }
        }
        return styles.get(styleIndex);
    }

    /**
     * The index is 1-based and matches the index passed to each ChallengeStyle, so 1 to 8 are
     * valid; 0 or 9 throws IndexOutOfBoundsException.
     */
    public ChallengeStyle styleAt(int index) {
        return styles.get(index - 1);
    }

    /**
     * Cases 1 to 8 read the challenge1 to challenge8 resources; any other index returns 0, a fully
     * transparent colour.
     */
    private static int colorFor(Context context, int index) {
        int color = 0;
        switch (index) {
            case 1:
                color = context.getResources().getColor(R.color.challenge1);
                break;
            case 2:
                color = context.getResources().getColor(R.color.challenge2);
                break;
            case 3:
                color = context.getResources().getColor(R.color.challenge3);
                break;
            case 4:
                color = context.getResources().getColor(R.color.challenge4);
                break;
            case 5:
                color = context.getResources().getColor(R.color.challenge5);
                break;
            case 6:
                color = context.getResources().getColor(R.color.challenge6);
                break;
            case 7:
                color = context.getResources().getColor(R.color.challenge7);
                break;
            case 8:
                color = context.getResources().getColor(R.color.challenge8);
                break;
        }
        return color;
    }

}
