/*
 * Volley error listener that also receives successes through deliverResponse and sends both into
 * one onResponse(response, error) callback. An optional weak reference to an AppCallbacks screen
 * controls delivery. Once a screen is attached, results are dropped after it is collected or
 * reports isFinishing, while a listener with no screen attached always delivers. setSkipCallback
 * turns delivery off entirely, but error toasts still appear.
 */
package com.selvivex.ktv.api.request;

import com.android.volley.Response;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.android.volley.error.VolleyErrorHelper;
import com.selvivex.app.common.callback.AppCallbacks;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.sing.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class ActivityResponseListener<K> implements Response.ErrorListener {
    /**
     * Set by subclasses, and decides whether onErrorResponse shows a toast.
     */
    protected boolean showErrorToast;
    /**
     * Weak, so a pending request does not keep the screen reachable.
     */
    private WeakReference<AppCallbacks> activityRef;
    private volatile boolean canceled;
    private volatile boolean skipCallback;

    public ActivityResponseListener<K> setSkipCallback(boolean skipCallback) {
        this.skipCallback = skipCallback;
        return this;
    }

    /**
     * Ties the callbacks to the screen: they are dropped once it is gone or finishing.
     */
    public ActivityResponseListener<K> setActivity(AppCallbacks activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // The toast comes before the skip and screen checks, so it shows even when the callback is
        // dropped.
        if (showErrorToast) {
            if (error instanceof NoConnectionError) {
                // A missing connection gets a fixed string resource, and other errors use the
                // message VolleyErrorHelper derives.
                ToastUtils.showLong(R.string.Record_Upload_NoNetwork_Tip);
            } else {
                ToastUtils.showLong(VolleyErrorHelper.getErrorActionMessage(error));
            }
        }
        // A null activityRef means no screen was ever attached, and delivery still happens. Only
        // an attached screen that is gone or finishing blocks it.
        if (skipCallback || (activityRef != null && getActivity() == null)) {
            return;
        }
        onResponse(null, error);
    }

    /**
     * Receives a null error on success and a null response on failure.
     */
    public abstract void onResponse(K response, VolleyError error);

    public final void deliverResponse(K response, Map<String, String> headers) {
        if (skipCallback) {
            return;
        }
        AppCallbacks activity = getActivity();
        if (activityRef != null && activity == null) {
            return;
        }
        onResponse(response, null);
    }

    // null when no activity is attached or the attached one is gone or finishing
    private AppCallbacks getActivity() {
        if (activityRef != null) {
            AppCallbacks activity = activityRef.get();
            return activity == null || activity.isFinishing() ? null : activity;
        }
        return null;
    }
}
