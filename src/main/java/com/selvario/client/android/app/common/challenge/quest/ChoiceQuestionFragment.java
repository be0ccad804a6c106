/*
 * Shows a choice question as a checkable list and turns the checked options into an answer object.
 * One of the three load methods must run before the fragment starts, because they fill the option
 * list, question id, text and type that onStart and onCreateView read. onStart builds the adapter
 * over that list and copies each item's checked flag to the list view. Clicks then update the
 * flags, and createAnswer reads them through getSelectedOptions to build a multiple, single or
 * true/false answer. True/false questions use two options built here, with URI "true" and "false".
 */
package com.selvario.client.android.app.common.challenge.quest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.module.view.TaskView;

import es.bellalia.citius.hmb.model.MultipleAnswerQuestion;
import es.bellalia.citius.hmb.model.MultipleAnswerQuestionAnswer;
import es.bellalia.citius.hmb.model.Option;
import es.bellalia.citius.hmb.model.QuestionAnswer;
import es.bellalia.citius.hmb.model.SingleAnswerQuestion;
import es.bellalia.citius.hmb.model.SingleAnswerQuestionAnswer;
import es.bellalia.citius.hmb.model.TrueOrFalseQuestion;
import es.bellalia.citius.hmb.model.TrueOrFalseQuestionAnswer;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQuestionFragment extends ListFragment implements AnswerProvider {

    /**
     * Null until a load method runs. Holds the checked state itself, so onStart can rebuild the
     * adapter and restore the checks from these items.
     */
    private List<OptionItem> options = null;

    /**
     * Decides both the list's choice mode in onStart and which answer class createAnswer builds.
     */
    private QuestionType type;
    private String questionText = null;
    private String questionId = null;

    /**
     * Optional and handed to each new adapter, which skips styling while it is null.
     */
    private TaskView styler = null;

    public static enum QuestionType {
        MULTISEL, SINGLESEL, TRUEFALSE;
    }

    public void loadMultipleQuestion(MultipleAnswerQuestion question) {
        options = new ArrayList<OptionItem>();
        for (Option option : question.getOptions()) {
            options.add(new OptionItem(option));
        }
        questionId = question.getReferenceId();
        questionText = question.getText();
        type = QuestionType.MULTISEL;
    }

    public void loadSingleQuestion(SingleAnswerQuestion question) {
        options = new ArrayList<OptionItem>();
        for (Option option : question.getOptions()) {
            options.add(new OptionItem(option));
        }
        questionId = question.getReferenceId();
        questionText = question.getText();
        type = QuestionType.SINGLESEL;
    }

    /**
     * The URIs "true" and "false" are what createAnswer compares against. Only the shown labels
     * come from string resources, which is why a Context is needed.
     */
    public void loadTrueFalseQuestion(Context context, TrueOrFalseQuestion question) {
        options = new ArrayList<OptionItem>();
        Option option = new Option();
        option.setURI("true");
        option.setText(context.getString(AppResources.Strings.task_questionnaire_true_option));
        Option option2 = new Option();
        option2.setURI("false");
        option2.setText(context.getString(AppResources.Strings.task_questionnaire_false_option));

        options.add(new OptionItem(option));
        options.add(new OptionItem(option2));
        questionText = question.getText();
        questionId = question.getReferenceId();
        type = QuestionType.TRUEFALSE;
    }

    public void setStyler(TaskView styler) {
        this.styler = styler;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is built on every start over the same options list, so checked flags set
        // by earlier clicks are kept. getView inflates its own item layout rather than the layout
        // id passed here.
        setListAdapter(new OptionAdapter(getContext(), android.R.layout.simple_list_item_multiple_choice,
                options, styler));
        getListView().setItemsCanFocus(false);

        // Only multi-select allows several checks; single select and true/false both use single
        // choice mode.
        if (type == QuestionType.MULTISEL) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        // Copies each item's flag to the list view so the visible checks match the stored state,
        // e.g. after returning to a started fragment.
        for (int i = 0; i < options.size(); i++) {
            getListView().setItemChecked(i, options.get(i).isChecked());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.fragment_challenge_quest_multisel, container,
                false);
        TextView textView = (TextView) view.findViewById(AppResources.ChallengeIds.activity_challenge_quest_question);
        textView.setText(questionText);
        return view;
    }

    @Override
    public QuestionAnswer createAnswer() throws AnswerMissingException {
        QuestionAnswer answer = null;
        // Options are gathered in list order. An empty selection throws instead of returning an
        // answer.
        List<Option> options = getSelectedOptions();
        if (options.size() > 0) {
            if (type == QuestionType.MULTISEL) {
                MultipleAnswerQuestionAnswer multip = new MultipleAnswerQuestionAnswer();
                multip.setQuestionId(questionId);
                multip.setSelectedOptions(options);
                answer = multip;
            } else if (type == QuestionType.SINGLESEL) {
                SingleAnswerQuestionAnswer singleAnswer = new SingleAnswerQuestionAnswer();
                singleAnswer.setQuestionId(questionId);
                // onListItemClick leaves at most one item checked outside multi-select, so index 0
                // is the chosen option.
                singleAnswer.setSelectedOption(options.get(0));
                answer = singleAnswer;
            } else if (type == QuestionType.TRUEFALSE) {
                TrueOrFalseQuestionAnswer trueFalse = new TrueOrFalseQuestionAnswer();
                // The selected option is one of the two built in loadTrueFalseQuestion, so its URI
                // decides the value: "true" gives true, "false" gives false.
                trueFalse.setBooleanResponse("true".equals(options.get(0).getURI()));
                trueFalse.setQuestionId(questionId);
                answer = trueFalse;
            }
            return answer;
        } else {
            throw new AnswerMissingException();
        }
    }

    /**
     * Returns the checked options in list order, not click order, e.g. checking item 2 then item 0
     * yields [0, 2].
     */
    public List<Option> getSelectedOptions() {
        List<Option> options = new ArrayList<Option>();
        for (OptionItem item : this.options) {
            if (item.isChecked()) {
                options.add(item.getOption());
            }
        }
        return options;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Multi-select toggles the clicked item. Otherwise all flags are cleared and the clicked
        // one set, so clicking index 1 after index 0 leaves only 1 checked, and clicking a checked
        // item again keeps it checked.
        if (type == QuestionType.MULTISEL) {
            options.get(position).setChecked(!options.get(position).isChecked());
        } else {
            for (OptionItem item : options) {
                item.setChecked(false);
            }
            options.get(position).setChecked(true);
        }
    }

    public class OptionAdapter extends ArrayAdapter<OptionItem> {

        private TaskView styler = null;
        private LayoutInflater inflater;

        public OptionAdapter(Context context, int textViewResourceId,
                             List<OptionItem> objects, TaskView styler) {
            super(context, textViewResourceId, objects);
            this.inflater = LayoutInflater.from(context);
            this.styler = styler;
        }

        public class OptionViewHolder {
            public TextView text;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Holder pattern: the text view is looked up once per inflated view and reused when
            // the list recycles that view.
            if (view == null) {
                view = inflater.inflate(AppResources.Layout.fragment_challenge_quest_multisel_item, null);
                OptionViewHolder holder = new OptionViewHolder();
                holder.text = (TextView)view.findViewById(AppResources.ChallengeIds.activity_challenge_quest_multisel_item_text);
                view.setTag(holder);
            }
            OptionViewHolder holder = (OptionViewHolder)view.getTag();
            OptionItem item = getItem(position);
            holder.text.setText(item.getText());

            // Style is reapplied on every bind, since a recycled view may come from any position.
            if (styler != null) {
                styler.applyStyleToMultiSelectQuestionItem(view);
            }
            return view;
        }
    }

    /**
     * Pairs an option with a checked flag that starts false.
     */
    public class OptionItem {
        private Option option;
        private boolean checked;

        public OptionItem(Option option) {
            this.option = option;
        }

        public Option getOption() {
            return option;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getText() {
            return option.getText();
        }
    }
}
