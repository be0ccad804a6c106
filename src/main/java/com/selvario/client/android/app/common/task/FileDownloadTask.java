/*
 * Downloads one URL with OkHttp into a given file on a background thread and reports start,
 * percent progress and the outcome to an optional ResultListener on the UI thread. doInBackground
 * runs downloadFile, which throws on any status other than 200 and streams the body in 512-byte
 * chunks while publishing progress. A failure is stored in error, and onPostExecute then calls
 * onFailure instead of onFile.
 */
package com.selvario.client.android.app.common.task;

import android.net.Uri;
import android.os.AsyncTask;

import com.selvario.client.android.app.common.callback.ResultListener;
import com.selvario.client.android.app.common.error.NotFoundException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloadTask extends AsyncTask<String, Integer, Uri> {

    private OkHttpClient client = null;
    private File file = null;
    private String url = null;
    private ResultListener listener = null;
    /**
     * Non-null after a failed transfer; onPostExecute uses it to choose between onFile and
     * onFailure.
     */
    private Throwable error = null;

    public FileDownloadTask(OkHttpClient client, String url, File outFile, ResultListener listener) {
        this.client = client;
        this.url = url;
        this.file = outFile;
        this.listener = listener;
    }

    @Override
    protected Uri doInBackground(String... strings) {
        Uri r = null;
        try {
            r = downloadFile(strings);
        }
        catch (Exception ex) {
            // The error is kept rather than thrown so onPostExecute can report it on the UI
            // thread; the file of a failed transfer is removed, so it is never taken as cached.
            this.error = ex;
            this.file.delete();
        }
        return r;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.listener != null) {
            // Runs on the UI thread before the transfer starts, so the listener learns which URL
            // is being fetched.
            this.listener.onMessage(this.url);
        }
    }

    @Override
    protected void onPostExecute(Uri result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            if (this.error == null)
                this.listener.onFile(this.url, result);
            else
                this.listener.onFailure(this.url, this.error);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (this.listener != null) {
            // Only the first value is forwarded, because publishProgress is always called with a
            // single percent value.
            this.listener.onProgress(this.url, values[0]);
        }
    }

    private Uri downloadFile(String... strings) throws Exception {
        Request request = new Request.Builder()
                .url(this.url)
                .build();
        Response response = this.client.newCall(request).execute();
        // Any other status, including other 2xx codes, is reported as NotFoundException; the
        // response is closed first because its body is never read.
        if (response.code() != 200) {
            response.close();
            throw new NotFoundException();
        }
        ResponseBody body = response.body();
        // contentLength is -1 when the server sends no length; progress is then published only
        // once, at the end.
        long totalSize = body.contentLength();
        long total = 0;
        byte data[] = new byte[512];
        InputStream input = new BufferedInputStream(body.byteStream());
        FileOutputStream output = null;
        boolean finished = false;
        try {
            // The output file is opened before any data is read.
            output = new FileOutputStream(this.file);
            int count;
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
                total += count;
                if (totalSize > 0) {
                    // Example: 1024 of 4096 bytes gives round(0.25 * 100) = 25; the float cast
                    // avoids integer division, which would stay 0 until the last chunk.
                    int progress = Math.round(((float) total / totalSize) * 100);
                    // Records that 100 was already published, so the call after the loop does not
                    // repeat it.
                    if (progress == 100) finished = true;
                    publishProgress(progress);
                }
            }
            output.flush();
        }
        finally {
            // Both streams are closed even when a read or write throws, and closeQuietly accepts
            // the null output left when the file could not be opened.
            org.apache.commons.io.IOUtils.closeQuietly(input);
            org.apache.commons.io.IOUtils.closeQuietly(output);
        }
        // Listeners see 100 even when the length was unknown or the rounded percent never reached
        // 100.
        if (!finished) publishProgress(100);
        return Uri.fromFile(this.file);
    }
}
