/*
 * Shows a nickname with an optional VIP icon, level badge and medal, using its own inflated
 * layout. Text size, color and bold are set first from defaults and any XML attributes.
 * onFinishInflate then inflates and binds the child views and applies those settings.
 * setUserInfoWithMedal shows or hides each child based on the values it is given, so the binding
 * must have run before it is called.
 */
package com.selvivex.ktv.pages.personal.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.ktv.models.MedalInfo;
import com.selvivex.ktv.ui.widget.UserLevelView;
import com.selvivex.ktv.ui.widget.UserMedalView;
import com.selvivex.sing.R;

public class NicknameView extends FrameLayout {

    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.userLevelView)
    UserLevelView userLevelView;
    @BindView(R.id.v_medal)
    UserMedalView userMedalView;

    /**
     * Held in pixels, as getDimension returns and as the pixel unit in onFinishInflate expects.
     */
    private float textSize;

    private int textColor;
    private boolean bold;

    public NicknameView(Context context) {
        super(context);
        initAttributes(null,0);
        // No inflation pass happens when the view is created in code, so calling onFinishInflate
        // here inflates and binds the children.
        onFinishInflate();

    }

    public NicknameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs,0);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr){
        final Context context = getContext();
        // Default is 16dp in pixels, rounded up: density 2.0 gives round(32.5) = 33 px.
        textSize = Math.round(16 * context.getResources().getDisplayMetrics().density + 0.5f);
        textColor = ContextCompat.getColor(context, R.color.selvivex_base_txt_black1);
        // Without attributes, bold stays false and the defaults above remain.
        if (attrs == null) {
            return;
        }
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, ResourceIds.StyleableAttrs.NicknameView, defStyleAttr, 0);
        textSize = a.getDimension(R.styleable.NicknameView_nickname_textSize, textSize);
        textColor = a.getColor(R.styleable.NicknameView_nickname_textColor, textColor);
        bold = a.getBoolean(R.styleable.NicknameView_nickname_bold, false);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is attached to this view, so the binding below can find its ids.
        inflate(getContext(), R.layout.v_nickname,this);
        ButterKnife.bind(this, this);
        tvNickName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvNickName.setTextColor(textColor);
        if (bold) {
            tvNickName.setTypeface(Typeface.DEFAULT_BOLD);
            tvNickName.getPaint().setFakeBoldText(true);
        }
    }

    public void setUserInfo(String nickName, int isVip, int userLevel){
        setUserInfoWithMedal(nickName, isVip, userLevel,null);
    }

    public void setUserInfoWithMedal(String nickName, int isVip, int userLevel, MedalInfo medalInfo){
        if (TextUtils.isEmpty(nickName)) {
            tvNickName.setVisibility(GONE);
        } else {
            tvNickName.setVisibility(VISIBLE);
            tvNickName.requestLayout();
            tvNickName.setText(nickName);
        }
        // Only the value 1 shows the VIP icon.
        ivVip.setVisibility(isVip == 1 ? VISIBLE : GONE);

        // Level 0 hides the level badge; any other value is shown.
        if (userLevel == 0) {
            userLevelView.setVisibility(GONE);
        } else {
            userLevelView.setVisibility(VISIBLE);
            userLevelView.setLevel(userLevel);
        }

        // setUserInfo passes null for the medal here.
        userMedalView.setMedalInfo(medalInfo, false);
    }

    public void setNickNameTextColor(int textColor) {
        this.textColor = textColor;
        this.tvNickName.setTextColor(this.textColor);
        this.invalidate();
    }
}
