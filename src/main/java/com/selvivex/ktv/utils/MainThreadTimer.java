/*
 * Counts time in 50 ms steps and reports the running total to a callback on the main thread.
 * start, stop, pause and resume each wrap a private action in a Message. On the main thread that
 * action runs at once through dispatchMessage; from any other thread it is queued, so the fields
 * are changed only on the main looper. A java.util.Timer thread only posts ticks back to the same
 * Handler.
 */
package com.selvivex.ktv.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MainThreadTimer {
    /**
     * Reset to 0 by stopTimer, which startTimer also calls first, so each start counts from zero.
     */
    private int elapsed;
    /**
     * Not cleared by stop or start, so a timer restarted while paused keeps ticking but reports
     * nothing.
     */
    private boolean paused = false;
    private Timer timer;
    private SingleCallback<Integer> callback;
    private Handler handler;

    public MainThreadTimer(SingleCallback<Integer> callback) {
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void start() {
        Message message = Message.obtain(handler, this::startTimer);
        if (isMainThread()) {
            // Runs the action synchronously, so on the main thread start has taken effect before
            // it returns.
            handler.dispatchMessage(message);
        } else {
            handler.sendMessage(message);
        }
    }

    public void stop() {
        Message message = Message.obtain(handler, this::stopTimer);
        if (isMainThread()) {
            handler.dispatchMessage(message);
        } else {
            handler.sendMessage(message);
        }
    }

    public void pause() {
        Message message = Message.obtain(handler, this::setPaused);
        if (isMainThread()) {
            handler.dispatchMessage(message);
        } else {
            handler.sendMessage(message);
        }
    }

    public void resume() {
        Message message = Message.obtain(handler, this::setResumed);
        if (isMainThread()) {
            handler.dispatchMessage(message);
        } else {
            handler.sendMessage(message);
        }
    }

    /**
     * Reads the field without posting, so off the main thread it may not yet reflect a queued
     * start or stop.
     */
    public boolean isRunning() {
        return timer != null;
    }

    private void startTimer() {
        stopTimer();
        final Timer newTimer = new Timer();
        timer = newTimer;
        // Fixed-delay schedule with no initial delay: the first tick is posted at once and the
        // rest about every 50 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts; tick runs on the main looper, so elapsed and paused
                // are touched from one thread. Queued ticks from a stopped or replaced Timer are dropped.
                Message.obtain(handler, () -> {
                    if (MainThreadTimer.this.timer == newTimer)
                        tick();
                }).sendToTarget();
            }
        }, 0, 50);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsed = 0;
    }

    private void setPaused() {
        paused = true;
    }

    private void setResumed() {
        paused = false;
    }

    private void tick() {
        if (paused)
            return;

        if (callback != null) {
            // Counts delivered ticks, not wall time, so five ticks report 50, 100, 150, 200 and
            // 250. With a null callback, elapsed stays 0.
            elapsed += 50;
            callback.onCallback(elapsed);
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().equals(Looper.myLooper());
    }
}
