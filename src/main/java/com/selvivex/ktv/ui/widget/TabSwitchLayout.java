/*
 * Horizontal strip of equal-width TabSwitchItemView tabs kept in step with a ViewPager. setup
 * builds one tab per adapter page using the page titles and wires each tab's click to switch the
 * pager. It also registers a page listener whose onPageSelected highlights the matching tab and
 * records it in selectedTab. Tabs are looked up by child index, so a tab's position equals its
 * place in the layout.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selvivex.ktv.utils.ActivityUtils;

public class TabSwitchLayout extends LinearLayout {

    private ViewPager viewPager;
    private TabSwitchItemView selectedTab;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabSwitchLayout(Context context) {
        super(context);
        init();
    }

    public TabSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabSwitchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public void setup(ViewPager vp) {
        // Without a pager or an adapter there is nothing to mirror, so the existing tabs and
        // listener are left as they are.
        if (vp == null || vp.getAdapter() == null) {
            return;
        }

        // Removing the listener from the previously set pager stops it from changing the selection
        // of the tabs built below.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = vp;

        int count = vp.getAdapter().getCount();
        // Old tabs are dropped and the selection is reset before rebuilding, so calling setup
        // again gives a fresh set that matches the new adapter count.
        removeAllViewsInLayout();
        selectedTab = null;

        for (int i = 0 ; i < count ; ++i) {
            final TabSwitchItemView itemView = new TabSwitchItemView(getContext());
            itemView.setId(ActivityUtils.generateViewId());
            itemView.setTabSelect(false);
            itemView.setPosition(i);
            itemView.setText(vp.getAdapter().getPageTitle(i));
            itemView.setOnClickListener(view -> onTabClick(vp, itemView, view));

            // Zero width with weight 1 splits the strip evenly; for example, three pages each get
            // a third of the width.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            itemView.setLayoutParams(params);

            addView(itemView);
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                updateSelection(pos);
            }
        };
        vp.addOnPageChangeListener(pageChangeListener);

        // The pager may already show a page other than the first. selectTab only highlights that
        // tab, so selectedTab stays null until the next onPageSelected.
        if (viewPager != null && viewPager.getAdapter().getCount() > 0) {
            int curItem = viewPager.getCurrentItem();
            if (curItem != getSelectedTabPosition() && curItem < getTabCount()) {
                selectTab(curItem);
            }
        }
    }

    private static void onTabClick(ViewPager vp, TabSwitchItemView itemView, View view) {
        vp.setCurrentItem(itemView.getPosition());
    }

    /**
     * Sets the badge number of the tab at the given position.
     * Numbers above 99 are shown as 99; zero or less hides the badge.
     */
    public void setBadgeNum(int position, int numBadge) {
        TabSwitchItemView tab = getTabAt(position);
        if (tab != null) {
            tab.setBadgeNum(numBadge);
        }
    }

    /**
     * Returns a View visibility constant, or GONE when no tab exists at the position.
     */
    public int getBadgeVisibility(int position) {
        TabSwitchItemView tab = getTabAt(position);
        if (tab != null) {
            return tab.getBadgeVisible();
        }
        return GONE;
    }

    /**
     * Returns null for positions outside the child range, or for a child that is not a tab.
     */
    private TabSwitchItemView getTabAt(int pos) {
        if (pos >= 0 && pos < getTabCount()) {
            View view = getChildAt(pos);
            if (view instanceof TabSwitchItemView) {
                return (TabSwitchItemView) view;
            }
        }
        return null;
    }

    private void selectTab(int position) {
        TabSwitchItemView item = getTabAt(position);
        if (item != null) {
            item.setTabSelect(true);
        }

    }

    private int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.getPosition() :-1;
    }

    private int getTabCount() {
        return getChildCount();
    }

    private void updateSelection(int position) {
        int count = getTabCount();
        // Out-of-range positions change nothing. Otherwise exactly one tab ends up highlighted and
        // becomes selectedTab.
        if (position >= 0 && position < count) {
            for (int i = 0; i < count; ++i) {
                TabSwitchItemView itemView = getTabAt(i);
                if (itemView != null) {
                    if (i == position) {
                        itemView.setTabSelect(true);
                        selectedTab = itemView;
                    } else {
                        itemView.setTabSelect(false);
                    }
                }
            }
        }
    }

}
