package com.selvivex.ktv.main.view;

/**
 * Receives on and off changes of a toggle.
 */
public interface OnToggleListener {

    /**
     * Toggle changed callback.
     *
     * @param on Toggle state.
     */
    void onToggle(boolean on);
}
