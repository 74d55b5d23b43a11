/*
 * A clickable card showing a user's vehicle. After the layout is inflated and bound, setCarInfo
 * reads the user's drive info to load the car image, set the rank text and show a formatted expiry
 * time. It then makes the whole card open PersonalCarActivity.
 */
package com.selvivex.ktv.pages.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.personal.activities.PersonalCarActivity;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.sing.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserCarView extends FrameLayout {
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.tv_car_detail)
    TextView tvCarDetail;
    @BindView(R.id.tv_car_time)
    TextView tvCarTime;

    public UserCarView(Context context) {
        super(context);
        // Views built in code get no inflation pass, so inflating and binding happen here.
        onFinishInflate();
    }

    public UserCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_car, this);
        ButterKnife.bind(this);
    }

    public void setCarInfo(SimpleUserInfo userInfo) {
        // getDriveInfo() is dereferenced unguarded and must not be null. A null giftInfo skips
        // only the image load.
        if (userInfo.getDriveInfo().giftInfo != null) {
            ImageLoader.with(ivCar).displayNoHardwareBitmap(ivCar, R.color.transparent, userInfo.getDriveInfo().giftInfo.imgurl);
        }
        tvCarDetail.setText(userInfo.getDriveInfo().rankMsg);

        // expireTime is treated as seconds: 1000L makes the product a long, so 90 becomes 90000
        // ms. When the value is zero or negative, tvCarTime keeps whatever text it had before.
        if (userInfo.getDriveInfo().expireTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String carTime = sdf.format(new Date(userInfo.getDriveInfo().expireTime * 1000L));
            tvCarTime.setText(LocaleUtils.getString(R.string.UserInfo_Car_ExpireTime) + carTime);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCarActivity.start(ActivityUtils.getActivity(getContext()));
            }
        });
    }
}
