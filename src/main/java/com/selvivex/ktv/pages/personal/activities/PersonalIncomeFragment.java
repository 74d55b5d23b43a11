/*
 * Builds its view in code: a column holding the diamond count, the money text and three tappable
 * rows that open the coin exchange, cash withdrawal and history screens. The balance request runs
 * in initData and again in onUserVisible. Each success writes leftDiamonds and the two text views.
 * The exchange rows read leftDiamonds when tapped, so they pass the last loaded count. Requests
 * are bound until the view is destroyed.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.pages.personal.models.DiamondsBalance;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * Income tab of the wallet: the diamonds received and what they are worth, with the ways to use
 * them (exchange for coins, withdraw cash) and the income history. The balance is loaded again
 * each time the tab comes back into view.
 */
public class PersonalIncomeFragment extends SelvivexBaseFragment {

    /**
     * Exchange types of PersonalWithDrawActivity.
     */
    private static final int EXCHANGE_COINS = 0;
    private static final int EXCHANGE_CASH = 1;

    private TextView diamondsView;
    private TextView moneyView;
    /**
     * Diamonds left to use, as the server sent them; handed to PersonalWithDrawActivity.
     */
    private String leftDiamonds = "0";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16dp in pixels, used around the column, below the money text, and above and below each
        // action row.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView diamondsLabel = new TextView(getActivity());
        diamondsLabel.setText(LocaleUtils.getString(R.string.Me_Money_History_Diamonds));
        diamondsLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(diamondsLabel);

        diamondsView = new TextView(getActivity());
        diamondsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        diamondsView.setTextColor(Color.BLACK);
        diamondsView.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(diamondsView);

        moneyView = new TextView(getActivity());
        moneyView.setGravity(Gravity.CENTER_HORIZONTAL);
        moneyView.setPadding(0, 0, 0, padding);
        content.addView(moneyView);

        content.addView(makeAction(LocaleUtils.getString(R.string.Me_Charge_Label), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leftDiamonds is read at tap time, so it is the last loaded count, or "0" before
                // any load succeeds.
                PersonalWithDrawActivity.start(getActivity(), leftDiamonds, EXCHANGE_COINS);
            }
        }, padding));
        content.addView(makeAction(LocaleUtils.getString(R.string.Me_Money_Cash_Label), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalWithDrawActivity.start(getActivity(), leftDiamonds, EXCHANGE_CASH);
            }
        }, padding));
        content.addView(makeAction(LocaleUtils.getString(R.string.Me_Money_Received_History_Label), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalEarningHistoryActivity.start(getActivity());
            }
        }, padding));
        // showBalance needs diamondsView and moneyView, so it can only run after they are made.
        // Here it shows whatever leftDiamonds already holds, since the field outlives a recreated
        // view, and an empty money line.
        showBalance(null);
        return content;
    }

    private TextView makeAction(String text, View.OnClickListener listener, int padding) {
        TextView action = new TextView(getActivity());
        action.setText(text);
        action.setTextColor(Color.BLACK);
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        action.setPadding(0, padding, 0, padding);
        action.setOnClickListener(listener);
        return action;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load.
        loadBalance();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Loads again on each return to the tab, so the shown balance is refreshed after another
        // screen was used.
        loadBalance();
    }

    private void loadBalance() {
        // Bound until DESTROY_VIEW, so showBalance never runs once the text views are gone. On an
        // error the base observer handles it and the shown values stay.
        ApiServices.payApi().getDiamondsBalance()
                .compose(RxUtils.<DiamondsBalance>singleSchedulers())
                .compose(this.<DiamondsBalance>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver<DiamondsBalance>() {
                    @Override
                    public void onSuccess(DiamondsBalance balance) {
                        showBalance(balance);
                    }
                });
    }

    /**
     * A null balance shows 0 diamonds and no amount.
     */
    private void showBalance(DiamondsBalance balance) {
        // A missing count keeps the previous leftDiamonds rather than resetting it. A missing
        // money value, by contrast, blanks the money line.
        if (balance != null && balance.getLeftdiamonds() != null) {
            leftDiamonds = balance.getLeftdiamonds();
        }
        diamondsView.setText(leftDiamonds);
        moneyView.setText(balance == null || balance.getMoney() == null ? "" : balance.getMoney());
    }
}
