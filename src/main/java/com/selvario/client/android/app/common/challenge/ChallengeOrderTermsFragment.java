/*
 * Shows an ordering challenge: the terms in the task's "terms" parameter are shuffled and shown in
 * a drag-and-drop list, which the user reorders before submitting. onCreate wraps each term in a
 * TermItem that holds its 0-based position, or finishes as aborted when the parameter is missing,
 * of the wrong type or empty. onCreateView shows the "information" text, falling back to the task
 * description, and connects the DragListView to a TermItemAdapter. After each drag, every item's
 * position is reset to its list index, and the adapter shows that index plus one as the item's
 * ordinal. Submit sends the terms in the adapter's current order as a "terms_answer" event, and
 * only a true Boolean result finishes as OK.
 */
package com.selvario.client.android.app.common.challenge;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.Term;
import es.bellalia.citius.hmb.model.TermsAndDefinitions;
import es.bellalia.citius.hmb.model.TermsAndDefinitionsAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Challenge for tasks of class "Order Terms And Definitions"
 */
public class ChallengeOrderTermsFragment extends ChallengeFragment {
    /**
     * Term with its current position in the list
     */
    private static class TermItem {
        private Term term;
        /**
         * Zero-based index in the list; the adapter shows it plus one.
         */
        private int position;

        public TermItem(Term term, int position) {
            this.term = term;
            this.position = position;
        }

        public Term getTerm() {
            return term;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Called for every item when a drag ends, so positions follow the list order.
         */
        public void setPosition(int pos) {
            this.position = pos;
        }
    }

    /**
     * List of items (the order can be changed during the task)
     */
    private List<TermItem> items = null;

    /**
     * Drag-n-drop view
     */
    private DragListView list = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task task = getChallenge().getTask();

        ParameterValue pvterms = ParameterUtils.findParameterValue(task, "terms");
        // A missing parameter, or one whose value is not a TermsAndDefinitions, aborts the
        // challenge.
        if (pvterms != null && pvterms.getNamedParameterValue() instanceof TermsAndDefinitions) {
            TermsAndDefinitions terms = (TermsAndDefinitions) pvterms.getNamedParameterValue();
            items = new ArrayList<>();
            // Null or empty terms abort the challenge after items has already been set to an empty
            // list.
            if (terms.getTerms() == null || terms.getTerms().size() <= 0) {
                finishAsAborted();
                return;
            }

            int pos = 0;
            // Shuffles the list that getTerms returns in place, so the user starts from a random
            // order.
            Collections.shuffle(terms.getTerms());
            for (Term term : terms.getTerms()) {
                // Each term gets a URI here because getUniqueItemId hashes it to make the list's
                // stable ids.
                term.genURI();
                // pos++ gives positions 0, 1, 2 and so on, in shuffled order.
                items.add(new TermItem(term, pos++));
            }
            ChallengeActivity.fromFragment(this).showTitle(TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow()));
        } else {
            finishAsAborted();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // load main layout
        final View v = inflater.inflate(AppResources.Layout.fragment_challenge_orderterms_main, container, false);
        Task task = getChallenge().getTask();

        // show description, if any
        TextView description = v.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        String text = null;
        ParameterValue pvinfodesc = ParameterUtils.findParameterValue(task, "information");
        // A non-empty "information" string is preferred. If it is absent, empty or not a
        // StringType, the task description is used instead.
        if (pvinfodesc != null && pvinfodesc.getNamedParameterValue() != null && pvinfodesc.getNamedParameterValue() instanceof StringType && !StringUtils.isNullOrEmpty(((StringType) pvinfodesc.getNamedParameterValue()).getStringValue())) {
            text = ((StringType) pvinfodesc.getNamedParameterValue()).getStringValue();
        } else {
            if (!StringUtils.isNullOrEmpty(task.getDescription())) {
                text = task.getDescription();
            }
        }

        // With neither text available, the description view is hidden rather than left blank.
        if (StringUtils.isNullOrEmpty(text)) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(text);
            description.setVisibility(View.VISIBLE);
        }

