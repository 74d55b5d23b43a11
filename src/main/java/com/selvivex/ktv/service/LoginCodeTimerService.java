/*
 * Runs a 60-second countdown and posts each remaining second to EventBus as a CountdownTickEvent,
 * ending with a tick of 0 before the service stops itself.
 */
package com.selvivex.ktv.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.event.CountdownTickEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginCodeTimerService extends Service {

    /**
     * Ticks come about once a second; the division truncates, so 59,500 ms left is posted as 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            KtvLogger.info("count timer == " + millisUntilFinished);
            EventBus.getDefault().post(new CountdownTickEvent(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            EventBus.getDefault().post(new CountdownTickEvent(0));
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling first makes each new start command restart the full 60 seconds, instead of
        // two countdowns posting ticks side by side.
        countDownTimer.cancel();
        countDownTimer.start();
        return super.onStartCommand(intent, flags, startId);
    }
}
