/*
 * Runs background work on an EventBus AsyncExecutor and reports its life cycle on the default
 * EventBus. A StatusResult is posted at start, a CodeResult for each progress value, a sticky
 * ParameterResult or ErrorResult at the end, and a PlainResult on cancel. execute registers the
 * task for NameHolder cancel events and, when caching is on, keeps the tag in the App cache while
 * it runs. It also stretches short runs to a minimum duration. Subclasses supply doInBackground
 * and may decorate results or override the flags used by the events.
 */
package com.selvario.client.android.app.common.network.async;

import android.content.Context;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.model.NameHolder;
import com.selvario.client.android.app.common.model.result.CodeResult;
import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.app.common.model.result.PlainResult;
import com.selvario.client.android.app.common.model.result.StatusResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.util.AsyncExecutor;

/**
 * Base task contract.
 */
public abstract class BaseTask<Params, Result> {
    /**
     * Standard error object for task failure
     */
    public static class Failure {
        public Throwable error;

        public Failure() {
        }

        public Failure(Throwable e) {
            this.error = e;
        }

        public Throwable getError() {
            return error;
        }
    }

    private Context context = null;
    private boolean cancelled = false;
    /**
     * When true, the tag is added to the App cache at start and removed when the run ends, both
     * when it completes and when it is cancelled.
     */
    private boolean cacheEnabled = false;
    /**
     * In milliseconds; zero or less means the 20 ms floor in sleepToMinimum applies.
     */
    private long minDuration = 0;

    private String tag = null;

    public BaseTask(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public BaseTask(Context context, String tag, boolean useCache) {
        this.context = context;
        this.tag = tag;
        this.cacheEnabled = useCache;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public String getTag() {
        return tag;
    }

    private void postStartEvent() {
        if (this.cacheEnabled) {
            App.getInstance(this.context).getCache().addToCache(this.tag);
        }
        StatusResult result = new StatusResult(this.getTag(), this.getTaskId(), this.isCancelable(), this.isSilent());
        // The start event's handled flag comes from shouldPostEvent, which is false unless
        // overridden.
        result.setHandled(this.shouldPostEvent());
        EventBus.getDefault().post(result);
    }

    protected void onSuccess(final Result result) {
        ParameterResult parameterResult = new ParameterResult(this.tag, result);
        // Posted sticky, so a subscriber that registers after the task has finished still receives
        // its latest result.
        EventBus.getDefault().postSticky(decorateSuccess(parameterResult));
    }

    protected void onError(final Throwable error) {
        ErrorResult errorResult = new ErrorResult(this.tag, error);
        EventBus.getDefault().postSticky(decorateError(errorResult));
    }

    protected ParameterResult decorateSuccess(ParameterResult result) {
        return result;
    }

    protected ErrorResult decorateError(ErrorResult result) {
        return result;
    }

    protected abstract Result doInBackground(Params... params) throws Exception;

    private void removeFromCache() {
        if (this.cacheEnabled) {
            App.getInstance(this.context).getCache().removeFromCache(this.tag);
        }
    }

    /**
     * Override to return true to mark the start event as handled.
     *
     * @return the handled flag of the start event.
     */
    protected boolean shouldPostEvent() {
        return false;
    }

    protected void publishProgress(int progress) {
        EventBus.getDefault().post(new CodeResult(this.getTag(), progress));
    }

    public boolean isCancelable() {
        return false;
    }

    public String getTaskId() {
        return null;
    }

    public boolean isSilent() {
        return false;
    }

    @Subscribe
    public synchronized void onEvent(NameHolder holder) {
        // A cancel event needs a matching tag and isCancelable, which is false by default, so a
        // plain BaseTask ignores it.
        if (this.tag != null && holder != null && this.tag.equals(holder.getName()) && this.isCancelable()) {
            cancel();
        }
    }

    private void register() {
        EventBus.getDefault().register(this);
    }

    private void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void execute(final Params... params) {
        // Registration happens before the start event, so the task can already receive a cancel
        // event for its tag when work begins.
        this.register();
        this.postStartEvent();
        AsyncExecutor.create().execute(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    // Runs on the executor's thread. cancel() does not stop it; a cancelled task's
                    // result is simply not delivered.
                    Result result = doInBackground(params);
                    sleepToMinimum(start, minDuration);
                    if (!cancelled) {
                        onSuccess(result);
                    }
                } catch (final Exception e) {
                    // Only Exception is caught. The finally block still runs for any other
                    // throwable.
                    sleepToMinimum(start, minDuration);
                    if (!cancelled) {
                        onError(e);
                    }
                } finally {
                    // The subscription always ends. When the task was not cancelled the tag leaves
                    // the cache here; when it was cancelled, postCancelEvent removes it and posts
                    // the cancel notice.
                    unregister();
                    if (!cancelled) {
                        removeFromCache();
                    } else {
                        postCancelEvent();
                    }
                }
            }
        });
    }

    /**
     * Only sets the flag; execute's worker checks it once doInBackground returns or throws.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public Context getContext() {
        return this.context;
    }

    private void postCancelEvent() {
        if (this.cacheEnabled) {
            App.getInstance(this.context).getCache().removeFromCache(this.tag);
        }
        EventBus.getDefault().post(new PlainResult(this.tag));
    }

    private static void sleepToMinimum(long startTime, long minDuration) {
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        // With minDuration 0, a 5 ms run sleeps 15 ms and a 30 ms run does not sleep; with
        // minDuration 500, a 120 ms run sleeps 380 ms.
        if (minDuration <= 0 && duration < 20) {
            minDuration = 20;
        }
        if (duration < minDuration) {
            try {
                Thread.sleep(minDuration - duration);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
