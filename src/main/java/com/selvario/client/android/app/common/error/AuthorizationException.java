/*
 * ApiException subtype that throwIfError throws for status 401 or 403.
 */
package com.selvario.client.android.app.common.error;

public class AuthorizationException extends ApiException {

    public AuthorizationException(String method, String url, int code) {
        super(method, url, code);
    }
}
