/*
 * Uploads an image for a task execution and returns the image id the server gives back. It reads
 * the case, execution and workflow identifiers from the TaskNode, compresses the image into an
 * in-memory JPEG body, and sends it to the Selvario client through a RetryingRequest. Progress
 * goes to 0, then 25, then follows the body's upload progress mapped into 25..90 through
 * onProgress, and reaches 100 after the call returns.
 */
package com.selvario.client.android.app.common.network.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.media.ImageFiles;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.app.common.network.async.ProgressRange;
import com.selvario.client.android.app.common.network.body.ProgressListener;
import com.selvario.client.android.app.common.network.body.ProgressRequestBody;

public class ImageUploadSubTask extends ProgressRange implements ProgressListener {

    private static final MediaType JPEG_MEDIA_TYPE = MediaType.parse("image/jpeg");

    public ImageUploadSubTask(BaseTask baseTask, int progressStart, int progressEnd) {
        super(baseTask, progressStart, progressEnd);
    }

    public String uploadExecutionImage(final TaskNode taskNode, Uri imageUri) throws Exception {
        reportProgress(0);
        final App app = App.get(getContext());

        final String caseId = taskNode.getCaseId();
        final String executionId = taskNode.getExecutionId();
        final String wfUri = taskNode.getUriString();
        final String wfName = taskNode.getWorkflow().name;

        reportProgress(25);

        // Compression happens before the request, so a decode failure throws here and no upload is
        // attempted.
        final RequestBody imageBytes = compressImageToJpeg(imageUri, 1000, 1000);

        String imageId = new RetryingRequest<String>(getBaseTask()) {
            @Override
            public Call<String> call() {
                return app.getApiClients().getSelvarioClient().saveExecutionImage(executionId, caseId, wfUri, wfName, imageBytes);
            }
        }.execute();

        reportProgress(100);

        return imageId;
    }

    private RequestBody compressImageToJpeg(Uri imageUri, int maxWidth, int maxHeight) throws Exception {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The URI is decoded twice, bounds first, because the stream from the first pass is closed
        // and cannot be reused for the sampled decode.
        ImageFiles.decodeUri(getContext(), imageUri, options);

        final BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
        sampledOptions.inSampleSize = ImageFiles.calculateSampleSize(options, maxWidth, maxHeight);
        final Bitmap bitmap = ImageFiles.decodeUri(getContext(), imageUri, sampledOptions);

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is recycled right after compress, since only the encoded bytes in bos are
        // needed from then on.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        bitmap.recycle();
        final byte[] buffer = bos.toByteArray();
        return new ProgressRequestBody(JPEG_MEDIA_TYPE, buffer, this);
    }

    /**
     * Example: body progress 40 gives 40*65/100 = 26 and is reported as 51, while 100 is reported
     * as 90.
     */
    @Override
    public void onProgress(int progress) {
        // upload progress maps onto the 25..90 range
        reportProgress(progress * 65 / 100 + 25);
    }
}
