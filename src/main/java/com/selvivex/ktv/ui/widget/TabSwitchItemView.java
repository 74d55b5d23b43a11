/*
 * One tab cell for TabSwitchLayout. It inflates its own layout and binds the background, label and
 * badge views through its ButterKnife binding. The owner then sets the label, a stored position,
 * the selected look and a badge count.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.sing.R;

public class TabSwitchItemView extends ConstraintLayout {
    @BindView(R.id.v_bg)
    View vBg;
    @BindView(R.id.tv_tab_item)
    TextView tvTabItem;
    @BindView(R.id.v_badge)
    BadgeView badgeView;
    int position;

    public TabSwitchItemView(Context context) {
        super(context);
        // Views built in code skip XML inflation, so the hook that loads the layout is called here
        // by hand.
        onFinishInflate();
    }

    public TabSwitchItemView(Context context, AttributeSet attrs) {
        // XML inflation calls onFinishInflate itself once the view is built, so this constructor
        // does nothing more.
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.item_tab_switch, this);
        // Binding has to follow the inflate call, because the required views are looked up among
        // the children it just added.
        ButterKnife.bind(this, this);
    }

    public void setText(CharSequence text) {
        tvTabItem.setText(text);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTabSelect(boolean selected) {
        tvTabItem.setActivated(selected);
        vBg.setBackgroundResource(selected ? R.drawable.corner_white_full_solid : R.drawable.transparent);
    }

    public void setBadgeNum(int numBadge) {
        // Counts are capped, so 150 shows as 99; zero or a negative count hides the badge.
        if (numBadge > 99)
            numBadge = 99;

        if (numBadge <= 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(String.valueOf(numBadge));
        }
    }

    public int getBadgeVisible() {
        return badgeView.getVisibility();
    }
}
