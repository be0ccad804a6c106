/*
 * Contract for question screens that turn their input into a question answer, or throw
 * AnswerMissingException when nothing usable was entered.
 */
package com.selvario.client.android.app.common.challenge.quest;

import es.bellalia.citius.hmb.model.QuestionAnswer;

public interface AnswerProvider {
    public QuestionAnswer createAnswer() throws AnswerMissingException;

    public static class AnswerMissingException extends Exception {
    }
}
