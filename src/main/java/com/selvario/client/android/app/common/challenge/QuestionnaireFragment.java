/*
 * Builds a paged questionnaire from the current task's parameters and sends the collected answers
 * as an event. onCreate turns the optional questionnaire reference, the operator URI and the media
 * parameters into an ordered list of page fragments. onCreateView wires a ViewPager and the
 * previous/next/send buttons over that same list. currentPosition is shared by the buttons and the
 * pager listener, and updateNavigation redraws the buttons from it. On the last page the next
 * action becomes submitAnswers, which asks each AnswerProvider page for its answer, builds a
 * SendEventTask and executes it; onTaskResult finishes the challenge when the task reports true.
 */
package com.selvario.client.android.app.common.challenge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.challenge.quest.AnswerProvider;
import com.selvario.client.android.app.common.challenge.quest.BackHandler;
import com.selvario.client.android.app.common.challenge.quest.ChoiceQuestionFragment;
import com.selvario.client.android.app.common.challenge.quest.HtmlInfoFragment;
import com.selvario.client.android.app.common.challenge.quest.QuestionInfoFragment;
import com.selvario.client.android.app.common.challenge.quest.TextQuestionFragment;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.app.common.model2.MediaSource;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.ui.ActionButtonHolder;
import com.selvario.client.android.app.common.media.ParameterUtils;
import com.selvario.client.android.app.common.media.ViewAnimator;

import es.bellalia.citius.hmb.model.MultipleAnswerQuestion;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.Question;
import es.bellalia.citius.hmb.model.QuestionAnswer;
import es.bellalia.citius.hmb.model.QuestionnaireAnswer;
import es.bellalia.citius.hmb.model.QuestionnaireReference;
import es.bellalia.citius.hmb.model.SingleAnswerQuestion;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.TextQuestion;
import es.bellalia.citius.hmb.model.TextQuestionAnswer;
import es.bellalia.citius.hmb.model.TrueOrFalseQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Questionnaires with several types of questions.
 */
public class QuestionnaireFragment extends ChallengeFragment {

    /**
     * Set only when the task's "questionnaire" parameter holds a QuestionnaireReference. It stays
     * null when the parameter is absent, which is allowed and leaves only the header, media and
     * audio-text pages.
     */
    private QuestionnaireReference questionnaire;

    /**
     * Index into items used by the navigation buttons. goPrevious, goNext and a swipe of the pager
     * change it.
     */
    private int currentPosition = 0; // current page position
    /**
     * Pages in display order: header, extra media pages, the audio text question, then one page
     * per supported question. Built in onCreate and read by the adapter, the navigation methods
     * and submitAnswers; stays null when onCreate cancels on a mistyped questionnaire parameter.
     */
    private List<Fragment> items = null;

    /**
     * Created in onCreateView; scrollToPage and isFinishOnBack check it for null because they can
     * run before a view exists.
     */
    private ViewPager pager = null;
    private FragmentPagerAdapter pagerAdapter = null;

    /**
     * Navigation bar: the container acts as the previous button, and the primary and secondary
     * views both act as next, with the secondary labelled as send.
     */
    private ActionButtonHolder views = null;
    /**
     * True only for the audio-question operator; it switches submitAnswers from a questionnaire
     * answer to a single string response.
     */
    private boolean isAudioQuestion = false;

    // fragment creation: reads the task parameters and builds the pages
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // find information in task parameters
        Task task = getChallenge().getTask();
        // Null here means the task has no such parameter, which is accepted; a value of any other
        // type cancels the challenge below.
        ParameterValue questionnaireParam = ParameterUtils.findParameterValue(task, "questionnaire");

        // parameter has an unexpected type, so stop actions
        if (questionnaireParam != null && !(questionnaireParam.getNamedParameterValue() instanceof QuestionnaireReference)) {
            // Returns before items is created, so no pages exist and onCreateView builds no view.
            finishAsCanceled();
            return;
        }

        if (questionnaireParam != null) {
            this.questionnaire = (QuestionnaireReference) questionnaireParam.getNamedParameterValue();
        }

        // start filling items
        this.items = new ArrayList<Fragment>();

        // fill task title
        String taskTitle = TaskTitles.getTaskTitle(getContext(), task, getChallenge().getWorkflow());
        ChallengeActivity.fromFragment(this).showTitle(taskTitle);

        // insert header (or media, depending on the task)
        QuestionInfoFragment.QuestionInfo info = new QuestionInfoFragment.QuestionInfo();
        if (this.questionnaire != null) {
            info.setReference(getContext(), task.getOperator().getURI(), this.questionnaire);
        }
        info.setTask(task);

