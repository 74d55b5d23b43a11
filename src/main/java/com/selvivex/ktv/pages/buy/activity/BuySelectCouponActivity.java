/*
 * Hosts a CouponListFragment where the user picks a coupon, and returns the pick to the caller
 * through finishWithCoupon. Two launchers put different extras: startSelectCoupon sends the goods
 * id, variant and counts, and startSelectCouponFromFragment sends the selected-coupon text and the
 * total count. onCreate chooses the fragment factory by whether that text is present.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.models.GoodsCoupon;
import com.selvivex.ktv.pages.buy.fragment.CouponListFragment;
import com.selvivex.sing.R;

public class BuySelectCouponActivity extends SelvivexBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.common_fragment,true,true);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Coupon_Controller_Title));

        // Extras a launcher did not put default to 0, and the text to null.
        int goodsId  =getIntent().getIntExtra("goodsid",0);
        // Each value is read under the same CouponListFragment key its launcher wrote it with; for
        // example, supportedVariantid travels under goodsNumKey.
        int supportedVariantid  =getIntent().getIntExtra(CouponListFragment.goodsNumKey,0);
        int selectedCount  =getIntent().getIntExtra(CouponListFragment.skuIdKey,0);
        int totalGoodsCount  =getIntent().getIntExtra(CouponListFragment.couponIdKey,0);
        String selectedCouponTxt  =getIntent().getStringExtra(CouponListFragment.carIdsKey);

        // This runs on every onCreate, so after recreation the restored fragment is replaced by a
        // new one.
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        // Opened with a selected-coupon text, it uses newInstanceForCars; otherwise it builds a
        // list for the given goods and variant.
        ft.replace(R.id.fragment_content, TextUtils.isEmpty(selectedCouponTxt) ?
                CouponListFragment.newInstance(true,goodsId,supportedVariantid,selectedCount,totalGoodsCount) :
                CouponListFragment.newInstanceForCars(selectedCouponTxt,totalGoodsCount));
        // commit is asynchronous; the fragment attaches after onCreate returns.
        ft.commit();
    }

    public static void startSelectCoupon(Activity activity, int requestCoder, int goodsId,int supportedVariantid,int selectedCount,int totalGoodsCount) {
        Intent intent=new Intent(activity, BuySelectCouponActivity.class);
        intent.putExtra("goodsid",goodsId);
        intent.putExtra(CouponListFragment.goodsNumKey,supportedVariantid);
        intent.putExtra(CouponListFragment.skuIdKey,selectedCount);
        intent.putExtra(CouponListFragment.couponIdKey,totalGoodsCount);
        activity.startActivityForResult(intent, requestCoder);
    }

    /**
     * The result goes to the fragment's onActivityResult rather than to its activity's.
     */
    public static void startSelectCouponFromFragment(Fragment fragment, int requestCoder, String selectedCouponTxt,int totalGoodsCount) {
        Intent intent=new Intent(fragment.getActivity(), BuySelectCouponActivity.class);
        intent.putExtra(CouponListFragment.carIdsKey,selectedCouponTxt);
        intent.putExtra(CouponListFragment.couponIdKey,totalGoodsCount);
        fragment.startActivityForResult(intent, requestCoder);
    }

    /**
     * Public so the hosted fragment can deliver its pick. A null coupon gives RESULT_OK with no
     * "coupon" extra.
     */
    public void finishWithCoupon(GoodsCoupon coupon){
        Intent data=new Intent();
        if(coupon!=null){
            data.putExtra("coupon",coupon);
        }
        setResult(Activity.RESULT_OK,data);
        finish();
    }
}
