/*
 * Contract for screens that may consume a back press, returning true if handled.
 */
package com.selvario.client.android.app.common.challenge.quest;

public interface BackHandler {
    boolean handleBack();
}
