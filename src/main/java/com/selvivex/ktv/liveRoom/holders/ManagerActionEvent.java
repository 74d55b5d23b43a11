/*
 * Event holding fixed public minValue and maxValue bounds, plus mutable volume, pitch and muted
 * settings that start at 0, 0 and false until set.
 */
package com.selvivex.ktv.liveRoom.holders;

public class ManagerActionEvent {
    public final int minValue, maxValue;
    private int volume;
    private int pitch;
    private boolean muted;

    public ManagerActionEvent(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * No check against minValue or maxValue happens here, so any int is stored as given.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
