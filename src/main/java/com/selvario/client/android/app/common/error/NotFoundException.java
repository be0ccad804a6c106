/*
 * ApiException subtype that throwIfError throws for status 404; it never carries a body.
 */
package com.selvario.client.android.app.common.error;

public class NotFoundException extends ApiException {

    public NotFoundException() {
        super();
    }

    public NotFoundException(String method, String url, int code){
        super(method, url, code);
    }
}
