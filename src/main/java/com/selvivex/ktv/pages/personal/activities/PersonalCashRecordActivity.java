/*
 * Shows the user's cash records as a paged list under a header with currency and withdrawn totals.
 * Pull-to-refresh resets offset to 0 while load-more keeps it, and both then run
 * loadRecords, which requests getCashRecords(offset, pageSize) from the room API. Each
 * reply updates the header, then replaces the records (offset 0) or appends them, and advances
 * offset by their count.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.pages.personal.adapters.CashRecordAdapter;
import com.selvivex.ktv.pages.personal.models.CashRecord;
import com.selvivex.ktv.pages.personal.models.DiamondsChangeListModel;
import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalCashRecordActivity extends SelvivexBaseActivity implements SwipeRefreshLayout.OnRefreshListener, HeaderFooterAdapter.OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    CustomSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Count of records already loaded; the next request starts here, and 0 marks a replace instead
     * of an append.
     */
    private int offset = 0;
    /**
     * Sent with the request and compared with the reply: a full page of 20 means another page may
     * exist.
     */
    private final int pageSize = 20;
    private HeaderFooterAdapter<CashRecord> recordAdapter;
    private CashRecordHeadView headView;
    private int requestSerial = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.layout_recyclerview, true);
        ButterKnife.bind(this);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Me_Money_Cash_Record));
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(Color.WHITE);
        // Items get a left inset of 15, and the decoration is set to skip the first item.
        recyclerView.addItemDecoration(new SpaceItemDecoration.Builder()
                .setLeftInset(15).setSkipFirst(true)
                .build());
        recordAdapter = new HeaderFooterAdapter<>(new CashRecordAdapter(new ArrayList<>()), recyclerView);
        headView = new CashRecordHeadView(this);
        recordAdapter.addHeaderView(headView);
        recordAdapter.setEmptyText(LocaleUtils.getString(R.string.WithDraw_Records_Empty_Desc));
        recordAdapter.setLoadMoreListener(this);
        // has-more is set to true before the first loadMore call so that paging starts enabled.
        recordAdapter.setHasMore(true);
        recyclerView.setAdapter(recordAdapter);
        // The spinner is shown by hand for the first load; every reply and every error turns it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        recordAdapter.loadMore();
    }

    /**
     * Fetches one page at the current offset. The header is updated from every reply, later pages
     * included. A null record list ends paging and leaves the items alone. Example: a first reply
     * of 20 replaces the list, offset becomes 20 and more is allowed; a second of 5 is appended,
     * offset becomes 25 and paging ends.
     */
    private void loadRecords() {
        final int serial = ++requestSerial;
        ApiServices.payApi().getDiamondsToCashRecords(offset, pageSize)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<DiamondsChangeListModel>() {
                    @Override
                    public void onSuccess(DiamondsChangeListModel changeListModel) {
                        showRecords(changeListModel);
                    }

                    public void showRecords(DiamondsChangeListModel changeListModel) {
                        if (serial != requestSerial) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        headView.setData(changeListModel.getCurrency(), changeListModel.getWithdrawed());
                        List<CashRecord> records = changeListModel.getRecords();
                        if (records == null) {
                            recordAdapter.finishLoadMore(false);
                            return;
                        }
                        if (offset == 0) {
                            recordAdapter.setItems(records);
                        } else {
                            recordAdapter.addItems(records);
                        }
                        offset += records.size();
                        recordAdapter.finishLoadMore(records.size() == pageSize);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        recordAdapter.finishLoadMore(false);
                        // The spinner and load-more are reset before the base observer's default
                        // error handling runs.
                        super.onApiError(error);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reset before the request so that the reply replaces the list instead of appending to it.
        offset = 0;
        loadRecords();
    }


    @Override
    public void onLoadMore() {
        loadRecords();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalCashRecordActivity.class));
    }
}
