/*
 * Finds out whether the front and back cameras offer a video size with a 16:9 or 4:3 aspect ratio,
 * and keeps a result in a static field. queryCameraSupportInfo returns a Single that opens each
 * camera in turn when subscribed, with threads chosen by RxUtils.singleSchedulers. The query does
 * not store its result, so callers pass it to setCameraSupportInfo for later reads through
 * getCameraSupportInfo.
 */
package com.selvivex.ktv.media;

import android.graphics.Point;
import android.hardware.Camera;

import com.selvivex.ktv.models.CameraSupportInfo;
import com.selvivex.ktv.utils.rx.RxUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class CameraSupportChecker {
    private static CameraSupportInfo info;

    public synchronized static CameraSupportInfo getCameraSupportInfo() {
        return info;
    }

    public static void setCameraSupportInfo(CameraSupportInfo info) {
        CameraSupportChecker.info = info;
    }

    public synchronized static Single<CameraSupportInfo> queryCameraSupportInfo() {
        return Single.create((SingleOnSubscribe<CameraSupportInfo>) CameraSupportChecker::probeCameraSupport).compose(RxUtils.singleSchedulers());
    }

    private static void probeCameraSupport(SingleEmitter emitter) throws Exception {
        try {
            CameraSupportInfo info = new CameraSupportInfo();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // Any camera not facing front counts as a back camera; when several share a facing,
            // the last one checked decides the flags.
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, cameraInfo);
                ArrayList<Point> sizes = listVideoSizes(id);
                boolean support16_9 = false;
                for (Point size : sizes) {
                    // The width-to-height ratio is compared within 1e-8. For example, 1920x1080
                    // gives 1920/1080f, the same float as 16f/9f, so it matches; 640x480 matches
                    // 4:3 in the same way.
                    if (Math.abs(size.x / (float) size.y - _16_9) < 1e-8F) {
                        support16_9 = true;
                        break;
                    }
                }
                boolean support4_3 = false;
                for (Point size : sizes) {
                    if (Math.abs(size.x / (float) size.y - _4_3) < 1e-8F) {
                        support4_3 = true;
                        break;
                    }
                }
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    info.frontSupport16_9 = support16_9;
                    info.frontSupport4_3 = support4_3;
                } else {
                    info.backSupport16_9 = support16_9;
                    info.backSupport4_3 = support4_3;
                }
            }
            if (!emitter.isDisposed()) {
                emitter.onSuccess(info);
            }
        } catch (Exception e) {
            // Any failure, such as Camera.open throwing for a camera in use, reaches the
            // subscriber as onError, unless the subscription has already been disposed.
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }

    private static final float _16_9 = 16f / 9f;
    private static final float _4_3 = 4f / 3f;

    private static ArrayList<Point> listVideoSizes(int cameraId) {
        ArrayList<Point> sizes = new ArrayList<>();
        // The camera is released in finally, so it is not left open when reading its parameters
        // throws.
        final Camera c = Camera.open(cameraId);
        try {
            List<Camera.Size> r = c.getParameters().getSupportedVideoSizes();
            for (Camera.Size size : r) {
                sizes.add(new Point(size.width, size.height));
            }
        } finally {
            c.release();
        }
        return sizes;
    }
}