        // Drag-n-drop component
        list = v.findViewById(AppResources.ChallengeIds.activity_challenge_orderterms_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Items are dragged by the handler view; false is passed on to each view holder as
        // dragOnLongPress.
        TermItemAdapter listAdapter = new TermItemAdapter(items, AppResources.Layout.fragment_challenge_orderterms_item, AppResources.ChallengeIds.activity_challenge_orderterms_item_handler, false);
        list.setAdapter(listAdapter, true);
        list.setCanDragHorizontally(false);
        list.setCustomDragItem(null);
        list.getRecyclerView().setVerticalScrollBarEnabled(true);
        // The floating view during a drag uses the same item layout, filled in by TermDragItem.
        list.setCustomDragItem(new TermDragItem(getContext(), AppResources.Layout.fragment_challenge_orderterms_item));
        list.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {

            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {

            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Renumbers from the adapter's list after every drop. For example, if the third of
                // three items is moved to the top, it gets position 0 and its next bind shows
                // ordinal 1.
                List<TermItem> l = ((TermItemAdapter) list.getAdapter()).getItemList();
                for (int i=0; i<l.size(); i++) {
                    l.get(i).setPosition(i);
                }
            }
        });

        // "Submit" button
        v.findViewById(AppResources.ChallengeIds.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
        ((TextView)v.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text)).setText(AppResources.Strings.task_orderterms_action);
        return v;
    }

    /**
     * Sends "terms_answer" event with the current items order
     */
    private void submitAnswer() {
        if (isOverlayShown()) {
            return;
        }

        // The adapter's list reflects every drag, so its order is the submitted answer.
        List<TermItem> listItems = ((TermItemAdapter)list.getAdapter()).getItemList();
        List<Term> terms = new ArrayList<>();
        for (TermItem ti : listItems) {
            terms.add(ti.getTerm());
        }
        TermsAndDefinitionsAnswer tdAnswer = new TermsAndDefinitionsAnswer();
        tdAnswer.setTerms(terms);
        SendEventTask task = new SendEventTask(
                getContext(), UniqueNames.withRandomSuffix("sendordertermssanswer"),
                getChallenge(), "terms_answer", tdAnswer);
        App.from(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());
        setTaskFromEvent(task);
        task.execute();
    }

    @Override
    protected void onTaskResult(Object result) {
        // Only a true Boolean result finishes the challenge; anything else leaves it open for
        // another try.
        if (result != null && result instanceof Boolean && (boolean) result) {
            finishAsOk();
        }
    }

    /**
     * Item for drag-n-drop list
     */
    private static class TermDragItem extends DragItem {
        public TermDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Copies the term text from the pressed row into the floating drag view so that it
            // shows the same term.
            CharSequence text = ((TextView) clickedView.findViewById(AppResources.ChallengeIds.activity_challenge_orderterms_item_text)).getText();
            ((TextView) dragView.findViewById(AppResources.ChallengeIds.activity_challenge_orderterms_item_text)).setText(text);
        }
    }

    /**
     * Adapter for drag-n-drop lists
     */
    private static class TermItemAdapter extends DragItemAdapter<TermItem, TermItemAdapter.TermViewHolder> {
        private int layoutResId;
        private int handleResId;
        private boolean dragOnLongPress;

        public TermItemAdapter(List<TermItem> list, int layoutResId, int handleResId, boolean dragOnLongPress) {
            super();
            this.dragOnLongPress = dragOnLongPress;
            this.layoutResId = layoutResId;
            this.handleResId = handleResId;
            // Stable ids come from getUniqueItemId, the hash of each term's URI.
            setHasStableIds(true);
            setItemList(list);
        }

        @Override
        public TermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            return new TermViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TermViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TermItem item = mItemList.get(position);
            holder.termView.setText(item.getTerm().getTerm());
            // The ordinal comes from the stored position, not from the adapter position that is
            // passed in.
            holder.ordinalView.setText(""+(item.getPosition()+1));
        }

        @Override
        public long getUniqueItemId(int position) {
            // Depends on genURI having been called for every term in onCreate.
            return mItemList.get(position).getTerm().getURI().hashCode();
        }

        public class TermViewHolder extends DragItemAdapter.ViewHolder {
            public TextView termView;
            public TextView ordinalView;

            public TermViewHolder(final View itemView) {
                // As an inner class, the holder reads the enclosing adapter's handle id and
                // long-press flag.
                super(itemView, handleResId, dragOnLongPress);
                termView = itemView.findViewById(AppResources.ChallengeIds.activity_challenge_orderterms_item_text);
                ordinalView = itemView.findViewById(AppResources.ChallengeIds.activity_challenge_orderterms_item_ord);
            }
        }
    }
}
