/*
 * Abstract base of the result types: a message fixed at construction and a timestamp that stays 0
 * until setTimestamp is called.
 */
package com.selvario.client.android.app.common.model.result;

public abstract class Result {

    private String message = null;
    private long timestamp = 0;

    public Result(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
