package com.qiniu.pili.droid.streaming;

import android.media.AudioFormat;

/**
 * Stand-in for Pili PLDroidMediaStreaming's MicrophoneStreamingSetting (not served by any
 * registry): the microphone settings of a stream, 44.1 kHz mono.
 */
public class MicrophoneStreamingSetting {
    private boolean aecEnabled;
    private boolean bluetoothScoEnabled;

    public MicrophoneStreamingSetting() {
    }

    public MicrophoneStreamingSetting setAECEnabled(boolean enabled) {
        this.aecEnabled = enabled;
        return this;
    }

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        this.bluetoothScoEnabled = enabled;
        return this;
    }

    public int getReqSampleRate() {
        return 44100;
    }

    public int getChannelConfig() {
        return AudioFormat.CHANNEL_IN_MONO;
    }
}
