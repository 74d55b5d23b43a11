/*
 * Shows one evaluation view for each sub-order of an Order and submits all of them in one request.
 * The order comes from saved state or from the launching intent under "arg_order"; if there is
 * none, or it has no sub-orders, the activity finishes at once. setupViews builds the rows and a
 * throttled click stream on the submit button. submitEvaluation collects each row's
 * SubOrderEvaluation, sends them as JSON, and on success finishes with RESULT_OK and the order id.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.SubOrder;
import com.selvivex.ktv.models.SubOrderEvaluation;
import com.selvivex.ktv.pages.buy.views.SubOrderEvaluationView;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import analytics.core.Analytics;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EvaluateOrderActivity extends SelvivexBaseActivity {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_submit)
    View tvSubmit;

    private Order order;
    /**
     * Kept so onBackPressed can stop the submit click stream before leaving.
     */
    private ApiObserver<Object> submitDisposable;

    public static void startForResult(Fragment fragment, Order order, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), EvaluateOrderActivity.class);
        intent.putExtra("arg_order", order);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // On first launch the intent extras stand in for saved state; both use the "arg_order"
            // key.
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState == null) {
            finish();
            return;
        }
        order = (Order) savedInstanceState.getSerializable("arg_order");
        // Assumes getDetail_list never returns null; an empty list ends the screen before any
        // layout is set.
        if (order == null || order.getDetail_list().isEmpty()) {
            finish();
            return;
        }
        setContentViewWithToolbar(R.layout.a_evaluate, false);
        ButterKnife.bind(this);
        enableFullscreenLayout();
        setLightStatusBar(false);
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the order lets a recreated activity rebuild its rows from state instead of the
        // intent.
        outState.putSerializable("arg_order", order);
    }

    private void setupViews() {
        // throttleFirst lets the first tap through and drops the rest for one second: taps at 0 ms
        // and 400 ms give a single submit. The subscription is made on the main thread because
        // view click streams must be observed there.
        submitDisposable = RxView.clicks(tvSubmit)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        submitEvaluation();
                    }
                });
        List<SubOrder> subOrderList = order.getDetail_list();
        for (int i = 0; i < subOrderList.size(); i++) {
            SubOrder subOrder = subOrderList.get(i);
            SubOrderEvaluationView subOrderEvaluationView = new SubOrderEvaluationView(this);
            subOrderEvaluationView.bindOrder(subOrder);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row but the first gets a 10 dp top gap, and only the last gets a 10 dp bottom
            // gap; a single sub-order gets just the bottom gap.
            if (i != 0) {
                layoutParams.topMargin = DisplayUtils.dpToPx(10.0F);
            }
            if (i == subOrderList.size() - 1) {
                layoutParams.bottomMargin = DisplayUtils.dpToPx(10.0F);
            }
            llContainer.addView(subOrderEvaluationView, layoutParams);
        }
    }

    @OnClick(R.id.iv_back)
    void onIvBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        submitDisposable.dispose();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void submitEvaluation() {
        showLoadingDialog(false);
        // Assumes llContainer holds only the SubOrderEvaluationViews added in setupViews, in
        // sub-order order, so the array matches the order's detail list.
        int cnt = llContainer.getChildCount();
        SubOrderEvaluation[] subOrderEvaluations = new SubOrderEvaluation[cnt];
        for (int i = 0; i < cnt; i++) {
            SubOrderEvaluationView subOrderEvaluationView = (SubOrderEvaluationView) llContainer.getChildAt(i);
            subOrderEvaluations[i] = subOrderEvaluationView.getSubOrderEvaluation();
        }
        // Gson turns the array into a JSON array string, which is sent as the comment payload.
        String data = ServiceLocator.INSTANCE.getGson().toJson(subOrderEvaluations);
        ApiServices.saleApi().addOrderComment(order.orderid, data)
                .compose(RxUtils.completableSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Analytics.logEvent("Order_evalution_succese", Double.valueOf(1.0));
                        dismissLoadingDialog();
                        Intent data = new Intent();
                        // The order id lets the caller tell which order was evaluated.
                        data.putExtra("orderid", order.orderid);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // The loading dialog is closed first, and the screen stays open so the
                        // user can submit again.
                        dismissLoadingDialog();
                        super.onApiError(error);
                    }
                });
    }
}
