/*
 * A horizontal row showing one medal image. It is hidden when the MedalInfo is null, has a type of
 * zero or below, or has expired. A tap on a clickable, shown medal optionally records a page view
 * under a tracking key, then opens the in-app browser on the CDN medal page with a userid query
 * parameter. The shorter setMedalInfo overloads default to clickable and no tracking key. The
 * one-argument constructor calls onFinishInflate itself to set the orientation and click listener.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.models.MedalInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.sing.R;

public class UserMedalView extends LinearLayout implements View.OnClickListener {

    private String trackingKey;
    /**
     * Stays true unless a setMedalInfo call passes false.
     */
    private boolean clickable = true;
    private MedalInfo medalInfo;

    public UserMedalView(Context context) {
        super(context);
        onFinishInflate();
    }

    public UserMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserMedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.HORIZONTAL);
        setOnClickListener(this);
        if (isInEditMode()) {
            final MedalInfo medal = new MedalInfo();
            medal.setMedaltype(5);
            setMedalInfo(medal, false);
        }
    }

    public void setMedalInfo(MedalInfo info, boolean received) {
        setMedalInfo(info, received, true);
    }

    public void setMedalInfo(MedalInfo info, boolean received, boolean clickable) {
        setMedalInfo(info, received, clickable, null);
    }

    public void setMedalInfo(MedalInfo info, boolean received, boolean clickable, String trackingKey) {
        // When hidden, trackingKey, clickable and medalInfo keep the values from the last medal
        // shown.
        if (info == null || info.getMedaltype() <= 0 || info.isExpire()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.trackingKey = trackingKey;
            this.clickable = clickable;
            this.medalInfo = info;
            refreshMedalImage(received);
        }
    }

    private void refreshMedalImage(boolean received) {
        // Each refresh replaces any earlier image, so the row holds at most one child.
        removeAllViews();
        if (medalInfo != null) {
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // received selects which image the MedalInfo supplies.
            view.setImageResource(medalInfo.getMedalResource(received));
            addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        if (!clickable) return;
        if (!CheckUtils.isNull(medalInfo)) {
            // A userid of zero or below falls back to the logged-in user's id.
            int medalUid = medalInfo.getUserid() > 0 ? medalInfo.getUserid() : UserSessionManager.getCurrentUser().getUserId();
            if (!TextUtils.isEmpty(trackingKey)) {
                AnalyticsEvents.trackPageView(trackingKey);
            }
            // The query parameter is added through Uri.Builder, which encodes it.
            Uri uri = Uri.parse(BaseApi.cdnUrl + LocaleUtils.getString(R.string.medal_url))
                    .buildUpon()
                    .appendQueryParameter("userid", String.valueOf(medalUid))
                    .build();
            BrowserActivity.openBrowser(getContext(), uri.toString());
        }
    }
}
