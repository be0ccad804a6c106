/*
 * Builds a matching exercise from a task's "terms" parameter, lets the player pair cards on a
 * grid, and sends the pairs back as a terms-and-definitions answer. onCreate reads the task once
 * and fills the shuffled card list and its pair count, or aborts the challenge. onCreateView turns
 * each card into a grid cell and binds it to a TermMatchingController, whose matched slots
 * submitAnswer reads when the action button is tapped. In image mode the counterparts of terms are
 * pictures listed in the "information" parameter instead of the terms' own definitions. The send
 * task reports back through onTaskResult.
 */
package com.selvario.client.android.app.common.challenge;

import android.content.Context;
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
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.TermMatchingController;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.StringUtils;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.Term;
import es.bellalia.citius.hmb.model.TermsAndDefinitions;
import es.bellalia.citius.hmb.model.TermsAndDefinitionsAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Task to match terms with their definitions or with images
 */
public class TermsDefsChallenge extends ChallengeFragment {

    /**
     * Created in onCreateView from pairCount; it holds the pairings that submitAnswer reads back
     * through getCards.
     */
    private TermMatchingController board = null;
    /**
     * Shuffled term, definition and image cards; stays null when the "terms" parameter is missing
     * or of another type, which onCreateView uses to show nothing.
     */
    private List<TermMatchingController.MatchCard> items = null;

    /**
     * The number of pairs the cards can form, worked out in onCreate; it stays -1 when no terms
     * were read.
     */
    private int pairCount = -1;

    /**
     * Text shown over the grid; it stays null when neither the chosen parameter nor the task
     * description has text, and the view is then hidden.
     */
    private String description = null;

    /**
     * Picture counterpart: text keeps the raw piece from the list and url the address it loads
     * from. toString gives the raw piece, so that is what submitAnswer sends as the definition.
     */
    public static class ImageTerm {
        private String text;
        private String url;

        public ImageTerm(String text, String url) {
            this.text = text;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return text;
        }
    }
    /**
     * Text card; the two factories fix whether it counts as a term or as a definition, which is
     * what onCreate counts pairs by.
     */
    public static class TextItem<T> extends TermMatchingController.MatchCard<T> {
        private TextItem(Context context, T value, boolean isTerm) {
            super(context, value, isTerm);
        }

        public static <T> TextItem<T> createTerm(Context context, T value) {
            return new TextItem<>(context, value, true);
        }

        public static <T> TextItem<T> createDefinition(Context context, T value) {
            return new TextItem<>(context, value, false);
        }

        /**
         * Colors the first child of the card's layout rather than its root, so highlights land
         * inside the cell; resetBackgroundColor restores defaultColor on the same child.
         */
        @Override
        public void setBackgroundColor(int color) {
            ((ViewGroup) this.getView()).getChildAt(0).setBackgroundColor(color);
        }

        @Override
        public void resetBackgroundColor() {
            ((ViewGroup) this.getView()).getChildAt(0).setBackgroundColor(this.defaultColor);
        }
    }
    /**
     * Picture card; it is always created as a non-term, so in image mode each picture counts on
     * the definition side of pairCount.
     */
    public static class ImageItem extends TermMatchingController.MatchCard<ImageTerm> {
        private ImageItem(Context context, ImageTerm value) {
            super(context, value, false);
        }

        public static ImageItem create(Context context, ImageTerm value) {
            return new ImageItem(context, value);
        }

        @Override
        public void setBackgroundColor(int color) {
            ((ViewGroup) this.getView()).getChildAt(0).setBackgroundColor(color);
        }

