/*
 * Shows the current user's visitors in a paged list with pull-to-refresh, and removes a visitor
 * after a confirmation dialog. Refresh and load-more both go through loadVisitors, which
 * fetches a page of 20 from the feed API. The paging field decides the cursor and whether the
 * results replace or extend the list. onRefresh clears paging to restart from cursor "0", and each
 * successful page stores the next paging state and turns load-more on or off from hasNext.
 * Removing a visitor calls the API first and drops the item from the adapter only when the call
 * completes.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.personal.adapters.VisitorAdapter;
import com.selvivex.ktv.pages.personal.models.VisitorListModel;
import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.ui.widget.refresh.LoadMoreAdapter;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.util.ArrayList;

public class PersonalVisitorsActivity extends SelvivexBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreAdapter.OnLoadMoreListener {
    private VisitorAdapter visitorAdapter;
    private CustomSwipeRefreshLayout refreshLayout;
    /**
     * Null means the next fetch is a first page; otherwise it holds the paging state of the last
     * loaded page.
     */
    private com.selvivex.ktv.models.Paging paging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.page_recyclerview_with_empty, true, true);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Me_Visitor_Label));

        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration.Builder()
                .setLeftInset(70)
                .build());
        // Starts with an empty list; the TextView below serves as both the loading and the
        // empty-state view.
        visitorAdapter = new VisitorAdapter(this, new ArrayList<>(), recyclerView);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty);
        visitorAdapter.setLoadingView(emptyView);
        emptyView.setText(LocaleUtils.getString(R.string.Me_Visitor_Empty_Desc));
        recyclerView.setAdapter(visitorAdapter);
        // Item callbacks deliver the tapped visitor as an Object, which is cast back to
        // SimpleUserInfo before the removal prompt.
        visitorAdapter.setListener(new SingleCallback() {
            @Override
            public void onCallback(Object object) {
                onItemSelected((SimpleUserInfo) object);
            }

            public void onItemSelected(final SimpleUserInfo visitor) {
                confirmRemove(visitor);
            }
        });
        visitorAdapter.setOnLoadMoreListener(this);

        // Initial load: the spinner is shown and load-more paused so that scrolling cannot start a
        // second request while the first page loads.
        refreshLayout.setRefreshing(true);
        visitorAdapter.pauseLoadMore();
        onRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the existing instance receives a new intent, the list is reloaded from the first
        // page the same way as in onCreate.
        refreshLayout.setRefreshing(true);
        visitorAdapter.pauseLoadMore();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting paging makes the fetch use cursor "0" and replace the items instead of
        // appending.
        paging = null;
        loadVisitors();
    }

    @Override
    public void onLoadMore() {
        // Keeps paging, so the fetch continues from the stored cursor and appends.
        loadVisitors();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalVisitorsActivity.class);
        // Clears activities above an existing instance of this screen in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void confirmRemove(final SimpleUserInfo visitor) {
        DialogUtils.showConfirm(this, LocaleUtils.getString(R.string.Dialog_Visitor_Remove), "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteVisitor(visitor);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The item leaves the list only on success; failures are left to ApiCompletableObserver.
     */
    private void deleteVisitor(final SimpleUserInfo visitor) {
        Analytics.logEvent("Me_visitors_delete", 1D);
        ApiServices.userRelationApi()
                .removeVisitor(visitor.getUserId())
                .compose(bindToLifecycle())
                .compose(RxUtils.completableSchedulers())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        visitorAdapter.removeItem(visitor);
                    }
                });
    }

    /**
     * Fetches one page of visitors with page size 20, using cursor "0" when paging is empty and
     * the stored cursor otherwise. Example: after a first page whose paging reports a next page,
     * onLoadMore sends that page's cursor and the reply is appended.
     */
    private void loadVisitors() {
        ApiServices.userRelationApi()
                .getRecentVisitors(CheckUtils.isNull(paging) ? "0" : paging.getCursor(), 20)
                .compose(bindToLifecycle())
                .compose(RxUtils.singleSchedulers())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object object) {
                        handleVisitors((VisitorListModel) object);
                    }

                    public void handleVisitors(VisitorListModel visitors) {
                        refreshLayout.setRefreshing(false);
                        // Both the refresh spinner and the load-more state are reset before the
                        // data is checked, so every reply ends the loading UI.
                        visitorAdapter.finishLoadMore();

                        // A null list counts as no data: load-more is turned off and the empty
                        // view shown, and paging keeps its old value.
                        if (visitors.getVlist() == null) {
                            visitorAdapter.setLoadMoreEnabled(false);
                            visitorAdapter.showEmpty();
                            return;
                        }

                        // paging is still null only while the first page is handled, so this check
                        // chooses between replacing and appending.
                        if (paging == null) {
                            visitorAdapter.setItems(visitors.getVlist());
                        } else {
                            visitorAdapter.appendItems(visitors.getVlist());
                        }

                        // A reply with a list must also carry paging, because hasNext is called on
                        // it directly.
                        paging = visitors.getPaging();
                        visitorAdapter.setLoadMoreEnabled(paging.hasNext());
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // On any API error the list shows the empty view and stops further loads
                        // until the next refresh.
                        super.onApiError(error);
                        refreshLayout.setRefreshing(false);
                        visitorAdapter.finishLoadMore();
                        visitorAdapter.showEmpty();
                        visitorAdapter.setLoadMoreEnabled(false);
                    }
                });
    }
}
