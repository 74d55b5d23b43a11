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

/**
 * Hosts CouponListFragment and returns the chosen coupon under the "coupon" extra.
 */
public class BuySelectCouponActivity extends SelvivexBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.common_fragment,true,true);
        getTitleBar().setSimpleMode(LocaleUtils.getString2(R.string.Coupon_Controller_Title));

        // Missing int extras default to 0. The goodsid key is a plain string literal, unlike the
        // others, which use the fragment's constants.
        int goodsId  =getIntent().getIntExtra("goodsid",0);
        int supportedVariantid  =getIntent().getIntExtra(CouponListFragment.ARG_VARIANT_ID,0);
        int selectedCount  =getIntent().getIntExtra(CouponListFragment.ARG_SELECTED_COUNT,0);
        int totalGoodsCount  =getIntent().getIntExtra(CouponListFragment.ARG_TOTAL_COUNT,0);
        String selectedCouponTxt  =getIntent().getStringExtra(CouponListFragment.ARG_SELECTED_COUPON);

        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        // Opened with a selected-coupon text, it uses newInstanceWithCoupon; otherwise it builds a
        // list for the given goods and variant.
        ft.b(R.id.fragment_content, TextUtils.isEmpty(selectedCouponTxt) ?
                CouponListFragment.newInstance(true,goodsId,supportedVariantid,selectedCount,totalGoodsCount) :
                CouponListFragment.newInstanceWithCoupon(selectedCouponTxt,totalGoodsCount));
        ft.c();
    }

    public static void startSelectCoupon(Activity activity, int requestCoder, int goodsId,int supportedVariantid,int selectedCount,int totalGoodsCount) {
        Intent intent=new Intent(activity, BuySelectCouponActivity.class);
        intent.putExtra("goodsid",goodsId);
        intent.putExtra(CouponListFragment.ARG_VARIANT_ID,supportedVariantid);
        intent.putExtra(CouponListFragment.ARG_SELECTED_COUNT,selectedCount);
        intent.putExtra(CouponListFragment.ARG_TOTAL_COUNT,totalGoodsCount);
        activity.startActivityForResult(intent, requestCoder);
    }

    /**
     * This entry point sends no goodsid, variant or selected count, so those come out as 0 in
     * onCreate.
     */
    public static void startSelectCouponFromFragment(Fragment fragment, int requestCoder, String selectedCouponTxt,int totalGoodsCount) {
        Intent intent=new Intent(fragment.getActivity(), BuySelectCouponActivity.class);
        intent.putExtra(CouponListFragment.ARG_SELECTED_COUPON,selectedCouponTxt);
        intent.putExtra(CouponListFragment.ARG_TOTAL_COUNT,totalGoodsCount);
        fragment.startActivityForResult(intent, requestCoder);
    }

    /**
     * A null coupon still returns RESULT_OK, with no "coupon" extra.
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
