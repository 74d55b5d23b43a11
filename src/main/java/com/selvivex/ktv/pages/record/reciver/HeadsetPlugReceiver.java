/*
 * Turns system headset-plug broadcasts into app notifications. onReceive ignores every action
 * except ACTION_HEADSET_PLUG and reads the "state" extra. It then posts a HeadsetPlugEvent on the
 * default EventBus through notifyPlugged or notifyUnplugged, and after that calls each listener in
 * mListeners in list order.
 */
package com.selvivex.ktv.pages.record.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvivex.ktv.event.HeadsetPlugEvent;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    /**
     * Listeners receive the raw state value, and only after the EventBus event has been posted.
     */
    private LinkedList<HeadsetPlugListener> mListeners = new LinkedList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals(Intent.ACTION_HEADSET_PLUG)) {
            return;
        }
        // Only 0 (unplugged) and 1 (plugged) are handled. A missing extra yields the default 4,
        // and that or any other value matches no case, so no event is posted and no listener runs.
        int state = intent.getIntExtra("state", 4);
        switch (state) {
            case 0:
                notifyUnplugged(context, state);

                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).onHeadsetUnplugged(context, state);
                }
                break;
            case 1:
                notifyPlugged(context, state);
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).onHeadsetPlugged(context, state);
                }
                break;
        }
    }

    /**
     * Protected so a subclass can replace the EventBus post; the listener loop in onReceive runs
     * either way.
     */
    protected void notifyPlugged(Context context, int state) {
        EventBus.getDefault().post(new HeadsetPlugEvent(true));
    }

    protected void notifyUnplugged(Context context, int state) {
        EventBus.getDefault().post(new HeadsetPlugEvent(false));
    }

    public interface HeadsetPlugListener {
        void onHeadsetPlugged(Context context, int state);

        void onHeadsetUnplugged(Context context, int state);
    }
}
