/*
 * Result carrying only a message and the inherited timestamp.
 */
package com.selvario.client.android.app.common.model.result;

@SuppressWarnings("unused")
public class PlainResult extends Result {

    public PlainResult(String message) {
        super(message);
    }
}
