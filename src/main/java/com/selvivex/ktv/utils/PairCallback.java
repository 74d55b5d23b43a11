/*
 * Callback that receives two values of independent types in a single call.
 */
package com.selvivex.ktv.utils;

public interface PairCallback<T, R> {
    void onCallback(T t, R r);
}
