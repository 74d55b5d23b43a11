/*
 * On/off switch built on CheckBox that draws its own background and thumb bitmaps and keeps its
 * state in its own checked field. A drag moves the thumb directly. On release, a short still touch
 * runs performClick, and anything else slides toward the half the thumb ended in. The slide runs
 * as a chain of 16 ms Handler frames that moves thumbX until it hits an end; setChecked is then
 * posted 10 ms later, which swaps the background and notifies both listeners.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

public class UISwitchButton extends CheckBox {
    private Bitmap onBgBitmap;
    private Bitmap offBgBitmap;
    private Bitmap thumbNormalBitmap;
    private Bitmap thumbPressedBitmap;
    private Bitmap thumbBitmap;
    private Bitmap bgBitmap;

    private CompoundButton.OnCheckedChangeListener checkedListener;
    private CompoundButton.OnCheckedChangeListener widgetCheckedListener;

    /**
     * Starts on, so the initial background and thumb position set below are the on ones.
     */
    private boolean checked = true;
    private boolean passedHalf;
    /**
     * Set while listeners run, so a setChecked called from inside a listener updates the view but
     * does not notify again.
     */
    private boolean notifying;

    private float thumbWidth;
    private float minThumbX;
    private float maxThumbX;
    private float thumbX;
    private float bgWidth;
    private float bgHeight;

    private RectF bgRect;
    private final int maxAlpha = 255;
    /**
     * Layer alpha used in onDraw: 255 when enabled, 85 when disabled.
     */
    private int alpha = maxAlpha;

    private boolean animating;
    private float animPosition;
    private float animStep;
    private Paint paint;

    private final float animDistanceDpUnused = 350;
    /**
     * Slide speed in pixels per second, converted from the 350 dp constant with rounding.
     */
    private float animDistance;

    private float downX;
    private float downY;
    private int touchSlop;
    private float dragStartX;
    private PerformClickTask clickTask;
    private int pressTimeout;

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Default size is 46 x 28 dp; the thumb is a square as tall as the background.
        int paddingWidth = DisplayUtils.dpToPxCeil(context, 46.0F);
        int paddingHeight = DisplayUtils.dpToPxCeil(context, 28.0F);
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);

        Resources res = context.getResources();

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.UISwitchButton);
        int widthFromAttrs = a.getDimensionPixelSize(R.styleable.UISwitchButton_switch_width, 0);
        int heightFromAttrs = a.getDimensionPixelSize(R.styleable.UISwitchButton_switch_height, 0);
        a.recycle();

        // Keep the default aspect ratio while fitting into the size given in the attributes.
        if (widthFromAttrs > 0 && heightFromAttrs > 0) {
            float oldRatio = (float) paddingWidth / paddingHeight;
            float newRatio = (float) widthFromAttrs / heightFromAttrs;
            if (newRatio > oldRatio) {
                paddingWidth = (int) (oldRatio * heightFromAttrs);
                paddingHeight = heightFromAttrs;
            } else if (newRatio < oldRatio) {
                paddingWidth = widthFromAttrs;
                paddingHeight = (int) (widthFromAttrs / oldRatio);
            } else {
                paddingWidth = widthFromAttrs;
                paddingHeight = heightFromAttrs;
            }
        }

        // A touch released within this time, and within touchSlop on both axes, counts as a click.
        pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        onBgBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_green);
        offBgBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_white);
        thumbNormalBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
        thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_pressed);

        onBgBitmap = Bitmap.createScaledBitmap(onBgBitmap, paddingWidth, paddingHeight, true);
        offBgBitmap = Bitmap.createScaledBitmap(offBgBitmap, paddingWidth, paddingHeight, true);
        thumbNormalBitmap = Bitmap.createScaledBitmap(thumbNormalBitmap, paddingHeight, paddingHeight, true);
        thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, paddingHeight, paddingHeight, true);

        thumbBitmap = thumbNormalBitmap;
        bgBitmap = checked ? onBgBitmap : offBgBitmap;

        bgWidth = onBgBitmap.getWidth();
        bgHeight = onBgBitmap.getHeight();
        thumbWidth = thumbNormalBitmap.getWidth();
        minThumbX = 0;
        // The thumb's left edge ranges from 0 to bgWidth - thumbWidth, for example 65 - 40 = 25
        // px.
        maxThumbX = bgWidth - thumbWidth;
        thumbX = checked ? maxThumbX : minThumbX;

        animDistance = (int) (animDistanceDpUnused * res.getDisplayMetrics().density + 0.5f);

        bgRect = new RectF(0, 0, bgWidth, bgHeight);
    }

    @Override
    public void setEnabled(boolean enabled) {
        alpha = enabled ? maxAlpha : maxAlpha / 3;
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void setCheckedDelayed(final boolean c) {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(c);
            }
        }, 10);
    }

    @Override
    public void setChecked(boolean c) {
        // Repeating the current state does nothing, so no listener fires. The public listener is
        // called before the widget one.
        if (checked != c) {
            checked = c;
            thumbX = checked ? maxThumbX : minThumbX;

            bgBitmap = checked ? onBgBitmap : offBgBitmap;

            invalidate();

            if (notifying) return;

            notifying = true;

            if (checkedListener != null) {
                checkedListener.onCheckedChanged(this, checked);
            }
            if (widgetCheckedListener != null) {
                widgetCheckedListener.onCheckedChanged(this, checked);
            }

            notifying = false;
        }
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.widgetCheckedListener = checkedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        int action = evt.getAction();
        float curX = evt.getX();
        float curY = evt.getY();
        // Distances are measured from the last DOWN point. On DOWN itself they use the previous
        // gesture's values, which that branch ignores.
        float deltaX = Math.abs(curX - downX);
        float deltaY = Math.abs(curY - downY);
        long duration;

        switch (action) {
        case MotionEvent.ACTION_MOVE:
            duration = evt.getEventTime() - evt.getDownTime();

            // The thumb follows the finger from where it sat at DOWN, clamped to the track.
            thumbX = dragStartX + evt.getX() - downX;
            if (thumbX >= maxThumbX) {
                thumbX = maxThumbX;
            }
            if (thumbX <= minThumbX) {
                thumbX = minThumbX;
            }

            // Becomes true once the thumb's centre passes the background centre; with bgWidth 65
            // and thumbWidth 40 the threshold is 12.5.
            passedHalf = thumbX > (bgWidth / 2f - thumbWidth / 2f);
            break;

        case MotionEvent.ACTION_DOWN:
            ViewParent p = getParent();
            if (p != null) {
                // Stops a scrolling parent from taking the gesture while the thumb is dragged.
                p.requestDisallowInterceptTouchEvent(true);
            }
            downX = curX;
            downY = curY;

            thumbBitmap = isEnabled() ? thumbPressedBitmap : thumbNormalBitmap;
            // Starting from the current state means a release without movement slides back to the
            // same side.
            passedHalf = checked;

            dragStartX = checked ? maxThumbX : minThumbX;
            break;

        case MotionEvent.ACTION_UP:
            thumbBitmap = thumbNormalBitmap;

            duration = evt.getEventTime() - evt.getDownTime();
            // A short, still touch counts as a click; any other release slides toward the side
            // passedHalf picks; passedHalf is reset at DOWN and changes on MOVE.
            if (deltaY < touchSlop && deltaX < touchSlop && duration < pressTimeout) {
                if (clickTask == null) {
                    clickTask = new PerformClickTask();
                }
                // Posting lets the normal thumb bitmap be redrawn before the click starts; if post
                // returns false, the click runs at once.
                if (!post(clickTask)) {
                    performClick();
                }
            } else {
                startAnimation(passedHalf);
            }
            break;

        default:
            break;
        }

        invalidate();

        // Returning false when disabled means later events of the gesture are not delivered here,
        // though the DOWN branch has already run.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // The state only changes when the slide reaches an end. CheckBox's own performClick is not
        // called, so its toggle and click listener do not run.
        startAnimation(!checked);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a layer with the shared alpha dims the background and thumb together when
        // disabled.
        canvas.saveLayerAlpha(bgRect, alpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(bgBitmap, 0, 0, paint);
        canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size always comes from the background bitmap, whatever the parent's measure specs.
        setMeasuredDimension((int) bgWidth, (int) bgHeight);
    }

    private void startAnimation(boolean isOn) {
        animating = true;
        animStep = isOn ? animDistance : -animDistance;
        animPosition = thumbX;
        // Dropping pending frames keeps a single chain running when a new slide starts
        // mid-animation; the first step runs at once.
        handler.removeMessages(1000);
        new AnimationTask().run();
    }

    private void stopAnimation() {
        animating = false;
    }

    private void stepAnimation() {
        // Each frame moves animStep * 0.016 px. At density 2, 700 px/s gives 11.2 px per frame, so
        // a 50 px track takes about five frames.
        animPosition += (animStep * 16f / 1000f);
        if (animPosition <= minThumbX) {
            stopAnimation();
            animPosition = minThumbX;
            // The state is set after a 10 ms delay. setChecked also snaps thumbX to the end, and
            // if the state already matched, nothing is notified.
            setCheckedDelayed(false);
        } else if (animPosition >= maxThumbX) {
            stopAnimation();
            animPosition = maxThumbX;
            setCheckedDelayed(true);
        }
        thumbX = animPosition;
        invalidate();
    }

    /**
     * Created without a Looper argument, so it runs frames on the thread that builds the view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                if (null != msg.obj) {
                    Runnable runnable = (Runnable) msg.obj;
                    runnable.run();
                }
            }
        }
    };

    /**
     * Queues the runnable as message 1000 after 16 ms, about one frame at 60 Hz.
     */
    public void postFrame(Runnable runnable) {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, 16);
    }

    private final class AnimationTask implements Runnable {
        @Override
        public void run() {
            // After the final step one more frame is still queued; it ends here at this check.
            if (!animating) return;

            stepAnimation();

            postFrame(this);
        }
    }

    private class PerformClickTask implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }
}
