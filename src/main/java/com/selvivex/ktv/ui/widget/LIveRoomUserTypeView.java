/*
 * A small role badge: a white 8sp TextView, built in code and padded equally on all sides, inside
 * a FrameLayout. setType 1 shows the localized manager label on its background, 2 shows the owner
 * label on its own background, and any other value hides the whole badge with GONE.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

public class LIveRoomUserTypeView extends FrameLayout {
    TextView typeTextView;
    private int padding;

    public LIveRoomUserTypeView(Context context) {
        super(context);
        initViews();
    }

    public LIveRoomUserTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LIveRoomUserTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        padding = DisplayUtils.dpToPxCeil(getContext(), 2.0F);
        typeTextView = new TextView(getContext());
        typeTextView.setTextColor(Color.WHITE);
        typeTextView.setTextSize(8);
        typeTextView.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(typeTextView, layoutParams);
    }

    /**
     * Text and background are set before visibility, so a badge hidden by an earlier call shows
     * the new role when it is made visible again.
     */
    public void setType(int type) {
        if (type == 1) {//管理员
            typeTextView.setText(LocaleUtils.getString(R.string.Room_Manager_Label));
            typeTextView.setBackgroundResource(R.drawable.bg_manger_type);
            setVisibility(View.VISIBLE);
        } else if (type == 2) {
            typeTextView.setText(LocaleUtils.getString(R.string.Room_Owner_Label));
            typeTextView.setBackgroundResource(R.drawable.bg_owner_type);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
