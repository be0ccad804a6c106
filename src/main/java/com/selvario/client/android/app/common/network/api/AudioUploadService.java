/*
 * Uploads one recorded audio file for a task node and returns the server's string reply, reporting
 * progress inside this service's range along the way. The file at the Uri path is read fully into
 * memory and wrapped in a ProgressRequestBody that has this service as its listener. The body's
 * writeTo therefore drives onProgress while bytes go out. The overall sequence of reported values
 * is 0 at the start, 25 once the node identifiers are read, 25 to 90 while writing, and 100 after
 * RetryingRequest returns.
 */
package com.selvario.client.android.app.common.network.api;

import android.net.Uri;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.app.common.network.async.ProgressRange;
import com.selvario.client.android.app.common.network.body.ProgressListener;
import com.selvario.client.android.app.common.network.body.ProgressRequestBody;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import retrofit2.Call;

public class AudioUploadService extends ProgressRange implements ProgressListener {
    /**
     * Content type given to every upload body this service builds.
     */
    private static final MediaType AUDIO_MIME_TYPE = MediaType.parse("audio/m4a");

    public AudioUploadService(BaseTask task, int rangeStart, int rangeEnd) {
        super(task, rangeStart, rangeEnd);
    }

    public String uploadAudio(TaskNode taskNode, Uri audioUri) throws Exception {
        this.reportProgress(0);
        final App app = App.getInstance(this.getContext());

        final String executionId = taskNode.getExecutionId();
        final String caseId = taskNode.getCaseId();
        final String taskName = taskNode.getWorkflow().name;
        final String taskId = taskNode.getUriString();

        this.reportProgress(25);

        // The whole file is read before any request starts, so a read failure throws IOException
        // without touching the network.
        final RequestBody requestBody = this.buildRequestBody(audioUri);

        // The body is built once and captured by call(), so every call() that RetryingRequest
        // makes sends the same in-memory bytes.
        String result = new RetryingRequest<String>(this.getBaseTask()) {
            @Override
            public Call call() {
                return app.getApiClients().getSelvarioClient().saveExecutionAudio(executionId, caseId, taskId, taskName, requestBody);
            }
        }.execute();

        this.reportProgress(100);
        return result;
    }

    private RequestBody buildRequestBody(Uri audioUri) throws IOException {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        // Only the Uri's path is used, so the Uri must name a local file; try-with-resources
        // closes the stream even when the copy throws.
        try (FileInputStream input = new FileInputStream(new File(audioUri.getPath()))) {
            IOUtils.copy(input, byteOutputStream);
        }
        return new ProgressRequestBody(AUDIO_MIME_TYPE, byteOutputStream.toByteArray(), this);
    }

    // upload progress is mapped to 25-90
    @Override
    public void onProgress(int percentage) {
        // Integer arithmetic: a body at 50% gives 25 + 3250/100 = 57, and 100% gives 90. The final
        // reportProgress(100) in uploadAudio covers the last step.
        this.reportProgress(25 + (65 * percentage / 100));
    }
}
