/*
 * Checked exception for HTTP calls made with Retrofit, holding the request method, URL, status
 * code and, when it can be read, the error body. throwIfError turns a Response into the matching
 * exception type and returns normally for codes from 100 to 399.
 */
package com.selvario.client.android.app.common.error;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ApiException extends Exception {

    private String method = null;
    private String url = null;
    private int code = 0;
    private String body = null;

    public ApiException() {
        super();
    }

    public ApiException(String method, String url, int code) {
        super();
        this.method = method;
        this.url = url;
        this.code = code;
    }

    public ApiException(String method, String url, int code, String body) {
        super();
        this.method = method;
        this.url = url;
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public static void throwIfError(Response response, Call call) throws ApiException {

        // 401 and 403 become AuthorizationException and 404 becomes NotFoundException; none of
        // these carry a body.
        switch (response.code()){
            case 403:
            case 401:
                throw new AuthorizationException(call.request().method(), call.request().url().toString(), response.code());
            case 404:
                throw new NotFoundException(call.request().method(), call.request().url().toString(), response.code());
        }

        // Any code outside 100..399 fails: 500 throws, while 302 returns normally.
        if (response.code() < 100 || response.code() > 399) {
            if (response.errorBody() != null) {
                // An IOException while reading the error body is swallowed, and the bodiless
                // exception below is thrown instead; the ApiException thrown inside the try is not
                // an IOException, so it escapes the catch.
                try {
                    String body = response.errorBody().string();
                    throw new ApiException(call.request().method(), call.request().url().toString(), response.code(), body);
                } catch (IOException io) {
                }
            }
            throw new ApiException(call.request().method(), call.request().url().toString(), response.code());
        }
    }
}
