/*
 * Shows the received-earnings history as a cursor-paged list, with a toolbar filter button that
 * opens a bottom dialog for choosing the history type. onRefresh clears the list and restarts from
 * cursor "0". onLoadMore requests getEarningHistory(cursor, filterType) and stores the next cursor
 * from the server. Choosing a different filter stores the new type and refreshes, so every page of
 * one list uses the same filterType.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ActionItem;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.EarningHistoryResult;
import com.selvivex.ktv.models.EarningItem;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.pages.personal.adapters.EarningHistoryAdapter;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;

public class PersonalEarningHistoryActivity extends SelvivexBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HeaderFooterAdapter.OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Paging cursor sent to the server; "0" marks the first page, whose reply replaces the list,
     * and later replies supply the cursor for the next page.
     */
    private String cursor = "0";
    private HeaderFooterAdapter<EarningItem> historyAdapter;
    private Dialog filterDialog;
    /**
     * Filter sent with each request: 0 for tv_all, 1 for tv_gift, 2 for tv_event and 3 for
     * tv_free. It starts at 0.
     */
    private int filterType;
    /**
     * Incremented by each refresh; replies to requests made before the latest refresh are ignored.
     */
    private int requestGeneration;

    /**
     * When findActivity returns null, FLAG_ACTIVITY_NEW_TASK is added, which Android requires when
     * starting an activity from a context that is not an activity. Otherwise the found activity
     * starts it in its own task.
     */
    public static void start(Context context) {
        Activity activity = ActivityUtils.findActivity(context);
        if (activity == null) {
            Intent invite = new Intent(context, PersonalEarningHistoryActivity.class);
            invite.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(invite);
            return;
        }
        activity.startActivity(new Intent(activity, PersonalEarningHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.page_recyclerview_with_empty, true);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Me_Money_Received_History_Label),
                new ActionItem(R.drawable.backbtn_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }),
                new ActionItem(LocaleUtils.getString(R.string.Filter_Button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilterDialog();
                    }
                }));
        getTitleBar().setTextColor(ContextCompat.getColor(this, R.color.selvivex_base_txt_black1));
        // Bound after the content view is set, because the bound views belong to that layout.
        ButterKnife.bind(this);
        // The empty text view stays hidden; nothing in this activity makes it visible.
        tvEmpty.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        historyAdapter = new HeaderFooterAdapter<>(new EarningHistoryAdapter(this, new ArrayList<>()), recyclerView);
        historyAdapter.setLoadMoreListener(this);
        recyclerView.setAdapter(historyAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs after the adapter exists, since onRefresh clears its items before the first page is
        // requested.
        onRefresh();

    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
            filterDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the filter dialog on first use and reuses it afterwards, showing it only when it is
     * not already showing. Its width is set to the full screen width in pixels, and touches
     * outside it do not cancel it.
     */
    private void showFilterDialog() {
        if (filterDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_earning_filter,
                    (ViewGroup) getWindow().getDecorView(), false);
            contentView.findViewById(R.id.tv_gift).setOnClickListener(this);
            contentView.findViewById(R.id.tv_event).setOnClickListener(this);
            contentView.findViewById(R.id.tv_all).setOnClickListener(this);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.tv_free).setOnClickListener(this);
            filterDialog = DialogUtils.showBottomDialog(this, contentView);
            filterDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams attributes = filterDialog.getWindow().getAttributes();
            attributes.width = getResources().getDisplayMetrics().widthPixels;
            filterDialog.onWindowAttributesChanged(attributes);
        }
        if (!filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to "0" makes the coming reply replace the list, and clearing first empties the
        // list while the request runs.
        requestGeneration++;
        cursor = "0";
        historyAdapter.clearItems();
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        final int generation = requestGeneration;
        ApiServices.payApi().getEarningHistory(cursor, filterType)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<EarningHistoryResult>() {
                    @Override
                    public void onSuccess(EarningHistoryResult historyResult) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        showHistory(historyResult);
                    }

                    public void showHistory(EarningHistoryResult historyResult) {
                        swipeRefreshLayout.setRefreshing(false);
                        // The cursor is checked before it is overwritten with the reply's next
                        // cursor, so "0" still identifies the first page here.
                        if ("0".equals(cursor)) {
                            historyAdapter.setItems(historyResult.getList());
                        } else {
                            historyAdapter.addItems(historyResult.getList());
                        }
                        Paging paging = historyResult.getPaging();
                        cursor = paging.getCursor();
                        // The server's hasNext decides whether load-more stays on, not the size of
                        // the page.
                        historyAdapter.finishLoadMore(paging.hasNext());

                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                        if (generation != requestGeneration) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // On failure the spinner is hidden and paging stops; the cursor keeps its
                        // old value.
                        historyAdapter.finishLoadMore(false);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                setFilterType(0);
                break;
            case R.id.tv_gift:
                setFilterType(1);
                break;
            case R.id.tv_event:
                setFilterType(2);
                break;
            case R.id.tv_cancel:
                filterDialog.dismiss();
                break;
            case R.id.tv_free:
                setFilterType(3);
                break;
            default:
                break;
        }
    }

    /**
     * Choosing the current filter only closes the dialog. A new filter is stored before onRefresh
     * so that the first page is requested with it. The spinner is shown by hand because this
     * refresh did not start from a pull.
     */
    private void setFilterType(int filterType) {
        if (this.filterType == filterType) {
            filterDialog.dismiss();
        } else {
            this.filterType = filterType;
            filterDialog.dismiss();
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
