/*
 * Marker subtype of ErrorResult. copyOf builds one that carries over message, cause, details and
 * timestamp, sharing the same cause object, so ResultHolder.isCopy can tell it from the original.
 */
package com.selvario.client.android.app.common.model.result;

public class ErrorResultCopy extends ErrorResult {
    public ErrorResultCopy(String message, Throwable cause) {
        super(message, cause);
    }

    public static ErrorResultCopy copyOf(ErrorResult errorResult){
        ErrorResultCopy copy = new ErrorResultCopy(errorResult.getMessage(), errorResult.getCause());
        copy.setDetails(errorResult.getDetails());
        copy.setTimestamp(errorResult.getTimestamp());
        return copy;
    }
}
