/*
 * Uploads a picture for a task node as an execution image and then saves the returned id in a
 * PictureReference under the case property geopicture. Both steps run in order inside one
 * cancellable, silent BaseTask, because the property needs the upload's id. decorateSuccess and
 * decorateError supply the sent icon and the localized result texts.
 */
package com.selvario.client.android.app.common.task;

import android.content.Context;
import android.net.Uri;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.network.api.ImageUploadSubTask;
import com.selvario.client.android.app.common.network.api.SetLocalCasePropertySubTask;
import com.selvario.client.android.app.common.network.async.BaseTask;

import es.bellalia.citius.hmb.model.PictureReference;

public class SendPictureTask extends BaseTask<String, Boolean> {

    private TaskNode picture = null;
    private Uri pictureUri = null;

    public SendPictureTask(Context context, String taskTag, TaskNode picture, Uri pictureUri) {
        super(context, taskTag);
        this.picture = picture;
        this.pictureUri = pictureUri;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public String getTaskId() {
        // A localized title serves as the task's id.
        return getContext().getString(AppResources.Strings.task_send_image_text);
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    @Override
    protected Boolean doInBackground(String... strings) throws Exception {

        // If the upload throws, the property is never written and the error path reports the
        // failure.
        String pictureId = new ImageUploadSubTask(this, 0, 75).uploadExecutionImage(this.picture, this.pictureUri);
        PictureReference pic = new PictureReference();
        pic.setReferenceId(pictureId);
        // The Boolean from the property update is returned as it is.
        Boolean result = new SetLocalCasePropertySubTask(this, 75, 100).setLocalCaseProperty(this.picture, "geopicture", pic);

        return result;
    }

    @Override
    protected ParameterResult decorateSuccess(ParameterResult result) {
        // set success result
        result.setIntValue(AppResources.Drawable.commstate_sent);
        result.setStringValue(getContext().getString(AppResources.Strings.task_send_result_ok));
        return result;
    }

    @Override
    protected ErrorResult decorateError(ErrorResult errorResult) {
        if (errorResult.getCause() != null) {
            errorResult.getCause().printStackTrace();
        }
        // Every failure gets the same image error text; the cause is only printed to standard
        // error above.
        errorResult.setDetails(getContext().getString(AppResources.Strings.task_send_image_error));
        return errorResult;
    }
}
