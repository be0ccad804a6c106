/*
 * Drives the questionnaire and audio-question screens of ChallengeActivity under Robolectric, then
 * reads back what the backend stored for the task. setUp restarts the backend and loads the "tour"
 * case list. Each test opens one task by id and moves through the pager with the left button or
 * the two children of the right switcher. It then checks pages, toasts and the sent property. The
 * page, list and web helpers idle the main looper before reaching into fragments, so that views
 * built by pending work exist. Some tests edit task parameters inside tour before opening, and
 * setUp fetches tour again for each test.
 */
package com.selvario.client.android.app.common;

import static com.selvario.client.android.app.common.ChallengeTestSupport.cases;
import static com.selvario.client.android.app.common.ChallengeTestSupport.open;
import static com.selvario.client.android.app.common.ChallengeTestSupport.overlay;
import static com.selvario.client.android.app.common.ChallengeTestSupport.screen;
import static com.selvario.client.android.app.common.ChallengeTestSupport.task;
import static com.selvario.client.android.app.common.ChallengeTestSupport.text;
import static com.selvario.client.android.app.common.ChallengeTestSupport.title;
import static com.selvario.client.android.app.common.ChallengeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import backend.BackendServer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.challenge.QuestionnaireFragment;
import com.selvario.client.android.app.common.challenge.quest.QuestionInfoFragment;
import com.selvario.client.android.app.common.media.ParameterUtils;

