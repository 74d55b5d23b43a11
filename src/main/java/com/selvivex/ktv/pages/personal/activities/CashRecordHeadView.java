/*
 * Inflates its own layout and shows an amount text, with a currency icon drawn to the left of a
 * second label.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.utils.CurrencyUtils;
import com.selvivex.sing.R;

public class CashRecordHeadView extends FrameLayout {
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_left)
    TextView tvLeft;

    public CashRecordHeadView(Context context) {
        super(context);
        // Called directly because this view is built in code rather than inflated from XML, so the
        // framework would never call it; it inflates the layout into this view and binds the two
        // labels.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.cash_record_header, this);
        ButterKnife.bind(this, this);
    }

    public void setData(String currencyName, String number) {
        // A null amount shows as an empty string; the icon is whatever CurrencyUtils returns for
        // the currency name.
        number = number == null ? "" : number;
        tvNumber.setText(number);
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(CurrencyUtils.getCurrencyIcon(currencyName), 0, 0, 0);
    }
}
