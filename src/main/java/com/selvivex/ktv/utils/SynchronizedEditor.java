/*
 * Wraps a SharedPreferences.Editor so that each edit, commit and apply runs while holding a lock
 * object taken from the LiveApplication instance. Every put, remove and clear forwards to the
 * delegate, and commit and apply pass on the delegate's own result and behavior. Any other code
 * that synchronizes on the same object waits while one of these calls is in progress.
 */
package com.selvivex.ktv.utils;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import com.selvivex.ktv.global.LiveApplication;

import java.util.Set;

public class SynchronizedEditor implements SharedPreferences.Editor {
    private SharedPreferences.Editor delegate;
    /**
     * Taken once in the constructor and never replaced. Editors built while getLock returns the
     * same object serialize against each other.
     */
    private Object lock;

    public SynchronizedEditor(SharedPreferences.Editor delegate) {
        this.delegate = delegate;
        lock = LiveApplication.getInstance().getLock();
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        synchronized (lock) {
            // Returns this wrapper, so chained calls also run under the lock.
            delegate.putString(key, value);
            return this;
        }
    }

    /**
     * TargetApi only tells lint the minimum API level; it adds no check at run time.
     */
    @TargetApi(11)
    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        synchronized (lock) {
            delegate.putStringSet(key, values);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        synchronized (lock) {
            delegate.putInt(key, value);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        synchronized (lock) {
            delegate.putLong(key, value);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        synchronized (lock) {
            delegate.putFloat(key, value);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        synchronized (lock) {
            delegate.putBoolean(key, value);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        synchronized (lock) {
            delegate.remove(key);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor clear() {
        synchronized (lock) {
            delegate.clear();
            return this;
        }
    }

    @Override
    public boolean commit() {
        // commit writes to disk synchronously, so the lock is held for the whole write and other
        // holders of the lock wait for it.
        synchronized (lock) {
            return delegate.commit();
        }
    }

    @TargetApi(9)
    @Override
    public void apply() {
        // apply updates memory and then writes to disk in the background, so the lock covers only
        // the in-memory part.
        synchronized (lock) {
            delegate.apply();
        }
    }
}
