/*
 * Uploads a recorded audio file for a task node and then saves the returned id in an
 * AudioReference under the case property audio. Both steps run in order inside one cancellable,
 * silent BaseTask, because the property needs the upload's id. decorateSuccess and decorateError
 * supply the sent icon and the localized result texts.
 */
package com.selvario.client.android.app.common.task;

import android.content.Context;
import android.net.Uri;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model2.TaskNode;
import com.selvario.client.android.app.common.network.api.AudioUploadService;
import com.selvario.client.android.app.common.network.api.SetLocalCasePropertySubTask;
import com.selvario.client.android.app.common.network.async.BaseTask;

import es.bellalia.citius.hmb.model.AudioReference;

public class SendAudioTask extends BaseTask<String, Boolean> {

    private TaskNode recording = null;
    private Uri audioUri = null;

    public SendAudioTask(Context context, String taskTag, TaskNode recording, Uri audioFile) {
        super(context, taskTag);
        this.recording = recording;
        this.audioUri = audioFile;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public String getTaskId() {
        // The id is a localized title, so its text depends on the device language.
        return getContext().getString(AppResources.Strings.task_recordandsend_task_title);
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    @Override
    protected Boolean doInBackground(String... strings) throws Exception {


        // If the upload throws, no property is written and the error path reports the failure.
        String audioId = new AudioUploadService(this, 0, 75).uploadAudio(this.recording, this.audioUri);
        AudioReference audio = new AudioReference();
        audio.setReferenceId(audioId);
        // The Boolean from the property update is returned unchanged.
        Boolean result = new SetLocalCasePropertySubTask(this, 75,100).setLocalCaseProperty(this.recording, "audio", audio);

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
        // Every failure gets the same recording error text; the cause is only printed to standard
        // error above.
        errorResult.setDetails(getContext().getString(AppResources.Strings.task_recordandsend_task_error));
        return errorResult;
    }
}