        @Override
        public void resetBackgroundColor() {
            ((ViewGroup) this.getView()).getChildAt(0).setBackgroundColor(this.defaultColor);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task task = getChallenge().getTask();
        // Image mode is chosen by the operator URI; it decides both where the description comes
        // from and whether definitions or pictures fill the other side of the grid.
        boolean image = task.getOperator().getURI().contains("SelvarioTermsAndImages_Operator");

        // In image mode "information" holds the picture list, so the description comes from
        // "text_to_show" instead; a non-empty string parameter wins over the task's own
        // description.
        ParameterValue descParameter = image? ParameterUtils.findParameterValue(task, "text_to_show")
                : ParameterUtils.findParameterValue(task, "information");
        if(descParameter!=null && descParameter.getNamedParameterValue()!=null
                && descParameter.getNamedParameterValue() instanceof StringType && !StringUtils.isNullOrEmpty(
                ((StringType)descParameter.getNamedParameterValue()).getStringValue())) {
            description = ((StringType)descParameter.getNamedParameterValue()).getStringValue();
        }else if(!StringUtils.isNullOrEmpty(task.getDescription())){
            description = task.getDescription();
        }

        ParameterValue param = ParameterUtils.findParameterValue(task, "terms");
        if(param !=null && param.getNamedParameterValue() instanceof TermsAndDefinitions){
            TermsAndDefinitions termsAndDefinitions = (TermsAndDefinitions)param.getNamedParameterValue();

            items = new ArrayList<>();
            if(termsAndDefinitions.getTerms()!=null && termsAndDefinitions.getTerms().size() > 0) {
                for (Term t : termsAndDefinitions.getTerms()) {
                    // genURI is called on each term before its text becomes a term card.
                    t.genURI();
                    items.add(TextItem.createTerm(getContext(), t.getTerm()));
                    // Empty definitions add no card, and in image mode every definition is
                    // skipped, so the other side comes only from the pictures.
                    if (!StringUtils.isNullOrEmpty(t.getDefinition()) && ! image) {
                        items.add(TextItem.createDefinition(getContext(), t.getDefinition()));
                    }
                }

                if(image){
                    // the images come as a "//"-separated list of URLs or image names
                    ParameterValue imgParameter = ParameterUtils.findParameterValue(task, "information");
                    if(imgParameter !=null && imgParameter.getNamedParameterValue()!=null
                            && !(imgParameter.getNamedParameterValue() instanceof StringType)){
                        finishAsAborted();
                    }

                    if(imgParameter !=null && imgParameter.getNamedParameterValue()!=null
                            && imgParameter.getNamedParameterValue() instanceof StringType) {
                        ApiClients apiClients = App.get(getContext()).getApiClients();
                        // Example: "cat.png//dog.png" gives two image cards. Empty pieces, such as
                        // the first one from a leading "//" or one from "////", are skipped below.
                        // A "//" right after a ":" belongs to a URL's scheme and does not separate.
                        String[] pieces = ((StringType) imgParameter.getNamedParameterValue()).getStringValue().split("(?<!:)//");
                        for (String p : pieces) {
                            if (!StringUtils.isNullOrEmpty(p)) {
                                // Pieces starting with "http" are used as given; any other piece,
                                // such as "cat.png", is turned into an address by the API client's
                                // getImageUrl.
                                String url = p.startsWith("http")? p : apiClients.getImageUrl(p);
                                items.add(ImageItem.create(getContext(), new ImageTerm(p, url)));
                            }
                        }
                    }
                }

                // calculate pairs to match
                int terms = 0, defs = 0;
                for (TermMatchingController.MatchCard card : items) {
                    if (card.isTerm()) {
                        terms++;
                    } else {
                        defs++;
                    }
                }
                // Example: three terms, one with an empty definition, give three term cards and
                // two definition cards, so pairCount is 2.
                pairCount = Math.min(terms, defs);


                // A fixed seed gives the same card order every time the same list is shuffled.
                Collections.shuffle(items, new Random(56));
                ChallengeActivity.fromFragment(this).showTitle(TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow() ));
            }else{
                // An empty or null term list aborts; items is already an empty list here, unlike
                // the branch below where it stays null.
                finishAsAborted();
            }
        }else{
            finishAsAborted();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An aborted challenge has no cards and shows nothing.
        if (items == null) {
            return null;
        }
        View view = inflater.inflate(AppResources.Layout.fragment_challenge_termsdefs_main, container, false);

        Task task = getChallenge().getTask();

        TextView descView = (TextView) view.findViewById(AppResources.ChallengeIds.activity_challenge_description);
        if(StringUtils.isNullOrEmpty(description)) {
            descView.setVisibility(View.GONE);
        }else{
            descView.setText(description);
            descView.setVisibility(View.VISIBLE);
        }

        // The controller receives pairCount, the number of pairs this grid can form.
        board = new TermMatchingController(getContext(), pairCount);

        ViewGroup vg;
        GridLayout gl =  (GridLayout) view.findViewById(AppResources.ChallengeIds.activity_challenge_termsdefs_grid);
        for (TermMatchingController.MatchCard card : items) {
            if (card instanceof TextItem) {
                TextItem t = (TextItem) card;
                if (card.isTerm()) {
                    vg = (ViewGroup) inflater.inflate(AppResources.Layout.fragment_challenge_termsdefs_term_item, gl, false);
                } else {
                    vg = (ViewGroup) inflater.inflate(AppResources.Layout.fragment_challenge_termsdefs_def_item, gl, false);
                }
                TextView tv = (TextView) vg.findViewById(AppResources.ChallengeIds.activity_challenge_termsdefs_item_text);
                // TextItem values are the Strings read from the terms, so both casts hold.
                tv.setText((CharSequence) t.getValue());
                // Texts over 50 characters take two grid columns; shorter ones take one.
                if (((String) t.getValue()).length() > 50) {
                    GridLayout.LayoutParams param = (GridLayout.LayoutParams) vg.getLayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 2, GridLayout.FILL);
                    vg.setLayoutParams(param);
                }
                // The card is linked to its cell for the controller before the cell joins the
                // grid.
                board.bindCard(card, vg);

                gl.addView(vg);
            } else if (card instanceof ImageItem) {
                ImageItem t = (ImageItem) card;
                vg = (ViewGroup) inflater.inflate(AppResources.Layout.fragment_challenge_termsdefs_imgdef_item, gl, false);
                DynamicLoadingImageView imageView = (DynamicLoadingImageView) vg.findViewById(AppResources.ChallengeIds.activity_challenge_termsdefs_item_img);
                imageView.setImageURL(t.getValue().getUrl());

                // Pictures always span two columns.
                GridLayout.LayoutParams param = (GridLayout.LayoutParams) vg.getLayoutParams();
                param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 2, GridLayout.FILL);
                vg.setLayoutParams(param);

                board.bindCard(card, vg);

                gl.addView(vg);
            }

        }

