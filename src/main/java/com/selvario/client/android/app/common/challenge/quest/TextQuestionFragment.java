/*
 * Shows a free-text question and turns the typed text into a text answer. setQuestion supplies the
 * question text and id before the view is created. onCreateView shows the text and keeps the input
 * field. createAnswer reads that field, so it needs the view to exist first.
 */
package com.selvario.client.android.app.common.challenge.quest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvario.client.android.app.common.AppResources;

import es.bellalia.citius.hmb.model.QuestionAnswer;
import es.bellalia.citius.hmb.model.TextQuestion;
import es.bellalia.citius.hmb.model.TextQuestionAnswer;

public class TextQuestionFragment extends Fragment implements AnswerProvider {

    private String questionText = null;
    /**
     * Set in onCreateView; createAnswer relies on it being non-null.
     */
    private EditText answerField = null;
    private String questionId = null;

    public void setQuestion(TextQuestion question) {
        this.questionText = question.getText();
        this.questionId = question.getReferenceId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.fragment_challenge_quest_text_main, container,
                false);
        TextView textView = (TextView) view.findViewById(AppResources.ChallengeIds.activity_challenge_quest_question);
        textView.setText(questionText);

        answerField = (EditText) view.findViewById(AppResources.ChallengeIds.activity_challenge_quest_text_textfield);

        return view;
    }

    @Override
    public QuestionAnswer createAnswer() throws AnswerMissingException {
        // Surrounding spaces are cut, e.g. "  yes " becomes "yes".
        String answer = answerField.getText().toString().trim();
        // Empty input, or input of spaces only, throws.
        if (answer == null || answer.length() <= 0) {
            throw new AnswerMissingException();
        }

        // The question id links this answer to the question given to setQuestion.
        TextQuestionAnswer answerObj = new TextQuestionAnswer();
        answerObj.setTextResponse(answer.trim());
        answerObj.setQuestionId(questionId);
        return answerObj;
    }
}