        // video questionnaire
        if (task.getOperator().getURI().contains("SelvarioQuestionnaireVideo_Operator")) {
            ParameterValue informationValueVideo = ParameterUtils.findParameterValue(task, "information");
            if (informationValueVideo != null && informationValueVideo.getNamedParameterValue() != null && informationValueVideo.getNamedParameterValue() instanceof StringType) {
                info.setMedia(new MediaSource(((StringType) informationValueVideo.getNamedParameterValue()).getStringValue()));
            }
        } else
        // audio question
        if (task.getOperator().getURI().contains("SelvarioAudioQuestion_Operator")) {
            this.isAudioQuestion = true;
            ParameterValue informationValueAudioParam = ParameterUtils.findParameterValue(task, "information");

            if (informationValueAudioParam != null && informationValueAudioParam.getNamedParameterValue() != null && informationValueAudioParam.getNamedParameterValue() instanceof StringType) {
                String audioUrl = ((StringType) informationValueAudioParam.getNamedParameterValue()).getStringValue();

                String mediaPath;
                // Both http and https URLs pass this prefix test; anything else is treated as an
                // audio id and turned into a URL by the API client.
                if (audioUrl.startsWith("http")) { // external URL
                    mediaPath = audioUrl;
                } else { // audio id, resolve its URL
                    mediaPath = App.get(getContext()).getApiClients().getAudioUrl(audioUrl);
                }

                info.setMedia(new MediaSource(mediaPath, "audio/*"));

            }

            // text of the question
            ParameterValue sentenceParam = ParameterUtils.findParameterValue(task, "text_to_show");

            // A missing or non-string text_to_show aborts the challenge. Otherwise the sentence
            // becomes a text question page, added now; the header and media pages are inserted in
            // front of it later, so it ends up after them.
            if (sentenceParam != null && sentenceParam.getNamedParameterValue() instanceof StringType) {
                TextQuestion question = new TextQuestion();
                question.setText(((StringType) sentenceParam.getNamedParameterValue()).getStringValue());

                TextQuestionFragment pageFragment = new TextQuestionFragment();
                pageFragment.setQuestion(question);

                items.add(pageFragment);
            } else {
                // abort, we cannot show the question
                finishAsAborted();
                return;
            }


        } else
        // image questionnaire
        if (task.getOperator().getURI().contains("SelvarioQuestionnaireImage_Operator")) {
            // nothing extra to add
        }

        // Clears the header text when it equals the task title already shown by the activity, so
        // the same text is not displayed twice.
        if (info.getDisplayText() != null && taskTitle.equals(info.getDisplayText())) {
            info.setDisplayText(null);
        }
        // Insertion point just after the header: 0 without a header page and 1 with one. It
        // advances with each media page so those pages keep their order.
        int baseIndex = 0;

        if (!info.isEmpty()) {
            QuestionInfoFragment infoFragment = new QuestionInfoFragment();
            infoFragment.setInfo(info);

            items.add(0, infoFragment);
            baseIndex = 1;
        }

        // get media URLs (if any)
        List<MediaSource> extraResources = new ArrayList<MediaSource>();
        // Collects media URLs first, with no type, then file URLs typed as audio, so media pages
        // come before audio pages.
        if (info.hasMediaUrls()) {
            for (String mediaUrl : info.getMediaUrls()) {
                extraResources.add(new MediaSource(mediaUrl));
            }
        }

        // get audio/file URLs (if any)
        if (info.hasFileUrls()) {
            for (String audioUrl : info.getFileUrls()) {
                extraResources.add(new MediaSource(audioUrl, "audio/*"));
            }
        }

        if (extraResources.size() > 0) {
            for (int i = 0; i < extraResources.size(); i++) {
                // When the header has no images, the first resource is shown inside the header
                // instead of on its own page; every other resource gets an HtmlInfoFragment at
                // baseIndex. Example: with a header page, no images and three resources, the first
                // goes into the header and the other two become pages 1 and 2.
                if (!info.hasImages() && i == 0) {
                    info.setMediaOnly(extraResources.get(i));
                } else {
                    HtmlInfoFragment infoFragment = new HtmlInfoFragment();
                    infoFragment.setSource(extraResources.get(i));

                    items.add(baseIndex, infoFragment);
                    baseIndex++;
                }
            }
        }

