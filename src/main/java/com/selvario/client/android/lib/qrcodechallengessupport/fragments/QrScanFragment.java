/*
 * Drives a QR challenge through one action button: it first opens FullQRScannerActivity, and after
 * a code comes back it sends the scanned text as an event. qrScanned and qrValue hold that state.
 * onActivityResult sets them from the scanner's "content" extra, then updateActionState switches
 * the button label, icon, picture and rescan menu to match. Sending wraps the text in a StringType
 * named "qr_value" and binds the workflow's feedback view to the task before running it. The
 * challenge ends as successful only when onTaskResult receives Boolean true.
 */
package com.selvario.client.android.lib.qrcodechallengessupport.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.module.view.ViewFactory;
import com.selvario.client.android.app.common.task.SendEventTask;
import com.selvario.client.android.app.common.util.TaskTitles;
import com.selvario.client.android.app.common.util.UniqueNames;
import com.selvario.client.android.lib.qrcodechallengessupport.R;
import com.selvario.client.android.lib.qrcodechallengessupport.activities.FullQRScannerActivity;

import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

public class QrScanFragment extends ChallengeFragment {

    /**
     * These views are assigned in onCreateView, and updateActionState uses them, so it must not
     * run before the view exists.
     */
    private ImageView qrImage = null;
    private ImageView actionButtonIcon = null;
    private TextView actionButtonText = null;
    // status
    private boolean qrScanned = false;
    /**
     * Stays null until a scan returns RESULT_OK; it then holds the text that is sent as the event
     * value.
     */
    private String qrValue = null;

    private View qrMenu = null;
    /**
     * While false, onCreateView hides the menu position view.
     */
    private boolean menuEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the title of the challenge's task, built with its workflow, in the hosting
        // ChallengeActivity.
        Task mainTask = getChallenge().getTask();
        ChallengeActivity.fromFragment(this).showTitle(TaskTitles.getTaskTitle(getContext(), mainTask, getChallenge().getWorkflow()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_challenge_scanqr, container, false);

        // action button
        final View button = view.findViewById(R.id.activity_challenge_action_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClicked();
            }
        });

        qrImage = (ImageView)view.findViewById(R.id.activity_challenge_qr_img);
        actionButtonText = (TextView)view.findViewById(R.id.activity_challenge_action_button_text);
        actionButtonIcon = (ImageView)view.findViewById(R.id.activity_challenge_action_button_img);
        qrMenu = view.findViewById(R.id.activity_challenge_qr_menu);

        View menuPosition = view.findViewById(R.id.activity_challenge_qr_menu_position);
        menuPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuPositionClicked();
            }
        });
        if (!menuEnabled) {
            menuPosition.setVisibility(View.GONE);
        }

        // rescan
        view.findViewById(R.id.activity_challenge_qr_menu_rescan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
            }
        });

        // Applies the current state when the view is built, so a view rebuilt after a successful
        // scan shows the send state.
        updateActionState();
        return view;
    }

    /**
     * Scanned state shows the send label and icon, the OK picture and the rescan menu; otherwise
     * it shows the scan label and icon, the default picture and hides the menu.
     */
    private void updateActionState() {
        if (qrScanned) {
            actionButtonText.setText(R.string.task_qrscan_action_send);
            actionButtonIcon.setImageResource(R.drawable.ic_send);
            qrImage.setImageResource(R.mipmap.act_challenge_qrscan_ok);
            qrMenu.setVisibility(View.VISIBLE);
        } else {
            actionButtonText.setText(R.string.task_qrscan_action_scan);
            actionButtonIcon.setImageResource(R.drawable.ic_scan_qr);
            qrImage.setImageResource(R.mipmap.act_challenge_qrscan_default);
            qrMenu.setVisibility(View.GONE);
        }
    }

    private void onMenuPositionClicked() {
        // does nothing
    }

    /**
     * The request code used here is the one onActivityResult checks, so only this launch updates
     * the state.
     */
    private void startScan() {
        Intent intent = new Intent(getContext(), FullQRScannerActivity.class);
        startActivityForResult(intent, 0x87);
    }

    /**
     * The same button scans first and then sends: before a scan it opens the scanner, and
     * afterwards it sends qrValue as the event.
     */
    private void onActionButtonClicked() {
        if (qrScanned) {
            // send Event, please
            StringType eventType = new StringType();
            eventType.setStringValue(qrValue);
            SendEventTask sendEventTask = new SendEventTask(getContext(),
                    UniqueNames.withRandomSuffix("sendqrscant"), getChallenge(), "qr_value", eventType);

            // set the event's feedback style
            App.get(getContext()).getModule(ViewFactory.class).createView(getChallenge().getWorkflow())
                    .bindTask(sendEventTask, getChallenge().getTask());

            // The task is registered with the fragment and bound to its feedback view before
            // execute is called.
            setTaskFromEvent(sendEventTask);

            sendEventTask.execute();
        } else {
            // scan, please
            startScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A scan closed with the back key or the up arrow finishes without RESULT_OK, so it leaves
        // the earlier state and value unchanged.
        if (requestCode == 0x87 && resultCode == Activity.RESULT_OK) {
            qrScanned = true;
            qrValue = intent.getStringExtra("content");
            updateActionState();
        }
    }

    /**
     * Only Boolean true completes the challenge; null, false or any other type leaves the screen
     * as it is, so the button can send again.
     */
    @Override
    protected void onTaskResult(Object result) {
        if (result != null && result instanceof Boolean && (Boolean) result) {
            // Task completed !
            finishAsOk();
        }
    }
}