import es.bellalia.citius.hmb.model.QuestionnaireReference;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Questionnaires and audio questions (QuestionnaireFragment and its pages) in the real
 * ChallengeActivity, with the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionnaireJobsTest {
    private static final String MODEL = "es.bellalia.citius.hmb.model.";
    private App app;
    private BackendServer server;
    /**
     * The "tour" case as loaded for the user "player". Tests change its tasks' parameters in place
     * before open(), so the host built afterwards sees the change.
     */
    private CaseTaskListWithDescriptor tour;

    @Before
    public void setUp() {
        // A fresh backend for each test keeps the properties written by one test's send out of the
        // next test. property() reads through the returned server.
        server = TestBackend.restart();
        app = (App) RuntimeEnvironment.getApplication();
        // the result sounds play through MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Loaded after the backend restart, so the case list comes from the new server.
        tour = cases(app, "player", "secret1", "tour");
    }

    // Job 1: the header shows the reference; "<" and ">" move; send sends one answer per question, then the result
    @Test
    public void job1AnswersAQuestionnaire() throws Exception {
        ChallengeActivity host = open(app, tour, "t06");
        assertTrue(screen(host) instanceof QuestionnaireFragment);
        assertEquals("Old town quiz", title(host));
        // Five pages: the header page at index 0, then one page per question.
        assertEquals(5, pager(host).getAdapter().getCount());
        assertEquals("Old town quiz", text(page(host, 0).getView(), R.id.activity_challenge_quest_info_name));
        assertEquals("Four questions.", text(page(host, 0).getView(), R.id.activity_challenge_quest_info_description));
        // Child 0 of the switcher is the ">" button clicked by next(), and child 1 is the Send
        // button clicked by send(). Child 0 shows on the first page.
        assertEquals(0, switcher(host).getDisplayedChild());

        next(host);
        assertEquals(1, pager(host).getCurrentItem());
        assertEquals("Which gate is the oldest?", text(page(host, 1).getView(), R.id.activity_challenge_quest_question));
        previous(host);
        assertEquals(0, pager(host).getCurrentItem());
        next(host);
        // Clicks option 0 and then option 1 on the single-answer page. The assertion below shows
        // that only the last click stays activated.
        choose(host, 1, 0, 1);
        assertTrue(list(host, 1).getChildAt(1).isActivated() && !list(host, 1).getChildAt(0).isActivated());
        next(host);
        // Clicks two options on the multiple-answer page. Both stay selected, as the two
        // selectedOptions checked later show.
        choose(host, 2, 0, 2);
        next(host);
        // The true-or-false page's second row shows the app's "false" string. Clicking index 1
        // gives booleanResponse false in the sent answer.
        assertEquals(host.getString(R.string.task_questionnaire_false_option), text(list(host, 3).getChildAt(1), R.id.activity_challenge_quest_multisel_item_text));
        choose(host, 3, 1);
        next(host);
        // On the last page the switcher displays child 1, so the right button reads Send.
        assertEquals(1, switcher(host).getDisplayedChild());
        assertEquals("Send", text(host, R.id.activity_challenge_action_button_text));
        // The spaces around the text show that the sent textResponse is trimmed to "Ebro".
        answer(host, 4, "  Ebro ");
        send(host);
        // Sending is asynchronous. waitFor polls until the overlay message is the correct-answer
        // string.
        waitFor(() -> host.getString(R.string.task_result_correct_answer).equals(text(overlay(host), R.id.frag_commstate_message)));

        // The JSON string the server stored for t06 under "quest_answer".
        JsonNode sent = new ObjectMapper().readTree(property("t06", "quest_answer"));
        assertEquals(MODEL + "QuestionnaireAnswer", sent.get("@class").asText());
        assertEquals(ChallengeTestSupport.WF + "tour#t06_questionnaire_1", sent.get("questionnaireReferenceId").asText());
        JsonNode answers = sent.get("questionAnswer");
        // One answer per question, in question order q1 to q4. Each "@class" names the kind of
        // question it answers.
        assertEquals(4, answers.size());
        String[] kinds = {"SingleAnswerQuestionAnswer", "MultipleAnswerQuestionAnswer", "TrueOrFalseQuestionAnswer", "TextQuestionAnswer"};
        for (int i = 0; i < 4; i++) {
            assertEquals(MODEL + kinds[i], answers.get(i).get("@class").asText());
            assertEquals("q" + (i + 1), answers.get(i).get("questionId").asText());
        }
        assertEquals("River gate", answers.get(0).get("selectedOption").get("text").asText());
        assertEquals(2, answers.get(1).get("selectedOptions").size());
        assertEquals("The town hall", answers.get(1).get("selectedOptions").get(0).get("text").asText());
        assertEquals("The harbour", answers.get(1).get("selectedOptions").get(1).get("text").asText());
        assertFalse(answers.get(2).get("booleanResponse").asBoolean());
        assertEquals("Ebro", answers.get(3).get("textResponse").asText());
        // Moving the clock on 3 seconds lets the delayed close after success run, so the host is
        // finishing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    // a swipe moves the buttons along: ">" goes on from the page swiped to, and the last page offers Send
    @Test
    public void navigationFollowsASwipe() {
        ChallengeActivity host = open(app, tour, "t06");
        // setCurrentItem acts as a swipe. ">" must continue from the pager's current page, so from
        // page 2 it goes to 3, whatever was clicked before.
        pager(host).setCurrentItem(2);
        next(host);
        assertEquals(3, pager(host).getCurrentItem());
        pager(host).setCurrentItem(4);
        // Jumping straight to the last page (index 4) switches to Send without any click.
        assertEquals(1, switcher(host).getDisplayedChild());
    }

    // an unanswered question: the toast gives its number and nothing is sent; a second click unchecks a multiple choice
    @Test
    public void unansweredQuestionGivesItsNumberAndSendsNothing() {
        ChallengeActivity host = open(app, tour, "t06");
        for (int i = 0; i < 4; i++) {
            next(host);
        }
        // With nothing answered, the toast names question 1, the first unanswered one.
        send(host);
        assertEquals(String.format(host.getString(R.string.task_questionnaire_error_noresponse_N), 1), ShadowToast.getTextOfLatestToast());
        // Clicking option 1 twice on the multiple-choice page selects it and then clears it, so
        // question 2 stays unanswered.
        choose(host, 2, 1, 1);
        // Answers the true-or-false question. Question 1 is still the first gap, so the toast
        // still says 1.
        choose(host, 3, 0);
        send(host);
        assertEquals(String.format(host.getString(R.string.task_questionnaire_error_noresponse_N), 1), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            previous(host);
        }
        // Answering question 1 makes question 2 the first gap, because its option was cleared
        // above.
        choose(host, 1, 2);
        for (int i = 0; i < 3; i++) {
            next(host);
        }
        send(host);
        assertEquals(String.format(host.getString(R.string.task_questionnaire_error_noresponse_N), 2), ShadowToast.getTextOfLatestToast());
        // Question 2 is now answered with one click. Only the empty text question is left, so the
        // toast names 4.
        choose(host, 2, 1);
        send(host);
        assertEquals(String.format(host.getString(R.string.task_questionnaire_error_noresponse_N), 4), ShadowToast.getTextOfLatestToast());
        // After idling there is no overlay, no stored property and the host is still open, so none
        // of the failed attempts sent anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay(host));
        assertNull(property("t06", "quest_answer"));
        assertFalse(host.isFinishing());
    }

    // Job 2: an image questionnaire shows its images, a video one its video on the header; a media-only header is a page too
    @Test
    public void job2MediaQuestionnairesShowTheirMediaOnTheHeader() {
        ChallengeActivity image = open(app, tour, "t08");
        // t08 has a header page plus one question page. The header's image container holds one
        // view.
        assertEquals(2, pager(image).getAdapter().getCount());
        assertEquals("The tower", text(page(image, 0).getView(), R.id.activity_challenge_quest_info_name));
        assertEquals(1, ((android.view.ViewGroup) page(image, 0).getView().findViewById(R.id.activity_challenge_quest_info_images)).getChildCount());

        ChallengeActivity video = open(app, tour, "t09");
        assertEquals(2, pager(video).getAdapter().getCount());
        assertEquals("The founding", text(page(video, 0).getView(), R.id.activity_challenge_quest_info_name));
        // The video header is rendered as HTML in a WebView. getLastLoadData returns the last
        // content given to loadData.
        assertTrue(web(video).getLastLoadData().data.contains("<video controls><source src=\"https://selvario.test/video/founding.mp4\">"));

        // The reference is taken from t09's parameters in tour and edited in place, so the next
        // open of t09 builds a header with no name or description.
        QuestionnaireReference reference = (QuestionnaireReference) ParameterUtils.findParameterValue(task(tour, "t09"), "questionnaire").getNamedParameterValue();
        reference.setDataName(null);
        reference.setDataDescription(null);
        ChallengeActivity mediaOnly = open(app, tour, "t09");
        assertEquals(2, pager(mediaOnly).getAdapter().getCount());
        // The header page still exists when only media remain. Its text container is GONE while
        // the video is still loaded.
        assertTrue(page(mediaOnly, 0) instanceof QuestionInfoFragment);
        assertEquals(View.GONE, page(mediaOnly, 0).getView().findViewById(R.id.activity_challenge_quest_info_cnt).getVisibility());
        assertTrue(web(mediaOnly).getLastLoadData().data.contains("founding.mp4"));
    }

    // Job 3: the audio plays on the header; the trimmed text answer is sent as response; an empty one gives the toast
    @Test
    public void job3AudioQuestionSendsTheResponse() {
        ChallengeActivity host = open(app, tour, "t10");
        assertEquals(2, pager(host).getAdapter().getCount());
        assertTrue(page(host, 0) instanceof QuestionInfoFragment);
        // The audio URL is written into HTML with '&' escaped as "&amp;" inside the src attribute.
        assertTrue(web(host).getLastLoadData().data.contains("<audio controls><source src=\"" + app.getApiClients().getAudioUrl("aud-bells").replace("&", "&amp;") + "\">"));
        next(host);
        assertEquals("How many bells did you hear?", text(page(host, 1).getView(), R.id.activity_challenge_quest_question));
        send(host);
        // With one question, the unnumbered form of the no-response toast is shown.
        assertEquals(host.getString(R.string.task_questionnaire_error_noresponse_1), ShadowToast.getTextOfLatestToast());
        assertNull(overlay(host));
        assertNull(property("t10", "response"));

        answer(host, 1, " Three ");
        send(host);
        waitFor(() -> host.getString(R.string.task_result_correct_answer).equals(text(overlay(host), R.id.frag_commstate_message)));
        // The audio answer is stored under "response" as a value whose stringValue is the trimmed
        // text.
        assertTrue(property("t10", "response").contains("\"stringValue\":\"Three\""));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
    }

    // a questionnaire of another type or an audio question without its text aborts with no view;
    // a questionnaire task without a questionnaire sends an empty answer
    @Test
    public void brokenTasksAbortAndAMissingQuestionnaireSendsNoAnswers() {
        // Replaces t06's questionnaire parameter with a plain StringType, so its value has the
        // wrong type.
        StringType wrong = new StringType();
        wrong.setStringValue("not a questionnaire");
        ParameterUtils.findParameterValue(task(tour, "t06"), "questionnaire").setNamedParameterValue(wrong);
        // Removes t10's text_to_show parameter.
        task(tour, "t10").getParameterValue().remove(ParameterUtils.findParameterValue(task(tour, "t10"), "text_to_show"));
        for (String id : new String[]{"t06", "t10"}) {
            ChallengeActivity host = open(app, tour, id);
            // Each host finishes at once. The task id serves as the assertion message.
            assertTrue(id, host.isFinishing());
        }
        // The broken t06 still has a screen fragment, but that fragment never built a view.
        assertNull(screen(open(app, tour, "t06")).getView());

        // Without its questionnaire parameter, t09 shows only the header page, and Send still
        // posts a QuestionnaireAnswer.
        task(tour, "t09").getParameterValue().remove(ParameterUtils.findParameterValue(task(tour, "t09"), "questionnaire"));
        ChallengeActivity host = open(app, tour, "t09");
        assertEquals(1, pager(host).getAdapter().getCount());
        send(host);
        waitFor(() -> host.getString(R.string.task_result_correct_answer).equals(text(overlay(host), R.id.frag_commstate_message)));
        assertTrue(property("t09", "quest_answer").contains(MODEL + "QuestionnaireAnswer"));
    }

    /**
     * Looks up a stored property by execution id, case id, full task id (WF + "tour#" + id) and
     * property name. The assertNull checks rely on it giving null when nothing was stored.
     */
    private String property(String id, String name) {
        return server.getProperty(tour.getExecutionId(), tour.getCaseId(), ChallengeTestSupport.WF + "tour#" + id, name);
    }

    private static ViewPager pager(ChallengeActivity host) {
        return (ViewPager) host.findViewById(R.id.activity_challenge_quest_fragment);
    }

    private static Fragment page(ChallengeActivity host, int index) {
        // Idles first so that pending fragment work for the pager has run before the item is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager(host).getAdapter()).getItem(index);
    }

    private static ViewSwitcher switcher(ChallengeActivity host) {
        return (ViewSwitcher) host.findViewById(R.id.activity_challenge_action_button_right_switcher);
    }

    private static void previous(ChallengeActivity host) {
        host.findViewById(R.id.activity_challenge_action_button_left).performClick();
    }

    private static void next(ChallengeActivity host) {
        // Clicks child 0 directly, whichever child the switcher is currently showing.
        switcher(host).getChildAt(0).performClick();
    }

    private static void send(ChallengeActivity host) {
        // Clicks child 1, the Send button, even while ">" is displayed.
        switcher(host).getChildAt(1).performClick();
    }

    private static ListView list(ChallengeActivity host, int index) {
        ListView list = ((ListFragment) page(host, index)).getListView();
        // A fixed measure and a 480x800 layout make the ListView create its rows. getChildAt and
        // the item clicks depend on those rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    // clicks the options of a choice question's page, in this order
    private static void choose(ChallengeActivity host, int index, int... options) {
        ListView list = list(host, index);
        for (int option : options) {
            // The position and the id passed are both the option index.
            list.performItemClick(list.getChildAt(option), option, option);
        }
    }

    /**
     * Types into the text field of the question page at the given index.
     */
    private static void answer(ChallengeActivity host, int index, String text) {
        ((EditText) page(host, index).getView().findViewById(R.id.activity_challenge_quest_text_textfield)).setText(text);
    }

    private static ShadowWebView web(ChallengeActivity host) {
        // Reads the WebView on the header page (index 0), where media are loaded as HTML.
        return shadowOf((WebView) page(host, 0).getView().findViewById(R.id.activity_challenge_htmlinfo_webview));
    }
}
