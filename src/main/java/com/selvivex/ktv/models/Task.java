/*
 * Abstract job over an UploadArgs type: subclasses supply an Observable, a key and their args, and
 * the base keeps a one-way cancel flag.
 */
package com.selvivex.ktv.models;

import com.selvivex.ktv.upload.model.UploadArgs;

import io.reactivex.Observable;

public abstract class Task<T extends UploadArgs> {
    private boolean cancel;

    public boolean isCanceled() {
        return cancel;
    }

    public void cancel() {
        cancel = true;
    }

    public abstract Observable<? extends TaskResponse> create();

    public abstract String getKey();

    public abstract T getUploadArgs();
}
