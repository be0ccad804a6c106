/*
 * Holds a notification's title and body together with the context to show them in, and builds a
 * cancelable alert with the launcher icon and one close button. fromNotification fills the fields,
 * and createDialog both shows the dialog and returns it.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.notifications;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.selvario.client.android.app.common.AppResources;

import java.util.Map;

public class NotificationDialog {
    private Context context;
    private Map<String, String> data;
    private String title;
    private String message;

    public Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        builder.setTitle(this.title);

        builder.setMessage(this.message);

        builder.setIcon(AppResources.Drawable.ic_launcher);

        // A null listener means the button only dismisses the dialog.
        builder.setNegativeButton(AppResources.Strings.commstate_close, null);

        builder.setCancelable(true);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    public static NotificationDialog fromNotification(Context context, NotificationData data) {
        NotificationDialog dialog = new NotificationDialog();
        dialog.context = context;
        dialog.message = data.body;
        dialog.title = data.title;
        dialog.data = data.data;
        return dialog;
    }
}
