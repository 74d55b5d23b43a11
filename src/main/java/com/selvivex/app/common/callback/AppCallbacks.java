package com.selvivex.app.common.callback;

/**
 * An owner of work that may outlive it (the application, an activity or a fragment). Listeners
 * keep a weak reference to it and drop their callbacks once it is finishing.
 */
public interface AppCallbacks {

    /**
     * True once the owner is going away and should get no more callbacks.
     */
    boolean isFinishing();

    /**
     * Runs the callbacks registered for app-wide events. An owner without such callbacks has
     * nothing to run.
     */
    default void dispatchAppEvent() {
    }

    /**
     * Lets go of what the owner registered, when it is destroyed. An owner that registered
     * nothing has nothing to let go.
     */
    default void release() {
    }

    /**
     * The same as release, for owners that end with their lifecycle (activities).
     */
    default void releaseLifecycle() {
        release();
    }
}
