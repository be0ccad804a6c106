/*
 * Result for a status display, holding a label, cancel and progress flags fixed at construction,
 * and a handled flag changed through setHandled.
 */
package com.selvario.client.android.app.common.model.result;

/**
 * Status result. The two-argument constructor leaves cancelable and progressShown false, and
 * handled is the only flag that can change later.
 */
@SuppressWarnings("unused")
public class StatusResult extends Result {

    private String label = null;
    /**
     * No constructor or setter assigns detail, so getDetail returns null.
     */
    private String detail = null;
    private boolean cancelable = false;
    private boolean progressShown = false;
    private boolean handled = false;

    public StatusResult(String message, String label) {
        super(message);
        this.label = label;
    }

    public StatusResult(String message, String label, boolean cancelable, boolean progressShown) {
        super(message);
        this.label = label;
        this.cancelable = cancelable;
        this.progressShown = progressShown;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isProgressShown() {
        return progressShown;
    }

    public boolean isHandled() {
        return handled;
    }

    /**
     * handled starts as false, and this setter can set it or reset it any number of times.
     */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
