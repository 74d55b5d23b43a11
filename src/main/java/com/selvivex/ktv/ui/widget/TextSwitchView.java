/*
 * Two-sided text switch paired with a two-page ViewPager. Tapping a side highlights it and moves
 * the pager to page 0 or 1. A page change in the pager highlights the matching side, so both paths
 * keep selectedIndex in step. Each side also carries a badge capped at 99.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.sing.R;

public class TextSwitchView extends FrameLayout {

    @BindView(R.id.tv_tab_left)
    TextView tvTabLeft;
    @BindView(R.id.v_leftBg)
    View vLeftBg;
    @BindView(R.id.leftBadge)
    BadgeView leftBadge;
    @BindView(R.id.v_rightBg)
    View vRightBg;
    @BindView(R.id.tv_tab_right)
    TextView tvTabRight;
    @BindView(R.id.rightBadge)
    BadgeView rightBadge;
    /**
     * Holds -1 until the first click or page change, so at first neither side counts as selected
     * and neither click returns early.
     */
    private int selectedIndex = -1;
    private ViewPager viewPager;

    public TextSwitchView(Context context) {
        super(context);
        // A view created in code gets no XML inflation callback, so the layout is inflated and
        // bound here directly.
        onFinishInflate();
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        // XML constructors rely on the framework calling onFinishInflate once inflation ends.
        super(context, attrs);
    }

    public TextSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.v_two_text_switch, this);
        ButterKnife.bind(this, this);
    }

    public void setup(ViewPager vp) {
        viewPager = vp;
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectedIndex = 0;
                    showLeftSelected();
                } else if (position == 1) {
                    selectedIndex = 1;
                    showRightSelected();
                } else {
                    // Any page past the second throws, so the pager's adapter must hold at most
                    // two pages.
                    throw new IllegalArgumentException("viewPager must have only two page");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    public void setLeftBadgeNum(int numBadge) {
        applyBadge(numBadge, leftBadge);
    }

    public void setRightBadgeNum(int numBadge) {
        applyBadge(numBadge, rightBadge);
    }

    private void applyBadge(int numBadge, BadgeView badgeView) {
        // For example, 120 shows as 99, and 0 or less hides the badge.
        if (numBadge > 99)
            numBadge = 99;

        if (numBadge <= 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(String.valueOf(numBadge));
        }
    }

    @OnClick(R.id.v_leftBg)
    void clickLeft() {
        if (selectedIndex == 0)
            return;

        // Clicks and paging through the pager both update selectedIndex, so after a swipe a click
        // on the side now shown does nothing.
        selectedIndex = 0;
        showLeftSelected();
        if (viewPager != null)
            viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * The selected side gets the solid background and an activated label; the other side goes
     * transparent and deactivated.
     */
    private void showLeftSelected() {
        vLeftBg.setBackgroundResource(R.drawable.corner_white_full_solid);
        vRightBg.setBackgroundResource(R.drawable.transparent);
        tvTabLeft.setActivated(true);
        tvTabRight.setActivated(false);
    }

    @OnClick(R.id.v_rightBg)
    void clickRight() {
        // When the pager's page changes, its onPageSelected also sets index 1 and the right-hand
        // highlight, so the repeat below leaves the same result.
        if (selectedIndex == 1)
            return;

        selectedIndex = 1;
        if (viewPager != null)
            viewPager.setCurrentItem(selectedIndex);

        showRightSelected();
    }

    private void showRightSelected() {
        vLeftBg.setBackgroundResource(R.drawable.transparent);
        vRightBg.setBackgroundResource(R.drawable.corner_white_full_solid);
        tvTabLeft.setActivated(false);
        tvTabRight.setActivated(true);
    }
}
