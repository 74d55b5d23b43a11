/*
 * Builds the order confirmation screen in code and keeps the shown address, coupon and price in
 * step with the server. createView joins the chosen cart ids into cartIds, which every later
 * request sends, and initData then loads the addresses. Each address or coupon change goes through
 * loadPrice, whose reply fills the amount and coupon rows. The two pickers report back through
 * onActivityResult under REQUEST_ADDRESS and REQUEST_COUPON. submitOrder needs an address and,
 * guarded by submitting, sends one create request with the same address, cart ids and coupon.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.selvivex.ktv.models.Address;
import com.selvivex.ktv.models.GoodsCoupon;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.ShoppingCartInfo;
import com.selvivex.ktv.pages.buy.activity.BuySelectCouponActivity;
import com.selvivex.ktv.pages.buy.activity.OrderCenterActivity;
import com.selvivex.ktv.pages.buy.adapter.ShoppingCartConfirmAdapter;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms the order of the cart items chosen on the cart screen (argument
 * "select_shopping_carts"): the delivery address (the default one at first, another can be picked),
 * the items, the coupon (picked among those the server offers for these carts) and the amount to
 * pay as the server prices it. Paying creates the order with that coupon and opens the order center,
 * where unpaid orders are paid.
 */
public class ShoppingConfirmOrderFragment extends SelvivexBaseFragment {

    /**
     * Key of the serializable List<ShoppingCartInfo> in the fragment arguments; without it the
     * screen lists no items and cartIds stays empty.
     */
    private static final String ARG_CARTS = "select_shopping_carts";
    /**
     * Request codes that tell the address picker's result from the coupon picker's in
     * onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_COUPON = 2;

    private TextView addressView;
    private TextView couponView;
    private TextView amountView;
    private TextView payView;
    /**
     * Set once in createView; stays empty when no carts were passed.
     */
    private String cartIds = "";
    /**
     * Null until loadDefaultAddress finds one or the picker returns one; while null, requests send
     * address id 0 and paying opens the picker instead.
     */
    private Address address;
    /**
     * Set from the coupon picker's result; a couponId of -1 means no coupon, as on Pay4GoodsActivity.
     */
    private GoodsCoupon selectedCoupon;
    /**
     * True from the start of the create request until its success or API error, so a second tap
     * sends no second request.
     */
    private boolean submitting;

