/*
 * Wraps another BaseTask so its background work starts only after a remote config fetch has
 * finished, or after at most 5 seconds. The constructor starts the fetch, and either callback runs
 * the subclass hook, then sets ready under the lock and wakes waiters. doInBackground waits on
 * that lock and then runs the delegate's work. The other overrides forward to the delegate, so
 * tags, ids, flags, progress and results are the delegate's. This wrapper is the object that
 * execute() registers on the EventBus, and onEvent passes cancel requests on to the delegate and
 * mirrors its cancellation.
 */
package com.selvario.client.android.app.common.network.async;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.model.NameHolder;
import com.selvario.client.android.app.common.model.result.ErrorResult;
import com.selvario.client.android.app.common.model.result.ParameterResult;
import com.selvario.client.android.lib.imagamesfirebasesupport.remoteconfig.RemoteConfigManager;

/**
 * Abstract {@link BaseTask} implementation that waits (at most 5 seconds) for the Firebase component callback
 * before running its delegate.
 *
 * Wraps a BaseTask delegate with a simple waiting boolean state. Since it is a decorator, access to its delegate is
 * protected and available only to subtypes.
 */
public abstract class AuthWaitingTask<Params, Result> extends BaseTask<Params, Result> {
    /**
     * Guarded by lock. Failure sets it too, so a failed fetch does not hold the task back until
     * the timeout.
     */
    private boolean ready = false;
    private final Object lock = new Object();

    /**
     * Only this wrapper's methods call into the delegate; the delegate itself is not executed or
     * registered here.
     */
    private BaseTask<Params, Result> delegate = null;

    public AuthWaitingTask(final BaseTask<Params, Result> delegate, Context context, String tag, boolean useCache) {
        super(context, tag, useCache);
        this.delegate = delegate;
        // The fetch starts at construction, so it may finish before execute(). In that case ready
        // is already true and no wait happens.
        this.registerAuthListener();
    }

    private void registerAuthListener() {
        App app = App.getInstance(this.getContext());
        app.getComponent(RemoteConfigManager.class).fetchAndActivateWith(new OnSuccessListener<FirebaseRemoteConfig>() {
            @Override
            public void onSuccess(FirebaseRemoteConfig config) {
                onAuthSuccess(config);
                // The hook finishes before waiters are woken, so a wait that has not timed out
                // sees the hook's effects.
                synchronized (lock) {
                    ready = true;
                    lock.notifyAll();
                }
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                onAuthFailure(e);
                synchronized (lock) {
                    ready = true;
                    lock.notifyAll();
                }
            }
        });
    }

    protected abstract void onAuthSuccess(FirebaseRemoteConfig firebaseRemoteConfig);

    protected abstract void onAuthFailure(Exception exception);

    /**
     * Unchecked cast to whatever type the caller expects.
     */
    protected <T extends BaseTask> T getDelegate() {
        return (T) this.delegate;
    }

    @Override
    protected Result doInBackground(Params... params) throws Exception {
        synchronized (this.lock) {
            // A single wait of up to 5000 ms with no loop. Whether the wait ends by notify,
            // timeout or an ignored exception, the delegate then runs even if the config is not
            // yet fetched.
            if (!this.ready) {
                try {
                    this.lock.wait(5000);
                } catch (Exception ignored) {
                }
            }
        }
        return this.delegate.doInBackground(params);
    }

    @Override
    public void setMinDuration(long minDuration) {
        this.delegate.setMinDuration(minDuration);
    }

    @Override
    public String getTag() {
        return this.delegate.getTag();
    }

    @Override
    protected void onSuccess(final Result result) {
        this.delegate.onSuccess(result);
    }

    @Override
    protected void onError(final Throwable error) {
        this.delegate.onError(error);
    }

    @Override
    protected ParameterResult decorateSuccess(ParameterResult result) {
        return this.delegate.decorateSuccess(result);
    }

    @Override
    protected ErrorResult decorateError(ErrorResult result) {
        return this.delegate.decorateError(result);
    }

    @Override
    protected boolean shouldPostEvent() {
        return this.delegate.shouldPostEvent();
    }

    @Override
    protected void publishProgress(int progress) {
        // The delegate's publishProgress builds the event, so progress is tagged with the
        // delegate's tag.
        this.delegate.publishProgress(progress);
    }

    @Override
    public boolean isCancelable() {
        return this.delegate.isCancelable();
    }

    @Override
    public String getTaskId() {
        return this.delegate.getTaskId();
    }

    @Override
    public boolean isSilent() {
        return this.delegate.isSilent();
    }

    /**
     * The delegate applies its own cancel rule (matching tag and isCancelable). BaseTask.execute
     * checks this wrapper's cancelled flag, so the cancellation is copied here to take effect.
     */
    @Override
    public synchronized void onEvent(NameHolder holder) {
        this.delegate.onEvent(holder);
        if (this.delegate.isCancelled()) {
            cancel();
        }
    }
}