        // separate questionnaire in pages
        if (this.questionnaire != null) {
            // Each supported question type becomes one page appended after the header and media
            // pages. The three choice types share ChoiceQuestionFragment, with one loader per type
            // and the task view as styler; text questions get no styler. A question of any other
            // type gets no page and is not counted in submitAnswers.
            for (Question question : this.questionnaire.getQuestion()) {

                if (question instanceof SingleAnswerQuestion) {
                    ChoiceQuestionFragment fragment = new ChoiceQuestionFragment();
                    fragment.loadSingleQuestion((SingleAnswerQuestion) question);
                    fragment.setStyler(getTaskView());
                    this.items.add(fragment);

                } else if (question instanceof MultipleAnswerQuestion) {
                    ChoiceQuestionFragment fragment = new ChoiceQuestionFragment();
                    fragment.loadMultipleQuestion((MultipleAnswerQuestion) question);
                    fragment.setStyler(getTaskView());
                    this.items.add(fragment);

                } else if (question instanceof TrueOrFalseQuestion) {
                    ChoiceQuestionFragment fragment = new ChoiceQuestionFragment();
                    fragment.loadTrueFalseQuestion(getContext(), (TrueOrFalseQuestion) question);
                    fragment.setStyler(getTaskView());
                    items.add(fragment);

                } else if (question instanceof TextQuestion) {
                    TextQuestionFragment fragment = new TextQuestionFragment();
                    fragment.setQuestion((TextQuestion) question);
                    items.add(fragment);

                }
            }
        }
    }

    // view creation
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An aborted challenge has no pages and shows nothing (onCreate's cancel left items null).
        if (items == null) {
            return null;
        }
        // inflate main layout
        View layout = inflater.inflate(R.layout.fragment_challenge_quest_main, container, false);

        // adjust navigation controls
        views = ActionButtonHolder.create(layout);

        // prev button
        views.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPreviousClicked();
            }
        });

        // next button
        views.getPrimaryView().setOnClickListener(new View.OnClickListener() {
            // Primary and secondary both go to onNextClicked; updateNavigation shows only one of
            // them, and on the last page the call submits instead of moving.
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });

        // next button
        views.getSecondaryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });

        View sendText = views.getSecondaryText();
        // Labels the secondary view as the send button, since it is visible only on the last page.
        if (sendText != null && sendText instanceof TextView) {
            ((TextView) sendText).setText(R.string.task_questionnaire_button_send);
        }

        // Draws the buttons for position 0 without animation before the pager exists; onStart
        // later scrolls the pager to currentPosition.
        updateNavigation(true);

        // configure pager
        this.pager = (ViewPager) layout.findViewById(R.id.activity_challenge_quest_fragment);
        // Keeps up to two pages on each side of the current one alive while the user moves through
        // the questionnaire.
        this.pager.setOffscreenPageLimit(2);

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Hands out the fragments prebuilt in onCreate; FragmentPagerAdapter asks only for
                // positions it has not yet added to the child fragment manager.
                return items.get(i);
            }

            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }
        };

        this.pager.setAdapter(pagerAdapter);
        // a swipe moves the navigation buttons' position too
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // goNext and goPrevious set currentPosition before scrolling, so the selection
                // they trigger matches and is skipped here. Only a swipe gets past this check and
                // redraws the buttons with animation.
                if (position != currentPosition) {
                    currentPosition = position;
                    updateNavigation(false);
                }
            }
        });

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // scroll to current page
        scrollToPage(currentPosition, 0);
    }

    private boolean hasPrevious() {
        return currentPosition > 0;
    }

    private boolean hasNext() {
        // The last page is items.size() - 1; with four pages, position 3 has no next, so the next
        // action submits.
        return currentPosition < (items.size() - 1);
    }

    private void goPrevious() {
        if (currentPosition > 0) {
            currentPosition--;
            scrollToPage(currentPosition, -1);
        }
    }

    private void goNext() {
        // Stops at the last page, so repeated calls never scroll past the end of items.
        int lastIndex = items.size() - 1;
        if (currentPosition < lastIndex) {
            currentPosition++;
            scrollToPage(currentPosition, 1);
        }
    }

    private void scrollToPage(int index, int scrollDirection) {
        if (this.pager != null) {
            // Animated scroll. Before onCreateView the pager is null and the call does nothing;
            // currentPosition is applied later in onStart.
            this.pager.setCurrentItem(index, true);
        }
    }

    // actions

    private void onPreviousClicked() {
        goPrevious();
        updateNavigation(false);
    }

    private void onNextClicked() {
        // On the last page, or when there is only one page, next submits the answers instead of
        // moving.
        if (!hasNext()) {
            submitAnswers();
        } else {
            goNext();
            updateNavigation(false);
        }
    }

    private void updateNavigation(boolean immediate) {
        // update navigation buttons
        if (hasPrevious()) {
            views.enable();
            views.enableSwitcher();
            views.getImageView().setVisibility(View.VISIBLE);
        } else {
            views.disable();
            if (immediate) {
                views.getImageView().setVisibility(View.INVISIBLE);
            } else {
                ViewAnimator.hideView(getContext(), views.getImageView(), View.INVISIBLE);
            }
        }
        views.getTextView().setText(null);
        views.getImageView().setImageResource(R.drawable.ic_navigate_before);

        // Next shows before the last page and send on it; for example, three pages at position 2
        // show send.
        if (hasNext()) {
            views.showPrimary();
        } else {
            views.showSecondary();
        }
    }

    private void submitAnswers() {
        // check if questionnaire has audio or selectable options
        if (!this.isAudioQuestion) { // multi-option

            // list of answers
            List<QuestionAnswer> answers = new ArrayList<QuestionAnswer>();

            // reset counter
            int i = 1;

            // for each page
            for (Fragment fragment : items) {

                // if it can provide an answer
                if (fragment instanceof AnswerProvider) {
                    // i is the 1-based number of the answer being requested, counting only
                    // AnswerProvider pages, and it grows only after a successful answer. Example:
                    // header, Q1 answered, Q2 empty gives i = 2, and the message names question 2.
                    AnswerProvider answerProvider = (AnswerProvider) fragment;

                    // if it can provide an answer, it will throw an exception if no value was provided
                    try {
                        // An unanswered page throws AnswerMissingException; the first such page
                        // stops the whole submission with a toast, and nothing is sent.
                        answers.add(answerProvider.createAnswer());
                        i++;
                    } catch (AnswerProvider.AnswerMissingException e) {
                        // display message
                        Toast.makeText(getContext(), String.format(getContext().getString(R.string.task_questionnaire_error_noresponse_N), i), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

            // create answer parameter
            QuestionnaireAnswer answer = new QuestionnaireAnswer();
            // Time of submission in milliseconds since the epoch.
            answer.setTimestamp(System.currentTimeMillis());
            // a task without a "questionnaire" parameter (allowed in onCreate) has no reference to name
            answer.setQuestionnaireReferenceId(this.questionnaire != null ? this.questionnaire.getURI() : null);
            answer.setQuestionAnswer(answers);

            // Sent as a "quest_answer" event carrying the whole QuestionnaireAnswer, under a task
            // name made unique by a random suffix.
            SendEventTask task = new SendEventTask(getContext(),
                    UniqueNames.withRandomSuffix("sendquestanswer"),
                    getChallenge(),
                    "quest_answer",
                    answer);

            // set the task's feedback style
            App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());

            setTaskFromEvent(task);

            // send to server
            task.execute();

        } else { // audio question, 1 answer request
            // Keeps a single answer: each TextQuestionAnswer overwrites the string, so the last
            // text page's response is sent, and answers of other types are ignored.
            StringType answer = new StringType();

            try {
                for (Fragment fragment : items) {

                    // if it can provide an answer
                    if (fragment instanceof AnswerProvider) {
                        AnswerProvider answerProvider = (AnswerProvider) fragment;

                        // if it can provide an answer, it will throw an exception if no value was provided
                        QuestionAnswer qAnswer = answerProvider.createAnswer();
                        if (qAnswer instanceof TextQuestionAnswer) {
                            answer.setStringValue(((TextQuestionAnswer) qAnswer).getTextResponse());
                        }
                    }
                }

            } catch (AnswerProvider.AnswerMissingException e) {
                // display message
                Toast.makeText(getContext(), R.string.task_questionnaire_error_noresponse_1, Toast.LENGTH_LONG).show();
                // Nothing is sent; the user stays on the page to fill in the response.
                return;
            }

            // Sent as a "response" event carrying only the string, not a QuestionnaireAnswer.
            SendEventTask task = new SendEventTask(getContext(),
                    UniqueNames.withRandomSuffix("sendlistenanswer"),
                    getChallenge(),
                    "response",
                    answer);

            // set the task's feedback style
            App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow()).bindTask(task, getChallenge().getTask());

            setTaskFromEvent(task);

            // send to server
            task.execute();
        }
    }

    @Override
    protected void onTaskResult(Object result) {
        // Boolean: true on success
        if (result != null && result instanceof Boolean && (Boolean) result) {
            // Any other result, including false or null, leaves the questionnaire open.
            finishAsOk();
        }
    }

    @Override
    public boolean isFinishOnBack() {
        // Back is handed to the visible page when it implements BackHandler or is an
        // HtmlInfoFragment, and the page's answer decides. Otherwise, or before the pager exists,
        // the base class decides.
        if (this.pager != null) {
            int curIndex = this.pager.getCurrentItem();
            // Guards the adapter lookup when the current index is beyond the page count, for
            // example with an empty page list.
            Fragment page = curIndex < pagerAdapter.getCount() ? pagerAdapter.getItem(curIndex) : null;
            if (page != null) {
                if (page instanceof BackHandler) {
                    return ((BackHandler) page).handleBack();
                } else if (page instanceof HtmlInfoFragment) {
                    return ((HtmlInfoFragment) page).handleBack();
                }
            }
        }

        return super.isFinishOnBack();
    }
}
