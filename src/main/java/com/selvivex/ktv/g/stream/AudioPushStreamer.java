/*
 * Publishes microphone audio only. It uses a `MediaStreamingManager` with a hardware or software
 * audio codec chosen by the server config, the microphone setting from the base class, and a
 * profile with audio quality 20 and the current publish URL. Because `requestReinit` is empty, the
 * base reinit flag is never set, so `start` builds a manager only while none exists.
 */
package com.selvivex.ktv.g.stream;

import android.app.Activity;
import android.os.Handler;
import android.widget.FrameLayout;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.selvivex.ktv.global.LiveApplication;

import java.net.URISyntaxException;

public class AudioPushStreamer extends BasePushStreamer {

    public AudioPushStreamer(Activity act, FrameLayout container, Handler handler) {
        super(act, container, handler);
    }

    @Override
    public void requestReinit() {
    }

    @Override
    protected MediaStreamingManager createManager() throws URISyntaxException {
        boolean hardDecode = LiveApplication.serverConfig.getAndroidHardDecode() == 1;

        MediaStreamingManager streamingManager = new MediaStreamingManager(activity.getApplicationContext(),
                hardDecode ? AVCodecType.HW_AUDIO_CODEC : AVCodecType.SW_AUDIO_CODEC);

        streamingManager.updateMicrophoneSetting(createMicSetting());
        streamingManager.setStreamingStateListener(this);
        streamingManager.setStreamingSessionListener(this);
        StreamingProfile profile = createProfile();
        streamingManager.prepare(profile);
        streamingManager.resume();
        return streamingManager;
    }

    @Override
    protected String getLabel() {
        return "推音频";
    }

    private StreamingProfile createProfile() throws URISyntaxException {
        StreamingProfile profile = new StreamingProfile();

        // The publish URL must be set with setPublishUrl beforehand.
        profile.setAudioQuality(20)
                .setPublishUrl(publishUrl);

        // Written to the shared field so the `PcmBuffer` created in the base class records the
        // profile's channel count.
        channelCount = profile.getAudioProfile().channelNumber;

        return profile;
    }
}
