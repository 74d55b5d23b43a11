/*
 * Plays one gift-send banner. A row with the sender's avatar, VIP badge, nickname and gift text
 * slides in from the left, then plays either an SVGA animation or a scaling bitmap, then slides
 * back out and calls animFinishCallback. setUser and one of the setGift overloads prepare the
 * content, and slideIn starts the chain; each step hands control on through end actions and
 * callbacks. The dismissing flag, set by cancelAnimations and cleared by resetState, makes every
 * end handler call animFinishCallback instead of moving on. animFinishCallback must be set before
 * the chain ends, and the row must be measured when slideIn reads its width.
 */
package com.selvivex.ktv.pages.gift.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.utils.AnimatorAdapter;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

public class UserSendGiftView extends FrameLayout implements SVGACallback {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_send_gift_info)
    TextView tvSendGiftInfo;
    @BindView(R.id.ivGiftPic)
    ImageView ivGiftPic;
    @BindView(R.id.svgaView)
    SVGAImageView svgaView;
    @BindView(R.id.rl_send)
    View rlSend;
    @BindView(R.id.nickname_view)
    NicknameView nicknameView;
    @BindView(R.id.iv_vip)
    ImageView ivVip;

    /**
     * Set by the last setGift call; it decides which of the two players playGift starts.
     */
    private boolean useSvga;
    private SimpleUserInfo user;
    private ViewPropertyAnimator slideOutAnimator;
    private ViewPropertyAnimator slideInAnimator;
    /**
     * Width of the row captured at slideIn, used as the off-screen offset for both slides.
     */
    private int sendWidth;
    private Runnable animFinishCallback;
    /**
     * True once cancelAnimations runs; end handlers then report completion at once instead of
     * starting the next stage.
     */
    private boolean dismissing;
    private Runnable enterEndAction = () -> onSlideInEnd();
    private AnimatorSet giftAnimator;

    public UserSendGiftView(Context context) {
        super(context);
        // Code-only construction has no XML inflation, so the layout is built and bound here.
        onFinishInflate();
    }

    public UserSendGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserSendGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimFinishCallback(Runnable animFinishCallback) {
        this.animFinishCallback = animFinishCallback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.v_user_send_gift, this);
        ButterKnife.bind(this, this);
        // Plays a single loop, clears the frame when stopped, and reports to this view's
        // onFinished.
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        svgaView.setCallback(this);

        ObjectAnimator s1 = ObjectAnimator
                .ofFloat(ivGiftPic, "scaleX", 0.6f, 1f)
                .setDuration(400);
        ObjectAnimator s2 = ObjectAnimator
                .ofFloat(ivGiftPic, "scaleY", 0.6f, 1f)
                .setDuration(400);
        // Scales from 1 to 1, so it changes nothing visible; it only holds the bitmap on screen
        // for 1200 ms after the pop-in.
        ObjectAnimator changeSize = ObjectAnimator
                .ofFloat(ivGiftPic, "scaleX", 1f, 1f)
                .setDuration(1200);
        giftAnimator = new AnimatorSet();
        // Both scales run together for 400 ms, then the hold runs, for 1600 ms in total.
        giftAnimator.play(s1).with(s2).before(changeSize);
        giftAnimator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!dismissing) {
                    ivGiftPic.setVisibility(INVISIBLE);
                    slideOut();
                } else {
                    animFinishCallback.run();
                }
            }

            // A cancelled set still calls onAnimationEnd, which continues or finishes the sequence.
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // Default placement is at 60% of the screen height, e.g. a 1920 px screen gives 1152; the
        // gift image sits 27.5dp above the row.
        float giftViewY = getResources().getDisplayMetrics().heightPixels * 0.6f;
        rlSend.setY(giftViewY);
        float giftY = giftViewY - DisplayUtils.dpToPxCeil(getContext(), 27.5f);
        ivGiftPic.setY(giftY);
    }

    public void setUser(SimpleUserInfo user) {
        // Rebinds only when the sender differs. A null user is stored, but bindUser draws nothing
        // for it, so the previous sender's views stay.
        if (this.user == null || !this.user.equals(user)) {
            this.user = user;
            bindUser();
        }
    }

    public void setSendY(int y) {
        rlSend.setY(y);
        // Uses the same 27.5dp offset as the default placement, keeping the gift image just above
        // the row.
        int giftY = y - DisplayUtils.dpToPxCeil(getContext(), 27.5f);
        ivGiftPic.setY(giftY);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Read before cancelAnimations, which stops the set.
        boolean giftPlaying = giftAnimator.isRunning();
        cancelAnimations();
        // Runs the finish callback on detach so whoever is waiting is not left hanging; a running
        // gift animator already runs it from its end listener when cancelled (a stopped SVGA sends
        // no onFinished).
        if (!giftPlaying && animFinishCallback != null) {
            animFinishCallback.run();
        }
        super.onDetachedFromWindow();
    }

    private void bindUser() {
        if (user == null) {
            return;
        }
        ImageLoader.with(LiveApplication.getInstance()).displayCircle(
                ivAvatar,
                R.drawable.img_head_small,
                ImageResize.SMALL.resize(this.user.getHeadPhoto())
        );
        if (user.isVip()) {
            ivVip.setVisibility(VISIBLE);
        } else {
            ivVip.setVisibility(GONE);
        }
        nicknameView.setUserInfo(user.getNickName(), 0, user.getUserLevel());
    }

    public void setGift(String giftName, SVGAVideoEntity videoItem) {
        useSvga = true;
        // The SVGA content is only loaded into the view here; it starts playing when playGift
        // runs.
        SVGADrawable drawable = new SVGADrawable(videoItem);
        svgaView.setImageDrawable(drawable);
        setGiftText(giftName);
    }

    public void setGift(String giftName, Bitmap bitmap) {
        useSvga = false;
        ivGiftPic.setImageBitmap(bitmap);
        setGiftText(giftName);
    }

    @SuppressLint("SetTextI18n")
    private void setGiftText(String giftName) {
        String giftPrefix = LocaleUtils.getString(R.string.Live_Message_gift_give);
        // Joins the localized prefix, a space and the gift name.
        tvSendGiftInfo.setText(giftPrefix + " " + giftName);
    }

    @Override
    public void onFinished() {
        // Called by the SVGA player after its single loop ends; it moves on to the slide-out
        // unless the banner is dismissing.
        if (!dismissing) {
            slideOut();
        } else {
            animFinishCallback.run();
        }
    }

    private void slideOut() {
        // Resets the offset to 0 so the slide-out always travels exactly sendWidth.
        rlSend.setTranslationX(0);
        slideOutAnimator = rlSend.animate().translationX(-sendWidth).withEndAction(exitEndAction);
        slideOutAnimator.start();
    }

    private void resetState() {
        dismissing = false;
        setVisibility(VISIBLE);
        // Both gift views start hidden; playGift reveals only the one chosen by useSvga.
        svgaView.setVisibility(INVISIBLE);
        ivGiftPic.setVisibility(INVISIBLE);
    }

    public void slideIn() {
        resetState();
        // Depends on a laid-out row; if the row has not been measured yet this is 0 and the slide
        // covers no distance.
        sendWidth = rlSend.getMeasuredWidth();
        rlSend.setTranslationX(-sendWidth);
        slideInAnimator = rlSend.animate().translationX(0).withEndAction(enterEndAction);
        slideInAnimator.start();
    }

    private void playGift() {
        if (useSvga) {
            svgaView.setVisibility(VISIBLE);
            svgaView.startAnimation();
        } else {
            ivGiftPic.setVisibility(VISIBLE);
            giftAnimator.start();
        }
    }


    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onPause() {

    }

    /**
     * Sets dismissing first so that any end handler still reached calls animFinishCallback rather
     * than starting the next stage.
     */
    public void cancelAnimations() {
        dismissing = true;
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        if (svgaView.isAnimating()) {
            // Passing true clears the drawn frame as the animation stops.
            svgaView.stopAnimation(true);
        }
        if (giftAnimator.isRunning()) {
            giftAnimator.cancel();
        }
    }

    private Runnable exitEndAction = () -> onSlideOutEnd();

    private void onSlideInEnd() {
        if (!dismissing) {
            playGift();
        } else {
            animFinishCallback.run();
        }
    }

    private void onSlideOutEnd() {
        // Hides the whole view before reporting completion, so the banner is gone by the time the
        // callback runs.
        setVisibility(INVISIBLE);
        animFinishCallback.run();
    }
}
