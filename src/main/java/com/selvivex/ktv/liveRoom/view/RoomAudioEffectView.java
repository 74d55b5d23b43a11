/*
 * Animates an audio-style effect: 60 radial bars spaced 6 degrees apart around a ring, behind
 * which two sine waves run across the width. While running, a TickHandler on the main looper calls
 * tick() every 250 to 499 ms. When the pulse has expired, tick() picks a new pulse at least 130
 * degrees from the last, lasting 150 to 199 ms, with one of five amplitudes. Each frame, bars near
 * a live pulse gain velocity and every bar loses 0.1. Lengths stay between the minimum and ten
 * times it, and the ring radius moves between its base and 1.3 times that.
 */
package com.selvivex.ktv.liveRoom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Random;

public class RoomAudioEffectView extends View {

    //绘制的基本线条长度
    private int minBarLength;

    /**
     * The only message the handler acts on; tick() reposts it.
     */
    private static final int MSG_TICK = 1021;

    /**
     * Gates both tick rescheduling and the 50 ms redraw loop.
     */
    private boolean running;

    /**
     * Added to the waves' sine argument; it drops by 0.015 per drawn frame while running, which
     * makes the waves move.
     */
    private float phase;

    /**
     * One radial bar: length grows by velocity each frame, and angle is fixed when the bars are
     * built.
     */
    static class Bar {
        float length;
        float velocity;
        float angle;

        /**
         * Only bars within 90 degrees of the pulse are affected. The scale is cos(1.8 x distance)
         * x 1.1, so a bar at the pulse gets 1.1 x amplitude, one 50 degrees away gets 0, and bars
         * 50 to 90 degrees away are pushed back.
         */
        void applyPulse(Pulse pulse) {
            float deltaA = angleDistance(pulse.angle, angle);
            if (deltaA >= 90) {
                return;
            }
            double radians = Math.toRadians(deltaA);
            double cos = Math.cos(radians * 1.8d) * 1.1f;
            this.velocity += cos * pulse.amplitude;
        }
    }

    static class Pulse {
        float angle;
        long expireTime;
        float amplitude;

        /**
         * Expired once the given time is past expireTime, so an expireTime of 0 always counts as
         * expired.
         */
        boolean isExpired(long prev) {
            return expireTime < prev;
        }
    }

    /**
     * Holds the view through a WeakReference so pending messages do not keep it reachable; ticks
     * are dropped once the view is gone or has no parent.
     */
    static class TickHandler extends Handler {

        private WeakReference<RoomAudioEffectView> viewRef;

        TickHandler(RoomAudioEffectView view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final RoomAudioEffectView view = viewRef.get();
            // For a detached view tick() is skipped, so no further message is posted and the chain
            // ends.
            if (view == null || view.getParent() == null) return;
            switch (msg.what) {
                case MSG_TICK:
                    view.tick();
                    break;
            }
        }
    }

    /**
     * Shortest distance in degrees between two angles in 0..360, giving 0..180. For example, 350
     * and 10 first differ by 340, which becomes 360 + 10 - 350 = 20.
     */
    private static float angleDistance(float a, float b) {
        if (!(a > b)) {
            float c = a;
            a = b;
            b = c;
        }
        float abs = a - b;
        if (abs > 180) return 360 + b - a;
        return abs;
    }

    private int barColor = 0xffff5046;

    /**
     * 60 bars at 6 degrees each cover the full circle.
     */
    private Bar[] bars = new Bar[60];
    private Pulse pulse = new Pulse();

    /**
     * A bar's length cap is this times minBarLength; onMeasure also uses it to size the height.
     */
    private float maxLengthScale = 10;

    private TickHandler tickHandler;

    private float minRadius;
    private float maxRadius;
    private float baseOffset;

    private Paint barPaint;

    /**
     * A new pulse is picked only after the previous one expires, so each pulse lasts to its
     * expireTime even when ticks come sooner.
     */
    private void tick() {
        if (!running) return;
        long currentTime = System.currentTimeMillis();
        if (pulse.isExpired(currentTime)) {
            pulse.angle = pickPulseAngle(pulse.angle);
            pulse.expireTime = currentTime + 150 + random.nextInt(50);
            pulse.amplitude = pulseAmplitudes[random.nextInt(pulseAmplitudes.length)];
        }
        postInvalidate();
        tickHandler.sendEmptyMessageDelayed(MSG_TICK, 250 + random.nextInt(250));
    }

    private float strokeWidth;

    /**
     * Draws random angles until one is at least 130 degrees away, so successive pulses hit
     * different parts of the ring; 101 of the 360 values qualify.
     */
    private int pickPulseAngle(float preAngle) {
        int a;
        while (true) {
            a = random.nextInt(360);
            if (angleDistance(a, preAngle) >= 130) {
                break;
            }
        }
        return a;
    }

    private Random random;
    private float[] pulseAmplitudes = new float[5];

    public RoomAudioEffectView(Context context) {
        super(context);
        // Calling onFinishInflate here sets up sizes, bars, paint and the handler for views built
        // in code.
        onFinishInflate();
    }

