/*
 * Shows the user's orders in a two-page ViewPager, with unpaid orders on page 0 and paid orders on
 * page 1, and a TabSwitchLayout that follows the same pager. onCreate binds the views, sets the
 * toolbar title, attaches OrderPagerAdapter, links the tabs to the pager and opens on page 1. Code
 * outside this class can put an unpaid-order count on tab 0 through setUnpaidBadge. The first time
 * page 0 is selected while that badge is visible, the badge is zeroed and the unpaidBadgeCleared
 * flag blocks any later count for the rest of the activity's life.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.pages.buy.fragment.PersonalCompleteOrderFragment;
import com.selvivex.ktv.pages.buy.fragment.PersonalNoPaidOrderFragment;
import com.selvivex.ktv.ui.widget.TabSwitchLayout;
import com.selvivex.sing.R;

public class OrderCenterActivity extends SelvivexBaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.textSwitchView)
    TabSwitchLayout textSwitchView;

    /**
     * Assigned only inside OrderPagerAdapter.getItem, so each stays null until the adapter has
     * created that page.
     */
    private PersonalNoPaidOrderFragment noPaidFragment;
    private PersonalCompleteOrderFragment completeFragment;
    /**
     * Set once and never reset, so a cleared badge stays cleared until the activity is recreated.
     */
    private boolean unpaidBadgeCleared;

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_order_center, true);
        ButterKnife.bind(this);
        initTitleBar();
        viewpager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        // The tabs are wired after setAdapter, so the pager already has its two pages when
        // TabSwitchLayout is set up.
        textSwitchView.setup(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Position 0 is the unpaid page, the one whose tab carries the badge.
                if (position == 0) {
                    clearUnpaidBadge();
                }
            }
        });
        // Opening on page 1 fires onPageSelected with 1, which leaves the badge untouched until
        // the user moves to page 0.
        viewpager.setCurrentItem(1);
    }

    private void initTitleBar() {
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Me_Order_Center));
    }

    // Once the unpaid tab has been shown, its badge is cleared and no longer updated.
    private void clearUnpaidBadge() {
        // A hidden badge does not set the flag, so counts passed to setUnpaidBadge later can still
        // appear.
        if (textSwitchView.getBadgeVisibility(0) == View.VISIBLE) {
            textSwitchView.setBadgeNum(0, 0);
            unpaidBadgeCleared = true;
        }
    }

    /**
     * For example, a count of 3 shows on tab 0; after page 0 has been viewed with the badge up, a
     * later call with 5 has no effect.
     */
    public void setUnpaidBadge(int count) {
        if (!unpaidBadgeCleared) {
            textSwitchView.setBadgeNum(0, count);
        }
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                noPaidFragment = new PersonalNoPaidOrderFragment();
                return noPaidFragment;
            } else {
                // Every position other than 0 gets the paid-orders fragment, so this branch must
                // match getPageTitle and getCount.
                completeFragment = PersonalCompleteOrderFragment
                        .newInstance();
                return completeFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return LocaleUtils.getString(R.string.Buy_Order_Unpaid);
            } else {
                return LocaleUtils.getString(R.string.Buy_Order_Paid);
            }
        }

        @Override
        public int getCount() {
            // Two pages, matching the 0/else branches in getItem and getPageTitle.
            return 2;
        }
    }
}