    @Override
    @SuppressWarnings("unchecked")
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<ShoppingCartInfo> carts = null;
        if (getArguments() != null) {
            // Unchecked cast: the argument must hold a List<ShoppingCartInfo>.
            carts = (List<ShoppingCartInfo>) getArguments().getSerializable(ARG_CARTS);
        }
        if (carts == null) {
            carts = new ArrayList<>();
        }
        // The cart ids joined by commas, e.g. "5,9".
        StringBuilder ids = new StringBuilder();
        for (ShoppingCartInfo cart : carts) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(cart.id);
        }
        cartIds = ids.toString();

        // 16 dp in pixels, e.g. 32 px at density 2.0, used for the row paddings.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        addressView = new TextView(getActivity());
        addressView.setPadding(padding, padding, padding, padding);
        addressView.setTextColor(Color.BLACK);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked address comes back as the "address" extra under REQUEST_ADDRESS.
                PersonalAddressListActivity.start(ShoppingConfirmOrderFragment.this, REQUEST_ADDRESS, true);
            }
        });
        content.addView(addressView);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ShoppingCartConfirmAdapter(carts));
        // Height 0 with weight 1 lets the list take the height left over by the address row,
        // coupon row and bottom bar.
        content.addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        couponView = new TextView(getActivity());
        couponView.setPadding(padding, padding, padding, padding);
        couponView.setTextColor(Color.BLACK);
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current coupon id so the picker starts from the present choice: 0
                // before any pick, -1 once cleared.
                BuySelectCouponActivity.startSelectCouponFromFragment(ShoppingConfirmOrderFragment.this,
                        REQUEST_COUPON, cartIds, getCouponId());
            }
        });
        content.addView(couponView);

        LinearLayout bottomBar = new LinearLayout(getActivity());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        amountView = new TextView(getActivity());
        amountView.setPadding(padding, 0, padding, 0);
        amountView.setTextColor(Color.BLACK);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Weight 1 makes the amount fill the width left of the Pay button.
        bottomBar.addView(amountView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        payView = new TextView(getActivity());
        payView.setText(LocaleUtils.getString(R.string.Buy_Pay_Now));
        payView.setTextColor(Color.WHITE);
        payView.setBackgroundColor(Color.parseColor("#E7AE55"));
        payView.setGravity(Gravity.CENTER);
        payView.setPadding(padding, padding, padding, padding);
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        bottomBar.addView(payView);
        content.addView(bottomBar);

        // Address is still null here, so this shows the add-address prompt until
        // loadDefaultAddress replaces it.
        showAddress();
        return content;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first price request waits for this answer, as setAddress triggers it.
        loadDefaultAddress();
    }

    /**
     * Takes the default address, or the first one when none is the default.
     */
    private void loadDefaultAddress() {
        ApiServices.saleApi().getMyAddresses()
                .compose(RxUtils.<List<Address>>singleSchedulers())
                .compose(this.<List<Address>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver<List<Address>>() {
                    @Override
                    public void onSuccess(List<Address> addresses) {
                        Address picked = null;
                        if (addresses != null) {
                            // Keeps the first address as a fallback and stops at the first default
                            // one; e.g. for [A, B (default), C] it picks B, for [A, C] it picks A,
                            // and for an empty or null list it passes null.
                            for (Address candidate : addresses) {
                                if (picked == null || candidate.isDefault()) {
                                    picked = candidate;
                                }
                                if (candidate.isDefault()) {
                                    break;
                                }
                            }
                        }
                        // Runs even when picked is null, so the order is still priced, with
                        // address id 0.
                        setAddress(picked);
                    }
                });
    }

    private void setAddress(Address address) {
        this.address = address;
        showAddress();
        // Repricing follows every address change, since the server's amount depends on the
        // address.
        loadPrice();
    }

    private void showAddress() {
        if (address == null) {
            addressView.setText(LocaleUtils.getString(R.string.Buy_Add_Address));
        } else {
            // Two spaces between name and phone, then the full address on a second line.
            addressView.setText(address.name + "  " + address.phone + "\n" + address.getAddress());
        }
    }

    /**
     * Asks the server to price the order for the chosen address and coupon.
     */
    private void loadPrice() {
        // Sends the same cart ids as the create request, so the shown amount matches what
        // submitOrder orders.
        ApiServices.saleApi().confirmCartOrder(getAddressId(), cartIds, getCouponId())
                .compose(RxUtils.<Order>singleSchedulers())
                .compose(this.<Order>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        amountView.setText(order.getPayAmountStr());
                        showCoupon(order);
                    }
                });
    }

    /**
     * The coupon row, as on Pay4GoodsActivity: the amount the coupon takes off, else the number of
     * coupons held (or the prompt to choose one once the coupon was cleared).
     */
    private void showCoupon(Order order) {
        String text;
        // A coupon amount from the server wins over both other texts, whatever was picked.
        if (order.coupon_amount > 0) {
            text = order.getCouponAmountStr();
        } else if (selectedCoupon != null && selectedCoupon.couponId == -1) {
            text = LocaleUtils.getString(R.string.Coupon_Select_Footer_Title);
        } else {
            text = LocaleUtils.getFormattedString(R.string.Buy_Coupon_Num, order.coupon_num);
        }
        couponView.setText(LocaleUtils.getString(R.string.Buy_Coupon_Minus) + "  " + text);
    }

    private int getCouponId() {
        // 0 means no coupon has been picked yet; a cleared coupon's -1 is passed on as it is.
        return selectedCoupon == null ? 0 : selectedCoupon.couponId;
    }

    private int getAddressId() {
        return address == null ? 0 : address.addressid;
    }

    /**
     * Creates the order once (a second tap while it is sent does nothing) and opens the order
     * center.
     */
    private void submitOrder() {
        // The address check comes before the submitting guard, so paying without an address only
        // opens the picker.
        if (address == null) {
            PersonalAddressListActivity.start(this, REQUEST_ADDRESS, true);
            return;
        }
        if (submitting) {
            return;
        }
        // Set before the request is sent, so taps during the request return at the guard above.
        submitting = true;
        showLoading();
        ApiServices.saleApi().createCartOrder(getAddressId(), cartIds, getCouponId())
                .compose(RxUtils.<Order>singleSchedulers())
                .compose(this.<Order>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        submitting = false;
                        hideLoading();
                        // getActivity can be null once the fragment is detached, so the order
                        // center is then not opened.
                        Activity activity = getActivity();
                        if (activity != null) {
                            OrderCenterActivity.start(activity);
                            // Finishing closes the confirm screen, so going back from the order
                            // center does not return to it.
                            activity.finish();
                        }
                    }

                    @Override
                    public void onApiError(com.selvivex.ktv.models.ApiCommonError error) {
                        // Clearing the flag lets the user tap Pay again after a failed request.
                        submitting = false;
                        hideLoading();
                        super.onApiError(error);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK and the extra, so a cancelled picker leaves the address and
        // coupon as they were.
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra("address")) {
            setAddress((Address) data.getSerializableExtra("address"));
        } else if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra("coupon")) {
            // Only the coupon changes; the price is reloaded with the current address, and
            // showCoupon then tells a cleared coupon (-1) apart.
            selectedCoupon = (GoodsCoupon) data.getSerializableExtra("coupon");
            loadPrice();
        }
    }
}
