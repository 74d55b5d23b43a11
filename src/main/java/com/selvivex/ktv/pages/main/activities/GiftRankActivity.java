/*
 * Shows a paged gift ranking for one work. The top entry goes in a header view, and the rest fill
 * a list that loads 20 at a time as the user scrolls. Pull-to-refresh clears the paging cursor and
 * reloads the first page. The paging field is both the cursor for the next request and the marker
 * of which reply is current, so onLoadMore, the reply handler and onRefresh all depend on it. The
 * activity closes itself at once if no workId was passed.
 */
package com.selvivex.ktv.pages.main.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import analytics.core.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.GiftRank;
import com.selvivex.ktv.models.GiftRankResult;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.pages.main.adapters.GiftRankAdapter;
import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

public class GiftRankActivity extends SelvivexBaseActivity implements SwipeRefreshLayout.OnRefreshListener, HeaderFooterAdapter.OnLoadMoreListener {

    private String workId;
    private Paging paging;
    private HeaderFooterAdapter<GiftRank> loadMoreAdapter;
    private GiftRankAdapter.ViewHolder headerHolder;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    CustomSwipeRefreshLayout swipeRefreshLayout;

    public static void start( Context context, String workId ) {

        // The view is counted in analytics before the intent is sent.
        Analytics.track("gift_rank", 1.0);
        Intent intent = new Intent(context, GiftRankActivity.class);
        intent.putExtra("workId", workId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.layout_recyclerview, true);
        ButterKnife.bind(this);

        readWorkId();
        // A missing or empty workId ends the screen before any view setup or request.
        if (TextUtils.isEmpty(workId)) {
            finish();
            return;
        }

        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Play_Gift_Alert_GiftRank));
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration.Builder().setLeftInset(70).build());
        recyclerView.setHasFixedSize(true);

        // The header reuses the row layout but is bound separately through headerHolder, so the
        // top entry shows apart from the list rows.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.item_gift_rank, recyclerView, false);
        headerHolder = new GiftRankAdapter.ViewHolder(view);
        loadMoreAdapter = new HeaderFooterAdapter<>(new GiftRankAdapter(this, new ArrayList<>()), recyclerView);
        loadMoreAdapter.addHeaderView(view);
        recyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setLoadMoreListener(this);
        // The first page is requested through loadMore on the adapter, with the refresh spinner
        // already showing.
        loadMoreAdapter.setHasMore(true);
        loadMoreAdapter.setEmptyText(LocaleUtils.getString(R.string.Play_GiftRank_Empty_Desc));

        swipeRefreshLayout.setRefreshing(true);
        loadMoreAdapter.loadMore();
    }

    private void readWorkId() {

        workId = getIntent().getExtras()
                .getString("workId");
    }

    @Override
    public void onLoadMore() {

        // A null paging means the first page, which is requested with cursor "0"; later pages use
        // the cursor from the previous reply.
        String cursor = paging == null ? "0" : paging.getCursor();
        // Captured so the reply handler can compare it by reference.
        final Paging requestPaging = paging;
        ApiServices.workApi()
                .getWorkRank(workId, cursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess( Object o ) {

                        // The observer delivers an untyped result, which is cast here to the rank
                        // result of getWorkRank.
                        handleResult((GiftRankResult) o);
                    }

                    public void handleResult( GiftRankResult result ) {

                        // A reply to a request made before a later refresh or page is dropped.
                        if (paging != requestPaging) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        List<GiftRank> users = result.getUsers();
                        // An empty page ends loading and leaves the paging cursor as it was.
                        if (users == null || users.isEmpty()) {
                            loadMoreAdapter.finishLoadMore(false);
                            return;
                        }

                        // the first user of the first page is shown in the header
                        if (paging == null) {
                            // If the first page holds only one user, the header shows that user
                            // and the list is set to empty.
                            GiftRank headerRank = users.remove(0);
                            headerHolder.bind(headerRank, true, 0);
                            loadMoreAdapter.setItems(users);
                        } else {
                            loadMoreAdapter.addItems(users);
                        }

                        // The reply's paging becomes the cursor for the next call, and a missing
                        // paging or a false hasNext stops further loads.
                        paging = result.getPaging();
                        if (paging == null) {
                            loadMoreAdapter.finishLoadMore(false);
                        } else {
                            loadMoreAdapter.finishLoadMore(paging.hasNext());
                        }
                    }

                    @Override
                    public void onApiError( ApiCommonError e ) {

                        // Errors stop both the spinner and further loading before the shared error
                        // handling runs.
                        swipeRefreshLayout.setRefreshing(false);
                        loadMoreAdapter.finishLoadMore(false);
                        super.onApiError(e);
                    }
                });
    }

    @Override
    public void onRefresh() {

        // Clearing paging makes the next request fetch the first page, which refills the header
        // and replaces the list.
        paging = null;
        onLoadMore();
    }
}
