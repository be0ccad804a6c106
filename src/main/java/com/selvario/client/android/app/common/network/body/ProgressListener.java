/*
 * Callback through which ProgressRequestBody reports the rounded percentage of bytes written so
 * far.
 */
package com.selvario.client.android.app.common.network.body;

public interface ProgressListener {
    void onProgress(int percentage);
}
