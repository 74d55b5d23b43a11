/*
 * Plays queued small gift notices one at a time in three phases. The whole view slides in from its
 * right, the inner strip then scrolls across it at a steady speed, and after the scroll the view
 * slides out to the left. enqueue adds to a first-in first-out queue and calls showNext, which
 * does nothing while busy; otherwise it binds the next gift and starts the slide-in on the next
 * pre-draw. The end of the scroll starts the slide-out and also posts onRootFinished 2000 ms
 * later, which clears busy and calls showNext. An empty queue hides the view and runs the finished
 * callback.
 */
package com.selvivex.ktv.pages.gift;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.ui.widget.UserMedalView;
import com.selvivex.ktv.utils.AnimatorAdapter;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;

import java.util.LinkedList;

public class SmallGiftView extends FrameLayout {

    /**
     * Runs each time the queue is found empty after a gift has played, never on the first enqueue.
     */
    private Runnable finishedCallback;
    /**
     * True from the moment a gift is taken until 2000 ms after its scroll ends.
     */
    private boolean busy;
    /**
     * Milliseconds per pixel: 5000 divided by this view's measured width, so a strip as wide as
     * the view scrolls in 5000 ms.
     */
    private float durationScale;
    private Protocol.SmallGift currentGift;
    private LinkedList<Protocol.SmallGift> pendingGifts = new LinkedList<>();
    @BindView(R.id.infoView)
    SmallGiftInfoView infoView;
    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.v_medal)
    UserMedalView userMedalView;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;


    public SmallGiftView(Context context) {
        super(context);
        // A view built in code is not inflated from XML, so this constructor calls onFinishInflate
        // itself to get its layout and bindings.
        onFinishInflate();
    }

    public SmallGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSmallGiftFinishedCallback(Runnable finishedCallback) {
        this.finishedCallback = finishedCallback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundResource(R.drawable.bg_small_gift);
        inflate(getContext(), R.layout.v_small_gift, this);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        durationScale = 5000f / getMeasuredWidth();
    }


    public void enqueue(Protocol.SmallGift gift) {
        pendingGifts.addLast(gift);
        showNext();
    }

    private void showNext() {
        if (busy) return;

        if (pendingGifts.isEmpty()) {
            currentGift = null;
            setVisibility(INVISIBLE);
            if (finishedCallback != null) {
                finishedCallback.run();
            }
            return;
        }

        busy = true;
        currentGift = pendingGifts.removeFirst();
        bindGift(currentGift);
        // Waits for the layout that bindGift requested, so the slide and the scroll use widths
        // measured for the new text; the listener removes itself so it fires only once.
        infoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                infoView.getViewTreeObserver().removeOnPreDrawListener(this);
                slideIn();
                return true;
            }
        });
    }

    private void slideIn() {
        // The view starts one full width to the right and eases into place over 400 ms;
        // slideInListener then starts the strip scroll.
        setTranslationX(getMeasuredWidth());
        setVisibility(VISIBLE);
        animate().translationX(0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(400)
                .setListener(slideInListener)
                .start();
    }

    private void slideOut() {
        setTranslationX(0f);
        // Slides left by its own width over 400 ms with an overshoot, and then slideOutListener
        // hides the view.
        animate().translationX(-getMeasuredWidth())
                .setInterpolator(new OvershootInterpolator())
                .setDuration(400)
                .setListener(slideOutListener);
    }

    private AnimatorAdapter slideInListener = new AnimatorAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animateRoot();
        }
    };

    private void animateRoot() {
        int w = rootView.getMeasuredWidth();
        // The strip enters at this view's right edge and leaves when its own right edge reaches
        // the left, at -w.
        rootView.setTranslationX(getMeasuredWidth());
        rootView.animate()
                .translationX(-w)
                .setDuration(computeDuration(w))
                .setInterpolator(new LinearInterpolator())
                .setListener(rootAnimListener)
                .start();
    }

    private long computeDuration(int w) {
        // The floor is 5000 ms: with a 500 px view the scale is 10, so an 800 px strip takes 8000
        // ms and a 300 px strip takes 5000 ms.
        return (long) Math.max(5000.0f, durationScale * w);
    }


    private void bindGift(Protocol.SmallGift gift) {
        // The strip stays hidden until its scroll starts, when rootAnimListener shows it again.
        rootView.setVisibility(INVISIBLE);
        ImageLoader.with(LiveApplication.getInstance())
                .displayCircle(ivAvatar, R.drawable.img_head_small, ImageResize.TINY.resize(gift.headphoto));

        userMedalView.setMedalInfo(gift.medalinfo, false, false);
        ivFlag.setImageResource(RoomUserHelper.getUserBadgeIcon(gift.getRole(), gift.userlevel));
        // Any room id that is not positive is passed as 0, which bindInfo treats as no room.
        if (gift.roomid > 0) {
            infoView.bindInfo(gift.roomid, gift.count, gift.nickname, gift.giftName, gift.msg);
        } else {
            infoView.bindInfo(0, gift.count, gift.nickname, gift.giftName, gift.msg);
        }

        rootView.requestLayout();
    }


    private AnimatorAdapter rootAnimListener = new AnimatorAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (rootView.getVisibility() != VISIBLE) {
                rootView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            rootView.setVisibility(INVISIBLE);
            // The next gift starts 2000 ms after the scroll ends, which leaves time for the 400 ms
            // slide-out to finish first.
            postDelayed(() -> delayedRootFinished(SmallGiftView.this), 2000);

            slideOut();
        }

        private void delayedRootFinished(SmallGiftView smallGiftView) {
            smallGiftView.onRootFinished();
        }
    };

    private void onRootFinished() {
        busy = false;
        showNext();
    }

    private AnimatorAdapter slideOutListener = new AnimatorAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            setVisibility(INVISIBLE);
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        clear();
        super.onDetachedFromWindow();
    }

    /**
     * Empties the queue and clears busy, so a later enqueue starts playing at once.
     */
    public void clear() {
        pendingGifts.clear();
        busy = false;
        rootView.clearAnimation();
    }

    public Protocol.SmallGift getCurrentGift() {
        return currentGift;
    }
}
