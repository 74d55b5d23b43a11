package com.selvivex.ktv.utils;

public interface SingleCallback<T> {

    /**
     * Handle a {@code result}.
     *
     * @param result The result to handle.
     */
    void onCallback(T result);
}
