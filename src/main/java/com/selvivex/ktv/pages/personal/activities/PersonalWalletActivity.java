/*
 * Wallet screen with three swipeable tabs, for coupons, coins and income, whose tab strip is set
 * up from the pager. The opening tab comes from the "pos" extra that start writes, and defaults to
 * coupons. The coupon tab's badge count can be updated until the user first opens that tab; after
 * that, updateCouponBadge leaves it alone. Activity results are forwarded to the coin fragment,
 * which the pager adapter creates once and keeps in a field.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.pages.buy.fragment.CouponListFragment;
import com.selvivex.ktv.ui.widget.TabSwitchLayout;
import com.selvivex.ktv.utils.pager.PageChangeListenerAdapter;
import com.selvivex.sing.R;

import analytics.core.Analytics;

public class PersonalWalletActivity extends SelvivexBaseActivity {
    @BindView(R.id.textSwitchView)
    TabSwitchLayout textSwitchView;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Tab indices must match the branch order in getItem and getPageTitle and stay below the count
     * of 3.
     */
    public static int couponTab = 0;
    public static int goldTab = 1;
    public static int incomeTab = 2;

    /**
     * Set once the coupon badge is cleared by visiting that tab; nothing in this class resets it.
     */
    private boolean badgeCleared;

    private PersonalGoldFragment goldFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.a_wallet, true);
        ButterKnife.bind(this);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Me_Action_Wallet));
        viewPager.setAdapter(new WalletPagerAdapter(getSupportFragmentManager()));
        textSwitchView.setup(viewPager);
        // Selecting the coupon tab clears its badge; the other two tabs only log an analytics
        // event.
        viewPager.addOnPageChangeListener(new PageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                if (position == couponTab) {
                    clearCouponBadge();
                } else if (position == goldTab) {
                    Analytics.logEvent("Me_coins", 1D);
                } else {
                    Analytics.logEvent("Me_income", 1D);
                }
            }
        });
        // Opens the coupon tab when no "pos" extra is present.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos",couponTab));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // goldFragment stays null until the pager has asked for the coin tab, and then there is no
        // fragment to forward the result to.
        if (goldFragment != null) {
            goldFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    class WalletPagerAdapter extends FragmentPagerAdapter {

        WalletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == couponTab) {
                return CouponListFragment.newInstanceSelectable(false);
            } else if (position == goldTab){
                // One coin fragment is reused so that onActivityResult reaches the instance the
                // pager holds; coupon and income fragments are built fresh on each call.
                if (goldFragment == null) {
                    goldFragment = new PersonalGoldFragment();
                }
                return goldFragment;
            } else {
                return new PersonalIncomeFragment();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == goldTab && item instanceof PersonalGoldFragment) {
                goldFragment = (PersonalGoldFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == couponTab) {
                return LocaleUtils.getString(R.string.Coupon_Controller_Title);
            } else if (position == goldTab){
                return LocaleUtils.getString(R.string.Me_Coins_Label);
            } else {
                return LocaleUtils.getString(R.string.Me_Income_Label);
            }
        }
    }

    private void clearCouponBadge() {
        // Clears only while the badge is showing, so visiting the tab with no badge leaves
        // updateCouponBadge free to show one later.
        if (textSwitchView.getBadgeVisibility(couponTab) == View.VISIBLE) {
            textSwitchView.setBadgeNum(couponTab, 0);
            badgeCleared = true;
        }
    }

    /**
     * Ignored after the badge was cleared, so a late count cannot bring it back.
     */
    public void updateCouponBadge(int ctm) {
        if (!badgeCleared) {
            textSwitchView.setBadgeNum(couponTab, ctm);
        }
    }

    public static void start(Activity activity,int tab) {
        Intent intent = new Intent(activity, PersonalWalletActivity.class);
        intent.putExtra("pos",tab);
        activity.startActivity(intent);
    }
}