        View button = view.findViewById(AppResources.ChallengeIds.activity_challenge_action_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
        TextView tv = (TextView) view.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text);
        tv.setText(AppResources.Strings.task_termsdefs_action);

        return view;
    }


    private void submitAnswer() {
        // Taps are ignored while an overlay is shown, and until the board reports every pair
        // matched a toast asks the player to finish.
        if (this.isOverlayShown()) {
            return;
        }
        if (!this.board.isAllMatched()) {
            Toast.makeText(this.getContext(), AppResources.Strings.task_termsdefs_error_no_selection, Toast.LENGTH_LONG).show();
            return;
        }

        TermsAndDefinitionsAnswer answer = new TermsAndDefinitionsAnswer();
        List<Term> terms = new ArrayList<>();
        for (TermMatchingController.CardSlot pair : this.board.getCards()) {
            Term term = new Term();

            // Each slot gives a primary card, whose value is cast to String, and a secondary card
            // whose toString becomes the definition; for a picture that is its raw piece, such as
            // "cat.png", not the resolved URL.
            term.setTerm((String) pair.getPrimary().getValue());
            term.setDefinition(pair.getSecondary().getValue().toString());

            terms.add(term);
        }
        answer.setTerms(terms);

        for(Term t:terms){
            System.out.println("T: "+t.getTerm()+" -> "+t.getDefinition());
        }

        // The random suffix gives each submission its own task name; the answer travels under the
        // "terms_answer" event.
        SendEventTask sendTask = new SendEventTask(getContext(), UniqueNames.withRandomSuffix("sendtermsdefsanswer"), getChallenge(), "terms_answer", answer);
        // The send task gets the workflow's feedback style and is set as this fragment's task
        // before it is launched.
        App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(sendTask, getChallenge().getTask());
        setTaskFromEvent(sendTask);
        sendTask.execute();
    }

    @Override
    protected void onTaskResult(Object result) {
        // Only a Boolean true closes the challenge; false, null or any other result leaves the
        // grid open for another try.
        if (result != null && result instanceof Boolean && ((Boolean) result)) {
            finishAsOk();
        }
    }
}
