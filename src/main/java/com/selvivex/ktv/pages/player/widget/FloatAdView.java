/*
 * A floating banner ad that fetches recommended banners for a position, shows the first one's
 * image, opens its redirect on tap and can be dismissed for the rest of the day. loadAd starts
 * each cycle: it cancels any pending request, hides the view and skips the fetch when a close time
 * stored in preferences falls on today. showBanner's image callback makes the view visible only if
 * it belongs to the latest load. closeAD stores the close time that the next loadAd checks, and
 * detaching from the window cancels the pending request.
 */
package com.selvivex.ktv.pages.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.BannerBean;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.ktv.utils.EventActivityLauncher;
import com.selvivex.ktv.utils.PrefUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.Date;
import java.util.List;

public class FloatAdView extends FrameLayout {
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.iv_ad_close)
    ImageView ivAdClose;

    private BannerBean banner;
    private ApiErrorHandlingObserver<List<BannerBean>> disposable;
    private SimpleTarget<Bitmap> imageTarget;
    private int adPosition;

    /**
     * Code-created instances are not inflated from XML, so onFinishInflate is called here to
     * inflate the layout and bind views.
     */
    public FloatAdView(Context context) {
        super(context);
        onFinishInflate();
    }

    public FloatAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.v_float_ad, this);
        ButterKnife.bind(this, this);
    }

    /**
     * The view stays INVISIBLE from here until an image arrives, so an API error or an empty list
     * leaves it hidden.
     */
    public void loadAd(int position) {
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        // Clearing the target makes an image still loading from an earlier call fail the identity
        // check in showBanner and be dropped.
        this.imageTarget = null;
        this.adPosition = position;
        setVisibility(INVISIBLE);
        if (isClosedToday(position)) {
            return;
        }
        disposable = ApiServices.songApi().getRcmdBanners(position)
                .compose(RxUtils.singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<List<BannerBean>>() {
                    @Override
                    public void onSuccess(List<BannerBean> banners) {
                        showFirstBanner(banners);
                    }

                    private void showFirstBanner(List<BannerBean> banners) {
                        if(!CheckUtils.isEmpty(banners)){
                            BannerBean bannerBean = banners.get(0);
                            showBanner(bannerBean);
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        setVisibility(View.INVISIBLE);
                    }
                });


    }

    private boolean isClosedToday(int myFrequest) {
        // With no stored value the default 0 becomes the epoch date, which is never today, so the
        // ad loads.
        long time = PrefUtils.getLong(getAdFlagKey(myFrequest), 0L);
        return DateTimeUtils.isSameDay(new Date(), new Date(time));
    }

    private void showBanner(BannerBean banner) {
        this.banner = banner;
        // Assigning imageTarget inline lets the callback compare itself with the field; a later
        // showBanner or loadAd replaces the field and silences this callback.
        ImageLoader.with(LiveApplication.getInstance()).loadInto(imageTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (imageTarget != this) {
                    return;
                }
                ivAd.setImageBitmap(resource);
                FloatAdView.this.setVisibility(View.VISIBLE);
            }
        }, 0, banner.getHeadPhoto());
    }

    @OnClick(R.id.iv_ad)
    void jump() {
        if (banner == null) {
            return;
        }
        ApiServices.songApi().recordBannerLog(banner.getId());
        EventActivityLauncher.launch(ActivityUtils.getActivity(getContext()), banner.getRedirecturl());
    }

    @OnClick(R.id.iv_ad_close)
    void closeAD() {
        // Without a banner no close time is saved, so the next loadAd fetches again.
        if (banner == null) {
            this.setVisibility(View.INVISIBLE);
            return;
        }
        // Saving now under the position's key makes isClosedToday true for the rest of this
        // calendar day.
        PrefUtils.putLong(getAdFlagKey(adPosition), System.currentTimeMillis());
        this.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
        super.onDetachedFromWindow();
    }

    private String getAdFlagKey(int myFrequest) {
        // Position 7 has its own key and all other positions share one, so closing at any non-7
        // position suppresses them all for the day.
        return myFrequest == 7 ? "room_advert_flag" : "play_advert_flag";
    }
}
