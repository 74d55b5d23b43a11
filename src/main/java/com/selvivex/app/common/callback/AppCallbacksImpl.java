package com.selvivex.app.common.callback;

import com.selvivex.ktv.base.listeners.CallbackRegistry;

import java.lang.ref.WeakReference;

/**
 * The shared implementation that owners delegate to. The owner is held weakly, and once released
 * the delegate reports finishing, whatever the owner says.
 */
public class AppCallbacksImpl implements AppCallbacks {
    private final WeakReference<AppCallbacks> ownerRef;
    private volatile boolean released;

    public AppCallbacksImpl(AppCallbacks owner) {
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public boolean isFinishing() {
        AppCallbacks owner = ownerRef.get();
        return released || owner == null || owner.isFinishing();
    }

    /**
     * Runs every callback of the process-wide registry on the calling thread.
     */
    @Override
    public void dispatchAppEvent() {
        CallbackRegistry.dispatch();
    }

    @Override
    public void release() {
        released = true;
        ownerRef.clear();
    }

    @Override
    public void releaseLifecycle() {
        release();
    }
}
