/*
 * Shows queued global gift banners one at a time, scrolling each banner's strip across the screen
 * twice and then pausing for two seconds. enqueue adds to a first-in first-out queue and calls
 * showNext, which does nothing while a gift is playing. Otherwise showNext binds the next gift,
 * waits for the next pre-draw so the strip is measured with the new text, and then starts the
 * slide. Each slide's end callback either starts the second pass or posts delayEnd, which clears
 * playing and calls showNext again. When the queue is found empty, the view hides and the listener
 * is told. clear drops the queue, the running slide and the pending hold.
 */
package com.selvivex.ktv.pages.gift;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.ui.widget.UserMedalView;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;

import java.util.LinkedList;

/**
 * The view is its own AnimatorListener, so startSlide registers this view and both passes come
 * back to onAnimationEnd.
 */
public class GlobalGiftView extends FrameLayout implements Animator.AnimatorListener {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.v_medal)
    UserMedalView userMedalView;
    @BindView(R.id.giftInfo)
    GlobalGiftInfoView giftInfo;
    @BindView(R.id.tv_roomId)
    TextView tvRoomId;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.rootView)
    GlobalGiftParentView rootView;
    /**
     * Gifts waiting to play, oldest first; enqueue adds at the end and showNext takes from the
     * front.
     */
    private LinkedList<Protocol.GlobalGift> pendingGifts = new LinkedList<>();
    /**
     * Milliseconds per pixel of strip width, set on every measure, so a strip as wide as this view
     * takes 5000 ms; for a 1000 px view the value is 5.0.
     */
    private float durationScale;
    private int animStage;// 动画阶段，0为第一遍滚动，1为第二遍滚动
    // One instance, so clear can remove the hold that onAnimationEnd has posted.
    private final Runnable delayEnd = this::onDelayEnd;

    public GlobalGiftView(Context context) {
        super(context);
        // A view built in code is not inflated from XML, so only this constructor calls
        // onFinishInflate itself to get the child layout and bound fields.
        onFinishInflate();
    }

    public GlobalGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child layout must be inflated into this view before binding, because ButterKnife
        // looks up the bound ids under this view.
        inflate(getContext(), R.layout.v_global_gift, this);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        durationScale = 5000f / getMeasuredWidth();
    }


    public void enqueue(Protocol.GlobalGift gift) {
        pendingGifts.addLast(gift);
        showNext();
    }

    private void showNext() {
        // Only one gift plays at a time; a gift enqueued meanwhile waits until onDelayEnd calls
        // back here.
        if (playing) return;

        // enqueue always adds before calling here, so this branch is reached only from onDelayEnd,
        // once each time the queue empties.
        if (pendingGifts.isEmpty()) {

            currentGift = null;
            setVisibility(INVISIBLE);
            if (giftNoneListener != null) {
                giftNoneListener.onCallback(true);
            }
            return;
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }

        }

        playing = true;
        currentGift = pendingGifts.removeFirst();
        animStage = 0;
        bindGift(currentGift);
        // Starting at once would measure the strip with the previous gift's text; this one-shot
        // pre-draw listener waits for the layout that bindGift requested.
        giftInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                giftInfo.getViewTreeObserver().removeOnPreDrawListener(this);
                startSlide();
                return true;
            }
        });
    }

    private void startSlide() {
        int w = rootView.getMeasuredWidth();
        // Each pass starts just past the right edge of the screen, in pixels, and ends when the
        // strip's right edge reaches the left edge at -w.
        rootView.setTranslationX(getResources().getDisplayMetrics().widthPixels);
        rootView.setVisibility(VISIBLE);
        rootView.animate()
                .translationX(-w)
                .setDuration(computeDuration(w))
                .setInterpolator(new LinearInterpolator())
                .setListener(this)
                .start();
    }

    private long computeDuration(int w) {
        // Wider strips take proportionally longer, never under 5000 ms: with a 1000 px view the
        // scale is 5, so a 1500 px strip takes 7500 ms and a 600 px strip gets the 5000 ms floor.
        return (long) Math.max(5000.0f, durationScale * w);
    }

    @SuppressLint("SetTextI18n")
    private void bindGift(Protocol.GlobalGift gift) {
        // The strip stays hidden until startSlide has moved it off screen, so the new content
        // never appears in place first.
        rootView.setVisibility(INVISIBLE);
        ImageLoader.with(LiveApplication.getInstance())
                .displayCircle(ivAvatar, R.drawable.img_head_small, ImageResize.TINY.resize(gift.headphoto));

        userMedalView.setMedalInfo(gift.medalinfo, false, false);
        ivFlag.setImageResource(RoomUserHelper.getUserBadgeIcon(gift.getRole(), gift.userlevel));

        giftInfo.setGiftInfo(gift.nickname, gift.giftName, gift.msg);
        if (gift.roomid > 0) {
            tvRoomId.setText(LocaleUtils.getString(R.string.Room_Id_Label) + ":" + gift.roomid);
        } else {
            // Without a positive room id the label becomes a single space, so the previous gift's
            // room id does not stay on screen.
            tvRoomId.setText(" ");
        }
        ImageLoader.with(LiveApplication.getInstance())
                .displayNoTransform(ivPic, R.drawable.transparent, gift.imgUrl);

        rootView.requestLayout();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animStage == 0) {
            animStage = 1;
            startSlide();
        } else {
            // After the second pass the banner holds for 2000 ms before the next gift starts.
            postDelayed(delayEnd, 2000);
        }
    }

    private void onDelayEnd() {
        playing = false;
        showNext();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the queue, so no slide or posted hold runs after the view has left the
        // window.
        clear();
    }

    public void clear() {
        pendingGifts.clear();
        playing = false;
        // Marking the final pass means any end callback that still arrives posts the hold instead
        // of starting another slide.
        animStage = 1;
        rootView.clearAnimation();
        // The listener is dropped first, as cancel() also calls onAnimationEnd.
        rootView.animate().setListener(null).cancel();
        removeCallbacks(delayEnd);
    }

    private Protocol.GlobalGift currentGift;

    public Protocol.GlobalGift getCurrentGift() {
        return currentGift;
    }

    /**
     * Takes a drawable resource id and uses it as the strip's background.
     */
    public void setGiftBg(int e) {
        rootView.setBackgroundResource(e);
    }

    /**
     * True from the moment a gift is taken until its hold ends; showNext returns early while it is
     * set.
     */
    private boolean playing;
    SingleCallback<Boolean> giftNoneListener;// 队列播放完毕时的回调，参数为true

    public void setOnGiftNoneListener(SingleCallback<Boolean> giftNoneListener) {
        this.giftNoneListener = giftNoneListener;
    }
}
