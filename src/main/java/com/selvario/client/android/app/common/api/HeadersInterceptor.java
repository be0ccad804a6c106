/*
 * An OkHttp interceptor that rebuilds each request with fixed Accept and User-Agent values, both
 * computed once in the constructor.
 */
package com.selvario.client.android.app.common.api;

import com.selvario.client.android.app.common.media.DeviceCapabilities;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

// Adds the Accept and User-Agent headers to every request
public class HeadersInterceptor implements Interceptor {

    private String userAgent = "";
    private String accept = "*/*";

    public HeadersInterceptor() {
        // The user agent comes from the http.agent system property at construction, and Accept
        // lists WebP first only when DeviceCapabilities reports support.
        userAgent = System.getProperty("http.agent");
        if (DeviceCapabilities.isWebpSupported()) {
            accept = "image/webp,*/*";

        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // header() replaces any existing value of the same name instead of adding a second one.
        return chain.proceed(chain.request()
                .newBuilder()
                .header("Accept", accept)
                .header("User-Agent", userAgent)
                .build());
    }
}
