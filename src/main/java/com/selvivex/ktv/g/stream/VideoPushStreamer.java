/*
 * Publishes camera video with microphone audio. It builds a `GLSurfaceView` preview sized to the
 * screen and added to the container, a camera `MediaStreamingManager` with a hardware or software
 * codec chosen by the server config, camera and microphone settings, and a fixed profile. Each
 * preview frame passes through an `EffectRenderer` whose filter factory always returns a
 * pass-through filter. `requestReinit` builds the preview and manager and sets the base reinit
 * flag; the base `start` then destroys the old manager and calls `createManager`, which returns
 * the new one after setting its listeners and publish URL. The preview is added again before each
 * restart and removed on shutdown and destroy.
 */
package com.selvivex.ktv.g.stream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.widget.FrameLayout;

import effect.gl.core.config.EffectParams;
import app.filter.filters.Filter;
import app.filter.filters.PassThroughFilter;
import effect.gl.core.renderer.EffectRenderer;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.media.CameraSupportChecker;
import com.selvivex.ktv.models.CameraSupportInfo;
import com.selvivex.ktv.utils.ActivityUtils;

import java.net.URISyntaxException;

public class VideoPushStreamer extends BasePushStreamer
        implements StreamingPreviewCallback, SurfaceTextureCallback {

    /**
     * The manager this class builds; the base class holds the same object in `streamingManager`
     * once `createManager` returns it.
     */
    private MediaStreamingManager cameraStreamingManager;
    private GLSurfaceView previewView;

    //setProfile
    private StreamingProfile profile;

    private EffectRenderer effects;
    /**
     * -1 means no effect has been chosen yet; any other value is applied again whenever the
     * surface is created.
     */
    private int effectIndex = -1;

    public VideoPushStreamer(Activity act, FrameLayout container, Handler handler) {
        super(act, container, handler);
    }

    @Override
    public void requestReinit() {
        super.requestReinit();
        // create preview
        previewView = new GLSurfaceView(activity);

        Point point = ActivityUtils.getScreenSize(activity);
        previewView.setLayoutParams(new FrameLayout.LayoutParams(point.x, point.y));

        attachPreview();
        // The effect renderer must be built before the manager
        // so that surface callbacks can find it.
        createEffectRenderer();
        boolean hardDecode = LiveApplication.serverConfig.getAndroidHardDecode() == 1;
        // The manager is built with the preview view it renders into, so the view must already
        // exist and be in the container.
        cameraStreamingManager = new MediaStreamingManager(activity.getApplicationContext(),
                null,
                previewView,
                hardDecode ? AVCodecType.HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC :
                        AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        // The preview frame callback is set only on the software-codec path.
        if (!hardDecode) {
            cameraStreamingManager.setStreamingPreviewCallback(this);
        }
        cameraStreamingManager.setSurfaceTextureCallback(this);
        profile = createProfile();
        // The profile has no publish URL yet; `createManager` adds it before the base class starts
        // streaming.
        cameraStreamingManager.prepare(createCameraSetting(), createMicSetting(), null, profile);
        cameraStreamingManager.resume();
    }

    @Override
    public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoTime) {
        return false;
    }

    @Override
    protected MediaStreamingManager createManager() throws URISyntaxException {
        // Builds the preview and manager on first use; later calls reuse cameraStreamingManager and
        // only refresh the publish URL.
        if (this.previewView == null) {
            // Because `requestReinit` also sets the base reinit flag, a first `start` on this
            // class continues to the streaming steps instead of returning after the build.
            requestReinit();
        }

        cameraStreamingManager.setStreamingStateListener(this);
        cameraStreamingManager.setStreamingSessionListener(this);
        profile.setPublishUrl(publishUrl);
        cameraStreamingManager.setStreamingProfile(profile);
        return cameraStreamingManager;
    }

    @Override
    protected String getLabel() {
        return "推视频";
    }

    private void createEffectRenderer() {
        // The factory ignores the index, so every effect index draws through a pass-through
        // filter.
        effects = EffectRenderer.builder()
                .context(activity.getApplicationContext())
                .enabled(true)
                .filterFactory(VideoPushStreamer::createFilter)
                .params(new EffectParams(false, 0))
                .build();
    }

    private static Filter createFilter(Context context, int index) {
        return new PassThroughFilter(context, false);
    }

    @Override
    protected void restartStreaming() {
        if (!running) return;
        attachPreview();
        executor.execute(startTask);
    }

    @Override
    protected void onShutdown() {
        super.onShutdown();
        detachPreview();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (effects != null) {
            effects.release();
            effects = null;
        }
        detachPreview();
    }

    private CameraStreamingSetting createCameraSetting() {
        // Prefers the front camera (id 1) and falls back to the back camera (id 0). Each uses 16:9
        // if that camera supports it, otherwise 4:3.
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        CameraSupportInfo supportInfo = CameraSupportChecker.getCameraSupportInfo();
        int cameraId;
        CameraStreamingSetting.PREVIEW_SIZE_RATIO ratio;
        if (supportInfo.hasFrontCamera()) {
            ratio = supportInfo.frontSupport16_9 ?
                    CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9 : CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3;
            cameraId = 1;
        } else {
            ratio = supportInfo.backSupport16_9 ?
                    CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9 : CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3;
            cameraId = 0;
        }

        cameraStreamingSetting.setCameraId(cameraId)
                .setContinuousFocusModeEnabled(true)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(ratio)
                .setBuiltInFaceBeautyEnabled(false)
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        return cameraStreamingSetting;
    }

    private StreamingProfile createProfile() {

        StreamingProfile profile = new StreamingProfile();
        profile.setVideoQuality(20)
                .setAudioQuality(20)
                .setEncodingSizeLevel(3)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto)
                .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
                .setFpsControllerEnable(true)
                .setYuvFilterMode(StreamingProfile.YuvFilterMode.Linear)
                .setVideoAdaptiveBitrateRange(100 * 1024, 1000 * 1024)
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setSendingBufferProfile(
                        new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
        return profile;
    }

    private void attachPreview() {
        // The parent check keeps the view from being added twice, since `addView` throws for a
        // view that already has a parent.
        if (this.previewView != null && this.previewView.getParent() == null) {
            container.addView(previewView);
        }
    }

    private void detachPreview() {
        if (this.previewView != null && this.previewView.getParent() != null) {
            container.removeView(previewView);
        }
    }

    @Override
    public void onSurfaceCreated() {
        handler.sendEmptyMessageDelayed(800, 1000);
        if (effects != null) {
            effects.init();
        }
        if (effectIndex != -1) {
            setEffectType(effectIndex);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (effects != null) {
            effects.onSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        if (effects != null) {
            effects.release();
        }
    }

    @Override
    public int onDrawFrame(int texId, int width, int height, float[] floats) {
        if (effects != null) {
            return effects.draw(texId, null, width, height);
        } else {
            return texId;
        }
    }

    @Override
    public void switchCamera() {
        // Does nothing when the device reports one valid camera or none.
        if (CameraSupportChecker.getCameraSupportInfo().getValidCameraNumber() <= 1) return;
        if (cameraStreamingManager != null) {
            cameraStreamingManager.switchCamera();
        }
    }

    @Override
    public void setEffectType(int type) {
        effectIndex = type;
        if (effects != null) {
            effects.setParams(new EffectParams(false, type));
        }
    }
}
