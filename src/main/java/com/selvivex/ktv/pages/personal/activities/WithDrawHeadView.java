/*
 * Builds the head of the withdraw page in code. The constructor runs onFinishInflate itself, which
 * lays the view out vertically on a gray background, inflates view_person_withdraw into it, and
 * binds the diamond, PayPal and add-PayPal views.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.sing.R;

public class WithDrawHeadView extends LinearLayout {
    @BindView(R.id.tv_current_diamonds)
    TextView tvCurrentDiamonds;

    @BindView(R.id.tv_addPaypal)
    TextView tvAddPaypal;

    @BindView(R.id.tv_paypalDesc)
    TextView tvPaypalDesc;

    @BindView(R.id.ll_paypal)
    LinearLayout llPaypal;

    private String email;

    public WithDrawHeadView(Context context) {
        super(context);
        // Inflation and binding happen here, so the bound views are ready as soon as the
        // constructor returns; each call inflates another copy of the layout.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_all_gray));
        inflate(getContext(), R.layout.view_person_withdraw, this);
        ButterKnife.bind(this, this);
    }

    public String getEmail() {
        return email;
    }

    /**
     * Depends on the binding done in the constructor, since tvAddPaypal is only set by it.
     */
    public void setAddPaypalListener(OnClickListener listener) {
        tvAddPaypal.setOnClickListener(listener);
    }
}
