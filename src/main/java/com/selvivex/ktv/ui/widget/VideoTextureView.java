/*
 * A TextureView that offers its SurfaceTexture through a SurfaceHolder, so code written against
 * SurfaceView callbacks can render into it. It also resizes its measured size to a video aspect
 * ratio according to a resize mode. Texture events are forwarded as surfaceCreated, surfaceChanged
 * and surfaceDestroyed to the callbacks registered through getHolder. The holder wraps the current
 * texture in a Surface and replaces that Surface when the texture object changes. The callback
 * list is shared by the holder's add/remove and by dispatch, each locking on the list.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.selvivex.ktv.utils.SingleCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Guarded by its own monitor; dispatch copies it under the lock and calls out without it, so
     * callbacks may register or unregister during dispatch.
     */
    private final List<SurfaceHolder.Callback> callbacks = new ArrayList<>();

    /**
     * Width divided by height; zero or below turns off aspect fitting.
     */
    private float aspectRatio = 1.0f;
    private TextureSurfaceHolder surfaceHolder;

    private int resizeMode;

    public VideoTextureView(Context context) {
        super(context);
        init();
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setVideoAspectRatio(float aspectRatio) {
        // Layout is requested only when the ratio actually changes.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        // No layout is requested, so a new mode takes effect at the next measure.
        this.resizeMode = resizeMode;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mode 3 keeps the measured size
        if (resizeMode == 3 || aspectRatio <= 0.0f) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: ratio 16/9 ≈ 1.778 in a 1080×1080 area gives factor ≈ 0.778; a positive factor
        // means the video is wider than the area.
        float factor = aspectRatio / ((float) width / (float) height) - 1.0f;
        // Ratios within 1% keep the measured size, avoiding a second measure.
        if (Math.abs(factor) <= 0.01f) {
            return;
        }
        switch (resizeMode) {
            case 1:
                // keep the width
                height = (int) (width / aspectRatio);
                break;
            case 2:
                // keep the height
                width = (int) (height * aspectRatio);
                break;
            case 4:
                // grow to fill the measured area
                if (factor > 0) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                break;
            default:
                // shrink to fit inside the measured area
                if (factor > 0) {
                    // Example continued: height becomes 1080 / 1.778 = 607, while mode 4 would
                    // instead make the width 1920.
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
        }
        // Measuring again with EXACTLY specs makes the computed size the measured size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    private void init() {
        surfaceHolder = new TextureSurfaceHolder();
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The holder is updated before the callbacks run, so getSurface already returns a Surface
        // for this texture.
        surfaceHolder.setSurfaceTexture(surface);
        dispatchToCallbacks(new SingleCallback<SurfaceHolder.Callback>() {
            @Override
            public void onCallback(SurfaceHolder.Callback callback) {
                notifyCreated(callback);
            }
            public void notifyCreated(SurfaceHolder.Callback callback) {
                callback.surfaceCreated(surfaceHolder);
            }
        });

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceHolder.setSurfaceTexture(surface);
        dispatchToCallbacks(new SingleCallback<SurfaceHolder.Callback>() {
            @Override
            public void onCallback(SurfaceHolder.Callback callback) {
                notifyChanged(callback);
            }
            public void notifyChanged(SurfaceHolder.Callback callback) {
                // The format argument is passed as -1; width and height are the new texture size.
                callback.surfaceChanged(surfaceHolder,-1,width, height);
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceHolder.setSurfaceTexture(surface);
        dispatchToCallbacks(new SingleCallback<SurfaceHolder.Callback>() {
            @Override
            public void onCallback(SurfaceHolder.Callback callback) {
                notifyDestroyed(callback);
            }
            public void notifyDestroyed(SurfaceHolder.Callback callback) {
                callback.surfaceDestroyed(surfaceHolder);
            }
        });
        // Released only after the callbacks have been told, and returning true lets the
        // TextureView release the SurfaceTexture.
        surfaceHolder.surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs on each frame; with the same texture object this changes nothing.
        surfaceHolder.setSurfaceTexture(surface);
    }

    private void dispatchToCallbacks(SingleCallback<SurfaceHolder.Callback> callback) {
        SurfaceHolder.Callback[] callbacks;
        synchronized (this.callbacks) {
            // Snapshot taken under the lock.
            callbacks = new SurfaceHolder.Callback[this.callbacks.size()];
            this.callbacks.toArray(callbacks);
        }
        for (SurfaceHolder.Callback surfaceHolderCallback : callbacks) {
            callback.onCallback(surfaceHolderCallback);
        }
    }

    public SurfaceHolder getHolder() {
        return surfaceHolder;
    }

    /**
     * A non-static inner class so it can reach the outer callbacks list.
     */
    private class TextureSurfaceHolder implements SurfaceHolder {
        private SurfaceTexture surfaceTexture;
        private Surface surface;

        public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
            // A new Surface is made only when the texture object differs, and the previous Surface
            // is released first.
            if (surfaceTexture != this.surfaceTexture) {
                if (this.surface != null) {
                    this.surface.release();
                }
                this.surface = new Surface(surfaceTexture);
            }
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public void addCallback(Callback callback) {
            synchronized (callbacks) {
                // Registering the same callback twice is ignored.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
            // No-op
        }

        @Override
        public void setFixedSize(int width, int height) {
            // No-op
        }

        @Override
        public void setSizeFromLayout() {
            // No-op
        }

        @Override
        public void setFormat(int format) {
            // No-op
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
            // No-op
        }

        /**
         * Returns no canvas, so drawing must go through getSurface.
         */
        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // No-op
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            // No frame rectangle is reported.
            return null;
        }
    }
}
