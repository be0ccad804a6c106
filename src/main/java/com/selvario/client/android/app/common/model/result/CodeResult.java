/*
 * Result that adds an integer code to the message; the code cannot change after construction.
 */
package com.selvario.client.android.app.common.model.result;

public class CodeResult extends Result {

    private int code;

    public CodeResult(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
