package com.selvario.client.android.app.common.api;

import com.selvario.client.android.app.common.media.DeviceCapabilities;

import d.ab;
import d.t;

import java.io.IOException;

// Adds the Accept and User-Agent headers to every request
public class HeadersInterceptor implements t {

    private String userAgent = "";
    private String accept = "*/*";

    public HeadersInterceptor() {
        if (DeviceCapabilities.isWebpSupported()) {
            accept = "image/webp,*/*";
            userAgent = System.getProperty("http.agent");

        }
    }

    @Override
    public ab a(t.a_2 chain) throws IOException {
        return chain.a(chain.a()
                .e()
                .a("Accept", accept)
                .a("User-Agent", userAgent)
                .a());
    }
}
