/*
 * ViewModel base that gathers RxJava subscriptions in one CompositeDisposable and disposes all of
 * them when the ViewModel is cleared.
 */
package com.selvivex.ktv.base;

import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel extends ViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected final CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
