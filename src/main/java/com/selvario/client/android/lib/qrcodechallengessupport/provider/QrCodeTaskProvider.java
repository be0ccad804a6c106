package com.selvario.client.android.lib.qrcodechallengessupport.provider;

import android.content.Context;

import com.selvario.client.android.app.common.challenge.ChallengeFragment;
import com.selvario.client.android.app.common.config.OperatorResolver;
import com.selvario.client.android.lib.qrcodechallengessupport.R;
import com.selvario.client.android.lib.qrcodechallengessupport.fragments.QrScanFragment;

import es.bellalia.citius.hmb.model.Operator;

/**
 * Resolves operators whose URI contains "SelvarioScanQRCode_Operator" to the QR scan challenge.
 * Setup hooks are empty, so nothing has to be called before use.
 */
public class QrCodeTaskProvider implements OperatorResolver {

    public QrCodeTaskProvider() {
    }

    /**
     * Method called on module library context available.
     */
    @Override
    public void setContext(Context context) {
    }

    /**
     * Method called after context setup and before use
     */
    @Override
    public void init() {

    }

    /**
     * Checks if the provided operator is supported by this module
     *
     * @param operator Operator operator to check
     * @return boolean True if this is the view for the provided operator
     */
    @Override
    public boolean isAvailable(Operator operator) {
        // Matches by substring, so any URI that contains the marker matches. A null operator gives
        // false; a non-null operator must have a non-null URI.
        return operator != null && operator.getURI().contains("SelvarioScanQRCode_Operator");
    }

    /**
     * Create the associated view to the provided Operator
     *
     * @param operator Operator for which to retrieve its view. NULL if the provided operator is not supported
     * @return The view fragment
     */
    @Override
    public ChallengeFragment createView(Operator operator) {
        // Uses the same test as isAvailable; keep the three checks in step, or a supported
        // operator could get no view.
        return operator != null && operator.getURI().contains("SelvarioScanQRCode_Operator") ? new QrScanFragment() : null;
    }

    /**
     * Obtain the label for this operator
     *
     * @param context Context used to resolve the label
     * @param operator Operator tu retrieve its label
     * @return String Label for the provided operator. Null if no label is available for this module
     */
    @Override
    public String getLabel(Context context, Operator operator) {
        // The context is only used when the operator matches, so it may be null for other
        // operators.
        return operator != null && operator.getURI().contains("SelvarioScanQRCode_Operator") ? context.getString(R.string.task_qrscan_title) : null;
    }
}
