/*
 * Lets the player pick one of several paths listed in the task's "userchoicepaths" metadata and
 * sends the chosen path's index as an event. onCreate turns each path into a ChoiceItem labeled
 * with its task's title, or aborts; onCreateView shows the items in a ListView through
 * ChoiceAdapter, whose rows call toggleSelection. Selection is kept both in each ChoiceItem and in
 * the rows' selected flag, and submitAnswer reads only the items. Once the send task returns, the
 * challenge finishes as OK.
 */
package com.selvario.client.android.app.common.challenge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.model2.WorkflowMetadata;
import com.selvario.client.android.app.common.module.view.TaskView;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.task.SendEventTask;

import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Task to choose one of several paths, each shown as a task in a list
 */
public class UserChoiceChallenge extends ChallengeFragment {

    private TextView descriptionView;
    /**
     * Null until onCreate finds paths; onCreateView shows nothing while it is null.
     */
    private List<ChoiceItem> items = null;

    /**
     * Workflow-specific view built in onCreate; the adapter uses it to style each row.
     */
    private TaskView styler = null;

    /**
     * One path with its selected flag; the flag, not the row view, decides what submitAnswer
     * sends.
     */
    public class ChoiceItem {

        private UserChoicePathTask path;
        private String label;
        private boolean selected;

        public ChoiceItem(UserChoicePathTask path, String label) {
            this.path = path;
            this.label = label;
        }

        public UserChoicePathTask getPath() {
            return path;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getLabel() {
            return label;
        }
    }

    public class ChoiceAdapter extends ArrayAdapter<ChoiceItem> {

        private LayoutInflater inflater;
        private TaskView styler = null;

        public ChoiceAdapter(Context context, int resource, List<ChoiceItem> items, TaskView styler) {
            super(context, resource, items);
            inflater = LayoutInflater.from(context);

            this.styler = styler;
        }

        public class ViewHolder {
            public View rowView;
            public TextView textView;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            final ChoiceItem item;
            // Rows are recycled: a new view gets a ViewHolder stored as its tag and a reused one
            // hands it back, so the text view is looked up once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(AppResources.Layout.fragment_challenge_quest_multisel_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(AppResources.ChallengeIds.activity_challenge_quest_multisel_item_text);
                holder.rowView = convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            item = getItem(position);
            holder.textView.setText(item.getLabel());
            // Styling and the click listener are reapplied on every bind, since a recycled row may
            // have shown another item.
            if(styler!=null) {
                styler.applyStyleToMultiSelectQuestionItem(convertView);
            }
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parent is the ListView, which lets toggleSelection clear the other visible
                    // rows.
                    toggleSelection((ListView) parent, v, item);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task task = getChallenge().getTask();

        WorkflowDescriptor wd = getChallenge().getWorkflow();
        styler = App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow());

        Metadata md = ParameterUtils.findMetadata(task.getMetadata(), "userchoicepaths");
        // Only a WorkflowMetadata with a non-empty task list yields choices; anything else aborts
        // and leaves items null.
        if(md instanceof WorkflowMetadata){
            List<UserChoicePathTask> l = ((WorkflowMetadata)md).getTasks();
            if(l!=null && l.size() > 0){
                items = new ArrayList<>();
                for(UserChoicePathTask t:l){
                    // Each label is the title of that path's task within the current workflow.
                    items.add(new ChoiceItem(t, TaskTitles.getTaskTitle(getContext(), t.getTask(), wd)));
                }


            }else{
                finishAsAborted();
            }
        }else{
            finishAsAborted();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An aborted challenge has no paths and shows nothing.
        if (items == null) {
            return null;
        }
        View view = inflater.inflate(AppResources.Layout.fragment_challenge_userchoice_main, container, false);

        Task task = getChallenge().getTask();

        // The task's own name is the title when it has one; otherwise a fixed string is shown.
        if(!StringUtils.isNullOrEmpty(task.getWfontology_Name())){
            ChallengeActivity.fromFragment(this).showTitle(task.getWfontology_Name());
        }else{
            ChallengeActivity.fromFragment(this).showTitle(AppResources.Strings.task_userchoice_title);
        }

        descriptionView = (TextView) view.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        if(!StringUtils.isNullOrEmpty(task.getDescription())) {
            descriptionView.setText(task.getDescription());
            descriptionView.setVisibility(View.VISIBLE);
        }else {
            descriptionView.setVisibility(View.GONE);
        }


        // The adapter wraps the same items list, so selections made on rows are seen by
        // submitAnswer.
        final ChoiceAdapter adapter = new ChoiceAdapter(getContext(), 0, items, styler);
        ListView lv = (ListView) view.findViewById(AppResources.ChallengeIds.activity_challenge_userchoice_list);
        lv.setAdapter(adapter);

        View button = view.findViewById(AppResources.ChallengeIds.activity_challenge_action_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
        TextView tv = (TextView) view.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text);
        tv.setText(AppResources.Strings.task_info_action);

        return view;
    }


    private void submitAnswer(){
        // Counts the selected items and keeps the last one found; exactly one selection is sent,
        // and any other count shows the same toast.
        int sel = 0;
        UserChoicePathTask t = null;
        for(ChoiceItem item:items){
            if(item.isSelected()){
                sel++;
                t = item.getPath();
            }
        }

        if(sel > 0 && sel == 1){
            // the answer is the index of the chosen path
            IntegerType answer = new IntegerType();
            answer.setIntegerValue(t.pathIndex);

            // The event name is "virtual_select_" followed by the challenge URI; the send task is
            // styled for the workflow and set as this fragment's task before it runs.
            SendEventTask sendTask = new SendEventTask(getContext(), UniqueNames.withRandomSuffix("userchoicet1"), getChallenge(), "virtual_select_" + getChallenge().getUri(), answer);
            App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(sendTask, getChallenge().getTask());
            setTaskFromEvent(sendTask);
            sendTask.execute();

        }else if(sel > 1){
            Toast.makeText(this.getContext(), AppResources.Strings.task_userchoice_noselection, Toast.LENGTH_LONG).show();
        }else{
            // no selection
            Toast.makeText(this.getContext(), AppResources.Strings.task_userchoice_noselection, Toast.LENGTH_LONG).show();
        }
    }

    private void toggleSelection(ListView listView, View v, ChoiceItem item) {
        // Tapping a row that is already selected does nothing, so a choice can only be changed by
        // picking another. Otherwise every visible row and every item is cleared first; the tapped
        // row is one of the visible rows, so !v.isSelected() is then true and both the item and
        // the row end up selected.
        if(!item.isSelected()){     // single-option logic
            // make sure all are deselected:
            int count = listView.getChildCount();
            for(int i = 0; i < count; i++) {
                View vi = listView.getChildAt(i);
                vi.setSelected(false);
            }
            for(ChoiceItem i:items){
                i.setSelected(false);
            }
            item.setSelected(!v.isSelected());
            v.setSelected(!v.isSelected());
        }
    }


    @Override
    protected void onTaskResult(Object result) {
        // Any result, including false or null, finishes the challenge as OK.
        finishAsOk();
    }
}
