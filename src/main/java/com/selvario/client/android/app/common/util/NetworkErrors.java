/*
 * Treats unknown hosts, refused connections and socket timeouts as network errors; any other
 * throwable, and null, gives false.
 */
package com.selvario.client.android.app.common.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkErrors {
    public static boolean isNetworkError(Throwable e) {
        return e instanceof UnknownHostException || e instanceof ConnectException || e instanceof SocketTimeoutException;
    }
}
