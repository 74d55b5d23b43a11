/*
 * Small level badge that shows the level number over an icon that RoomUserHelper picks for that
 * level. It inflates its own layout into itself in onFinishInflate, which the one-argument
 * constructor also calls directly. setSize switches between two fixed size sets. The child views
 * must be laid out in a ConstraintLayout, since setSize casts their layout params.
 */
package com.selvivex.ktv.liveRoom.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

public class RoomLevelView extends FrameLayout {
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_level)
    TextView tvLevel;

    public RoomLevelView(Context context) {
        super(context);
        // A view created in code gets no inflate-finished callback, so this call inflates and
        // binds the children. The XML constructors rely on the framework calling it instead.
        onFinishInflate();
    }

    public RoomLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are inflated, then bound, then sized. setSize reads the bound fields, so this
        // order is required.
        LayoutInflater.from(getContext()).inflate(R.layout.view_room_level, this);
        ButterKnife.bind(this);
        setSize(0);
    }

    public void setSize(int size) {
        ConstraintLayout.LayoutParams levelParams = (ConstraintLayout.LayoutParams) ivLevel.getLayoutParams();
        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) tvLevel.getLayoutParams();
        // Any non-zero size selects the large variant: a 20dp icon, a 7dp text offset and 7sp
        // text. Zero gives 16dp, 6dp and 5sp.
        if (size != 0) {
            levelParams.height = DisplayUtils.dpToPxCeil(getContext(), 20f);
            levelParams.width = DisplayUtils.dpToPxCeil(getContext(), 20f);
            ivLevel.setLayoutParams(levelParams);
            textParams.topMargin = DisplayUtils.dpToPxCeil(getContext(), 7f);
            tvLevel.setLayoutParams(textParams);
            tvLevel.setTextSize(7f);
        } else {
            levelParams.height = DisplayUtils.dpToPxCeil(getContext(), 16f);
            levelParams.width = DisplayUtils.dpToPxCeil(getContext(), 16f);
            ivLevel.setLayoutParams(levelParams);

            textParams.topMargin = DisplayUtils.dpToPxCeil(getContext(), 6f);
            tvLevel.setLayoutParams(textParams);
            tvLevel.setTextSize(5f);
        }
    }

    /**
     * The icon comes from RoomUserHelper's mapping and the text is the raw number, for example
     * level 12 shows "12".
     */
    public void setLevel(int level) {
        int icon = RoomUserHelper.getLevelIcon(level);
        ivLevel.setImageResource(icon);
        tvLevel.setText(String.valueOf(level));
    }
}
