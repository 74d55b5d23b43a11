package com.selvivex.ktv.base;

import android.arch.lifecycle.ViewModel;

import io.reactivex.b.a_2;

/**
 * ViewModel that owns one container of subscriptions, released when the ViewModel is cleared.
 */
public class BaseViewModel extends ViewModel {
    private final a_2 disposables = new a_2();

    protected final a_2 getDisposables() {
        return disposables;
    }

    @Override
    protected void onCleared() {
        // Runs once the owner is finished, so subscriptions added here never outlive the screen.
        disposables.b();
    }
}
