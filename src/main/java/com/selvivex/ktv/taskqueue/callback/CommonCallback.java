/*
 * Task callback that reports success or failure without any arguments.
 */
package com.selvivex.ktv.taskqueue.callback;

import com.selvivex.ktv.taskqueue.ITaskCallback;

public interface CommonCallback extends ITaskCallback {
    void onSuccess();

    void onFailed();
}
