/*
 * Plays queued driver announcements in a room one at a time. Each entry fills a bottom card with
 * the user's avatar, rank, name, level, medal and messages, then loads its SVGA animation. Once
 * the animation has loaded, the card slides up and the SVGA plays once. When it finishes, the card
 * slides down, the view hides, and after a two second pause the next entry starts. The playing
 * flag keeps entries from overlapping, and a load error skips straight to the next entry. reset,
 * which also runs on detach, empties the queue and stops every pending step.
 */
package com.selvivex.ktv.pages.gift;

import android.animation.Animator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.models.MedalInfo;
import com.selvivex.ktv.ui.widget.UserLevelView;
import com.selvivex.ktv.ui.widget.UserMedalView;
import com.selvivex.ktv.utils.AnimatorAdapter;
import com.selvivex.ktv.utils.SvgaCacheLoader;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;

import java.util.LinkedList;

public class DriverAnimView extends FrameLayout implements SVGACallback {
    @BindView(R.id.driverSvga)
    SVGAImageView driverSvga;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.userLevelView)
    UserLevelView userLevelView;
    @BindView(R.id.v_user_medal)
    UserMedalView vUserMedal;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.v_bottomCard)
    ConstraintLayout vBottomCard;

    /**
     * Pending entries in arrival order: enqueue adds at the end and playNext takes from the front.
     */
    private LinkedList<Protocol.Driver> queue = new LinkedList<>();
    /**
     * True from the moment an entry is taken until its closing pause ends or its load fails; while
     * it is true, enqueue only queues.
     */
    private boolean playing;
    private Protocol.Driver current;
    /**
     * Held so reset can dispose a load still in flight.
     */
    private ApiObserver<SVGAVideoEntity> svgaSubscription;
    // Kept so reset can remove the restart that the closing pause has posted.
    private Runnable pauseEnd;

    public DriverAnimView(Context context) {
        super(context);
        onFinishInflate();
    }

    public DriverAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DriverAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.v_room_dirver, this);
        ButterKnife.bind(this, this);

        // One loop makes onFinished fire once per entry, which drives the slide-down; clearing
        // after stop leaves no last frame behind.
        driverSvga.setLoops(1);
        driverSvga.setClearsAfterStop(true);
        driverSvga.setCallback(this);
    }

    public void enqueue(Protocol.Driver driver) {
        queue.addLast(driver);
        playNext();
    }

    private void playNext() {
        if (playing) {
            return;
        }

        // With nothing left, the whole view is hidden.
        if (queue.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        playing = true;
        current = queue.removeFirst();
        bindDriverInfo();
        loadSvga();
    }

    private void bindDriverInfo() {
        ImageLoader.with(LiveApplication.getInstance())
                .displayCircle(ivAvatar, R.drawable.img_head_small,
                        ImageResize.SMALL.resize(current.headphoto));

        // Only ranks 1 to 3 get an icon. Any other rank makes the icon INVISIBLE, which keeps its
        // space in the layout so the card does not shift.
        if (current.rank >= 1 && current.rank <= 3) {
            ivRank.setVisibility(VISIBLE);
            ivRank.setImageResource(getRankIcon(current.rank));
        } else {
            ivRank.setVisibility(INVISIBLE);
        }

        tvNickName.setText(current.nickname);
        userLevelView.setLevel(current.userlevel);

        MedalInfo medalInfo = current.medalinfo;
        vUserMedal.setMedalInfo(medalInfo, false);
        tvRank.setText(current.rankMsg);
        tvDesc.setText(current.msg);
    }

    private void loadSvga() {
        svgaSubscription =  SvgaCacheLoader.loadSvga(current.svgaUrl)
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiObserver<SVGAVideoEntity>() {
                    @Override
                    public void onNext(SVGAVideoEntity videoItem) {
                        showSvga(videoItem);
                    }

                    public void showSvga(SVGAVideoEntity videoItem) {
                        driverSvga.setImageDrawable(new SVGADrawable(videoItem));
                        showCard();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load releases the flag and moves on, so one bad URL does not
                        // stall the queue.
                        playing = false;
                        playNext();
                    }
                });
    }


    private void showCard() {
        setVisibility(VISIBLE);
        // The card starts pushed down by its own height and animates back to 0. Its end listener
        // then starts the SVGA, so the animation plays only after the card is in place.
        vBottomCard.setTranslationY(vBottomCard.getMeasuredHeight());
        vBottomCard.animate()
                .translationY(0)
                .setDuration(400)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(svgaEndListener)
                .start();
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }

    public void reset() {
        queue.clear();
        playing = false;
        clearAnimation();
        vBottomCard.clearAnimation();
        // The listener is dropped first, as cancel() also calls onAnimationEnd.
        vBottomCard.animate().setListener(null).cancel();
        removeCallbacks(pauseEnd);
        driverSvga.stopAnimation();

        if (svgaSubscription != null) {
            svgaSubscription.dispose();
            svgaSubscription = null;
        }
    }

    /**
     * Shared by every showCard run.
     */
    private AnimatorAdapter svgaEndListener = new AnimatorAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            driverSvga.startAnimation();
        }
    };

    @Override
    public void onFinished() {
        // Slides the card down by the view's height over 400 ms; hideEndListener takes over when
        // the slide ends.
        vBottomCard.animate()
                .translationY(getMeasuredHeight())
                .setDuration(400)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(hideEndListener)
                .start();
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onPause() {

    }

    private AnimatorAdapter hideEndListener = new AnimatorAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            setVisibility(GONE);
            pauseEnd = () -> resetAndPlayNext();
            // playNext runs 2000 ms after the card is gone, which leaves a gap between entries.
            postDelayed(pauseEnd, 2000);
        }

        private void resetAndPlayNext() {
            playing = false;
            playNext();
        }
    };

    /**
     * Callers pass only 1 to 3, so the default branch serves rank 3.
     */
    private int getRankIcon(int rank) {
        switch (rank) {
            case 1:
                return R.drawable.ic_driver_rank1;
            case 2:
                return R.drawable.ic_driver_rank2;
            default:
                return R.drawable.ic_driver_rank3;
        }
    }
}