    public RoomAudioEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomAudioEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        float density = getResources().getDisplayMetrics().density;
        // Sizes come from density: the ring's base radius is 53 dp, and its largest is about 69
        // dp.
        minBarLength = (int) (2 * density);
        minRadius = density * 53;
        maxRadius = minRadius * 1.3f;
        baseOffset = minRadius;
        strokeWidth = Math.round(3 * density);
        for (int i = 0; i < bars.length; i++) {
            Bar bar = new Bar();
            bar.velocity = 0;
            bar.length = minBarLength;
            bar.angle = i * 6;
            bars[i] = bar;
        }
        pulseAmplitudes[0] = 0.25f;
        pulseAmplitudes[1] = 0.3f;
        pulseAmplitudes[2] = 0.32f;
        pulseAmplitudes[3] = 0.34f;
        pulseAmplitudes[4] = 0.40f;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(strokeWidth);
        random = new Random();
        tickHandler = new TickHandler(this);
    }

    /**
     * Pending ticks are removed first, so repeated starts never run two tick chains at once.
     */
    public void startAnimation() {
        running = true;
        tickHandler.removeMessages(MSG_TICK);
        tickHandler.sendEmptyMessage(MSG_TICK);
        postInvalidate();
    }

    public void stopAnimation() {
        // The null check covers calls made before onFinishInflate has created the handler.
        if (tickHandler != null) {
            tickHandler.removeMessages(MSG_TICK);
            tickHandler.removeMessages(MSG_TICK);
        }
        running = false;
        for (Bar bar : bars) {
            bar.velocity = 0;
            bar.length = minBarLength;
        }
        // An expireTime of 0 marks the pulse expired, so draws stop pushing bars and the next
        // start picks a fresh pulse.
        pulse.expireTime = 0;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height fits the largest radius plus the longest bar on both sides; width is left as
        // measured. At density 2: 2 x 137.8 + 4 x 10 x 2 = 355 px.
        float ourHeight = maxRadius * 2 + minBarLength * maxLengthScale * 2;
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) ourHeight);
    }

    Path wavePath = new Path();

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas);

        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        long currentTime = System.currentTimeMillis();
        // The ring radius grows 0.9 px per frame during a pulse and shrinks 0.3 px otherwise,
        // clamped to minRadius..maxRadius.
        float ds = !pulse.isExpired(currentTime) ? 0.9f : -0.3f;
        baseOffset += ds;
        if (baseOffset <= minRadius) {
            baseOffset = minRadius;
        } else if (baseOffset > maxRadius) {
            baseOffset = maxRadius;
        }
        barPaint.setColor(barColor);
        float maxBarLength = minBarLength * maxLengthScale;
        for (Bar bar : bars) {
            canvas.save();
            canvas.rotate(bar.angle, centerX, centerY);
            // This runs every frame while the pulse lives, so nearby bars keep speeding up for its
            // whole 150 to 199 ms.
            if (!pulse.isExpired(currentTime)) {
                bar.applyPulse(pulse);
            }
            // A constant pull-back each frame; a bar that reaches the minimum has its velocity
            // reset to 0 so no negative speed builds up.
            bar.velocity -= 0.1f;
            float newBarLength = bar.length + bar.velocity;
            if (newBarLength <= minBarLength) {
                newBarLength = minBarLength;
                bar.velocity = 0;
            } else if (newBarLength > maxBarLength) {
                newBarLength = maxBarLength;
            }
            bar.length = newBarLength;
            // The canvas is rotated to the bar's angle, so each bar is a vertical line drawn
            // upward from the ring edge.
            canvas.drawLine(centerX, centerY - baseOffset - bar.length,
                    centerX, centerY - baseOffset, barPaint);
            canvas.restore();
        }
        if (running) {
            postInvalidateDelayed(50);
        }
    }

    /**
     * Draws two sine paths across the canvas width, sampled every gap pixels. The amplitude factor
     * is zero at both edges and peaks at the horizontal center.
     */
    private void drawWave(Canvas canvas) {
        float gap;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            gap = 20 * getResources().getDisplayMetrics().density;
        } else {
            gap = 15 * getResources().getDisplayMetrics().density;
        }
        float halfWidth = canvas.getWidth();
        float halfScreenWidth = canvas.getWidth() / 2f;
        float centerY = getMeasuredHeight() / 2f;
        int circle = 2;
        for (int i = 0; i < circle; i++) {

            // Per-wave scale: i = 0 gives (1.5 - 0.5) x 8.2 = 8.2, and i = 1 gives (0.75 - 0.5) x
            // 8.2 = 2.05.
            float a = (((1 - (i / (float) circle)) * 1.5f) - 0.5f) * 8.2f;
            wavePath.reset();
            for (float j = 0; j < halfWidth + gap; j += gap) {
                //距离中线越近，波浪幅度越大
                double fuc = (float) (-Math.pow((1 / halfScreenWidth) * (j - halfScreenWidth), 2) + 1) * 8.2f * a;
                //波形函数 正弦
                float width = 0.6f;
                int f = 1;
                // Phase is multiplied by i + 1, so the second wave shifts twice as fast as the
                // first.
                double sin = fuc * Math.sin((f * Math.PI * 2 * (j / halfWidth)) * width + phase * (i + 1));
                float desY = (float) (centerY + sin);
                if (j == 0) {
                    wavePath.moveTo(j, desY);
                } else {
                    wavePath.lineTo(j, desY);
                }
            }
            if (i == 0) {
                // barPaint is shared with the bars, which is why onDraw sets barColor again before
                // drawing them.
                barPaint.setColor(0x40fb4c4c);
            } else {
                barPaint.setColor(0x404cfbd5);
            }
            canvas.drawPath(wavePath, barPaint);
        }
        wavePath.reset();

        if (running) {
            phase += -0.015f;
        }
    }
}
