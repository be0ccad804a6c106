/*
 * Shows a grid of images from a task and sends which ones the user picked, in one of three modes
 * set through setMode. onCreate splits the task's information parameter into ImageOption entries
 * numbered from 1. onCreateView inflates one SelectableView per option and registers this fragment
 * as its check listener. submitAnswer turns the checked views into a single index, a "//"-joined
 * index list, or a list in pick order. In ordered mode, onCheckedChanged keeps orderedIndices and
 * each option's order in step as views are checked, so setMode must be called before onCreateView,
 * which picks the layout by mode.
 */
package com.selvario.client.android.app.common.challenge;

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
import com.selvario.client.android.app.common.api.ApiClients;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui.SelectableView;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;

import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.NativeDataObject;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageSelectionFragment extends ChallengeFragment implements SelectableView.OnCheckedChangeListener {

    public enum SelectionMode {
        SINGLE_SELECTION,
        MULTI_SELECTION,
        ORDERED_SELECTION
    }
    /**
     * Ordered mode is reachable only through this method, which is also the only place
     * orderedIndices is created, so the list exists whenever onCheckedChanged runs in ordered
     * mode.
     */
    public void setMode(SelectionMode mode) {
        this.mode = mode;

        if(this.mode == SelectionMode.ORDERED_SELECTION) {
            orderedIndices = new ArrayList<>();
        }
    }

    /**
     * One image in the grid, holding its 1-based index, its URL, the view showing it and its pick
     * order, which is -1 until it is picked in ordered mode; natural order is compareByOrder.
     */
    public static class ImageOption implements Comparable{
        private int index;
        private int order = -1;
        private String url;
        private SelectableView view;

        public ImageOption(int index, String url) {
            this.index = index;
            this.url = url;
        }

        public SelectableView getView() {
            return view;
        }

        public void setView(SelectableView view) {
            this.view = view;
        }

        public int getIndex() {
            return index;
        }

        public String getUrl() {
            return url;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        /**
         * Checked options come before unchecked ones, and two checked options compare by order.
         * Two unchecked ones, or any pair with a missing view, compare equal, so the stable
         * Collections.sort keeps their list order. For example, checked orders 1 and 0 plus one
         * unchecked option sort as order 0, order 1, unchecked.
         */
        public int compareByOrder(ImageOption o) {
            if(view != null && view.isChecked() && o.getView() != null && o.getView().isChecked()) {
                return Integer.valueOf(order).compareTo(Integer.valueOf(o.getOrder()));
            } else if (view != null && view.isChecked() && o.getView() != null && !o.getView().isChecked() ){
                return -1;
            } else if (view != null && !view.isChecked() && o.getView() != null && o.getView().isChecked() ){
                return 1;
            }
            return 0;
        }

        @Override
        public int compareTo(Object another) {
            return compareByOrder((ImageOption) another);
        }
    }

    private String text = null;
    private List<ImageOption> options = null;

    /**
     * Positions taken so far in ordered mode, stored as values; a gap left by an unchecked view is
     * filled before new positions are appended.
     */
    private List<Integer> orderedIndices = null;
    private SelectionMode mode = SelectionMode.SINGLE_SELECTION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClients clients = App.getInstance(getContext()).getApiClients();
        Task t = getChallenge().getTask();
        ChallengeActivity a = ChallengeActivity.fromFragment(this);
        a.showTitle(TaskTitles.getTaskTitle(getContext(), t, getChallenge().getWorkflow()));

        // A missing or non-string text_to_show throws here and is swallowed, so the description is
        // used below.
        try {
            ParameterValue pvText = ParameterUtils.findParameterValue(t, "text_to_show");
            text = ((StringType)pvText.getNamedParameterValue()).getStringValue();
        } catch (Exception ignore) {}
        if(StringUtils.isNullOrEmpty(text)) {
            text = t.getDescription();
        }

        ParameterValue pv = ParameterUtils.findParameterValue(t, "information");
        if(pv == null || pv.getNamedParameterValue() == null || !(pv.getNamedParameterValue() instanceof StringType)) {
            // Canceling leaves an empty option list, so onCreateView still builds an empty grid
            // instead of failing on null.
            finishAsCanceled();
            options = new ArrayList<>();
            return;
        }

        // options
        options = new ArrayList<>();
        // The parameter holds several entries separated by "//". Empty pieces are skipped without
        // using up an index, so "a.png////b.png" gives options 1 and 2. A "//" right after a ":"
        // belongs to a URL's scheme and does not separate.
        String[] urls = ((StringType)pv.getNamedParameterValue()).getStringValue().split("(?<!:)//");
        int i = 1;
        for(String url : urls) {
            if(StringUtils.isNullOrEmpty(url)) {
                continue;
            }
            // Entries not starting with "http" are treated as names and resolved through the API
            // clients.
            if(!url.startsWith("http")) {
                url = clients.getImageUrl(url);
            }
            options.add(new ImageOption(i, url));
            i++;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = inflater.inflate(AppResources.Layout.fragment_challenge_selimgs_main, container, false);

        TextView txtText = (TextView)main.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        if(StringUtils.isNullOrEmpty(text)) {
            txtText.setVisibility(View.GONE);
        } else {
            txtText.setVisibility(View.VISIBLE);
            txtText.setText(text);
        }

        GridLayout grid = (GridLayout)main.findViewById(AppResources.ChallengeIds.activity_challenge_selimgs_grid);
        for(ImageOption option : options) {
            SelectableView optionView = null;
            if(mode == SelectionMode.ORDERED_SELECTION) {
                // The ordered layout carries a number label; storing it as the view's tag lets
                // onCheckedChanged find it, and the label's own tag later holds the chosen
                // position.
                optionView = (SelectableView) inflater.inflate(AppResources.Layout.fragment_challenge_selimgs_order_img, grid, false);
                TextView txtIndex = (TextView) optionView.findViewById(AppResources.ChallengeIds.view_selectable_view_index);
                optionView.setTag(txtIndex);
            } else {
                optionView = (SelectableView) inflater.inflate(AppResources.Layout.fragment_challenge_selimgs_img, grid, false);
            }

            // load image
            DynamicLoadingImageView img = (DynamicLoadingImageView)optionView.getChildAt(0);
            img.setImageURL(option.getUrl());
            // Keeping the view on the option lets submitAnswer and onCheckedChanged read and
            // change its checked state.
            option.setView(optionView);
            optionView.setOnCheckedChangeListener(this);
            grid.addView(optionView);
        }

        View btnSubmit = main.findViewById(AppResources.ChallengeIds.activity_challenge_action_button);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });

        TextView txtBtnSubmit = (TextView)main.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text);
        txtBtnSubmit.setText(AppResources.Strings.task_select_image_button);

        return main;
    }

    /**
     * Send the answer
     */
    private void submitAnswer() {
        NativeDataObject answer = null;
        // Element name and answer type depend on mode: single sends an IntegerType under
        // "image_selection_index", while multi and ordered send a StringType under
        // "image_selections_index".
        String element = null;
        // Multi mode joins the checked indices in grid order, so options 1 and 3 checked give
        // "1//3"; with nothing checked it shows a message and sends nothing.
        if(mode == SelectionMode.MULTI_SELECTION) {
            element = "image_selections_index";
            StringBuilder value = new StringBuilder();
            // multiple indices
            for(ImageOption option : options) {
                if(option.getView().isChecked()) {
                    if(value.length()>0) {
                        value.append("//");
                    }
                    value.append(option.getIndex());
                }
            }
            String newValue = value.toString();
            if(StringUtils.isNullOrEmpty(newValue)) {
                Toast.makeText(getContext(), AppResources.Strings.task_select_image_no_selection, Toast.LENGTH_LONG).show();
                return;
            }

            // build the answer
            answer = new StringType();
            ((StringType)answer).setStringValue(newValue);
        } else if (mode == SelectionMode.SINGLE_SELECTION) {
            element = "image_selection_index";

            // single index
            int resultIndex = -1;
            // onCheckedChanged keeps at most one view checked in single mode; the loop takes the
            // last checked index, and -1 means none, since indices start at 1.
            for(ImageOption option : options) {
                if(option.getView().isChecked()) {
                    resultIndex = option.getIndex();
                }
            }
            if(resultIndex <0 ) {
                Toast.makeText(getContext(), AppResources.Strings.task_select_image_no_selection, Toast.LENGTH_LONG).show();
                return;
            }

            // build the answer
            answer = new IntegerType();
            ((IntegerType)answer).setIntegerValue(resultIndex);

        } else if (mode == SelectionMode.ORDERED_SELECTION) {
            element = "image_selections_index";

            StringBuilder value = new StringBuilder();
            // multiple indices
            int maxOrder = -1;
            int checked = 0;
            // Sorting puts checked options first by order, so the joined string lists indices in
            // pick order; picking image 3 and then image 1 gives "3//1". The sort also reorders
            // options itself, which later loops see.
            Collections.sort(options);
            for(ImageOption option : options) {
                if(option.getView().isChecked()) {
                    if(value.length()>0) {
                        value.append("//");
                    }
                    value.append(option.getIndex());
                    checked++;
                    if(option.getOrder()>maxOrder) maxOrder = option.getOrder();
                }
            }
            String newValue = value.toString();
            if(checked <= 0) {
                Toast.makeText(getContext(), AppResources.Strings.task_select_image_no_selection, Toast.LENGTH_LONG).show();
                return;
            }

            // check maxIndex order
            if(maxOrder != checked-1) { // indices are zero based
                Toast.makeText(getContext(), AppResources.Strings.task_select_image_fix_selection, Toast.LENGTH_LONG).show();
                return;
            }

            // build the answer
            answer = new StringType();
            ((StringType)answer).setStringValue(newValue);
        }

        // send answer
        SendEventTask task = new SendEventTask(getContext(), UniqueNames.withRandomSuffix("sendselimgresult"), getChallenge(), element, answer);
        App.getInstance(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());
        setTaskFromEvent(task);
        task.execute();
    }

    @Override
    protected void onTaskResult(Object o) {
        // Only a Boolean true result finishes the challenge as accepted; anything else makes no
        // call.
        if(o != null && o instanceof Boolean) {
            if((boolean)o) {
                finishAsOk();
            }
        }
    }

    @Override // OnCheckedChangeListener
    public void onCheckedChanged(SelectableView view, boolean isChecked) {
        // isAdded skips changes while the fragment is not attached. In single mode, any check
        // change unchecks every other view, so at most one stays checked.
        if(mode == SelectionMode.SINGLE_SELECTION && isAdded()) {
            // deselect all others
            for(ImageOption option : options) {
                if(option.getView() != view) {
                    option.getView().setChecked(false);
                }
            }
        } else if(mode == SelectionMode.ORDERED_SELECTION && isAdded()) {
            // The number label comes from the view's tag, and the position it last showed comes
            // from the label's tag, which is null until the view has been checked once.
            TextView indexView = (TextView)view.getTag();
            Integer index = (Integer)indexView.getTag();
            int position = -1;
            if(isChecked) {
                // insert the index at the right position
                position = -1;
                // Looks for the first slot i whose stored value is above i, meaning a position was
                // freed; i is then inserted one past the previous value. With [0, 2] left after
                // unchecking position 1, i=1 finds 2 > 1, so position 1 is reused and the list
                // becomes [0, 1, 2].
                for(int i = 0; i < orderedIndices.size(); i++) {
                    if(orderedIndices.get(i) <= i) continue;
                    position = i>0 ? orderedIndices.get(i-1)+1 : 0;
                    orderedIndices.add(position, i);
                    break;
                }
                // With no gap, the next position is one past the last stored value, so [0, 1]
                // gives 2; an empty list starts at 0.
                if(position < 0) {
                    if(orderedIndices.size()>0) {
                        position = orderedIndices.get(orderedIndices.size() - 1) + 1;
                        orderedIndices.add(position);
                    } else {
                        position = 0;
                        orderedIndices.add(position);
                    }
                }
                // The label shows the position 1-based, while the label's tag keeps it 0-based for
                // removal on uncheck.
                indexView.setText("" + (position+1));
                indexView.setTag(position);
                // update index order
                for(ImageOption option : options) {
                    if(option.getView() == view) {
                        option.setOrder(position);
                    }
                }
            } else {
                if(index != null) {
                    // Removing by Integer object drops that value rather than the element at that
                    // index, which frees the position for the next check; the option's order is
                    // left as is and is ignored while the view is unchecked.
                    orderedIndices.remove(index);
                }
            }
        }
    }
}
