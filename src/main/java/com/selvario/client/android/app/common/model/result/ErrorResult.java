/*
 * Result for a failure, carrying the Throwable passed in and an optional details text that starts
 * as null and can be set later.
 */
package com.selvario.client.android.app.common.model.result;

public class ErrorResult extends Result {

    public ErrorResult(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    private Throwable cause = null;
    private String details = null;

    public Throwable getCause() {
        return cause;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
