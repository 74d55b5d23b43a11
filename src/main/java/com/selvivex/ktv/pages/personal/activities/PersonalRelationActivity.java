/*
 * onLoadMore picks one of three endpoints from the type extra and passes the result to
 * showCursorPage or showOffsetPage. These fill a FansAdapter wrapped in HeaderFooterAdapter and
 * tell it whether more pages exist. The paging position is held in cursor for fans and follows and
 * in offset for the blacklist. onRefresh clears both and asks the adapter to load again. Every
 * request uses PageObserver, so a failure also stops the spinner and the paging, and each request
 * is bound to the activity's lifecycle.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.personal.adapters.FansAdapter;
import com.selvivex.ktv.pages.personal.models.FansListModel;
import com.selvivex.ktv.pages.personal.models.FollowListModel;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's fans (type 0) or follows (type 1), or my blacklist (type 2), as a paged list. Fans and
 * follows page with the server's cursor, the blacklist with an offset. Pull-to-refresh loads the
 * first page again.
 */
public class PersonalRelationActivity extends SelvivexBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, HeaderFooterAdapter.OnLoadMoreListener {

    /**
     * Extra keys written by start and read in onCreate; the two must match.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_USER_ID = "userid";
    /**
     * Public, so callers pass them to start; the same value goes to FansAdapter.setListType.
     */
    public static final int TYPE_FANS = 0;
    public static final int TYPE_FOLLOWS = 1;
    public static final int TYPE_BLACKLIST = 2;
    /**
     * Page size for all three lists; showOffsetPage compares each blacklist page with it.
     */
    private static final int PAGE_SIZE = 20;

    private int type;
    /**
     * Defaults to 0 when the extra is missing; the blacklist request does not send it.
     */
    private int userId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FansAdapter fansAdapter;
    private HeaderFooterAdapter<SimpleUserInfo> listAdapter;
    /**
     * Cursor of the next fans or follows page; null loads the first page.
     */
    private String cursor;
    /**
     * Count of blacklisted users loaded so far; 0 loads the first page.
     */
    private int offset;

    public static void start(Context context, int type, int userId) {
        Intent intent = new Intent(context, PersonalRelationActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.page_recyclerview_with_empty, true);
        // Any type other than 0 or 1 takes the blacklist path, both for the title and in
        // onLoadMore.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_FANS);
        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);

        if (type == TYPE_FANS) {
            getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.User_Fans_Label));
        } else if (type == TYPE_FOLLOWS) {
            getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.User_Following_Label));
        } else {
            getTitleBar().setSimpleMode("");
        }
        // The list shows its own empty row, so the page's empty text stays hidden.
        findViewById(R.id.tv_empty).setVisibility(View.GONE);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        fansAdapter = new FansAdapter(new ArrayList<SimpleUserInfo>());
        // The list type decides the row actions, so it is set before any row is made.
        fansAdapter.setListType(type);
        fansAdapter.setUserId(userId);
        listAdapter = new HeaderFooterAdapter<>(fansAdapter, recyclerView);
        listAdapter.setEmptyText(LocaleUtils.getString(R.string.Empty_Description));
        listAdapter.setLoadMoreListener(this);
        recyclerView.setAdapter(listAdapter);

        // The first page is requested directly, with cursor null and offset 0.
        swipeRefreshLayout.setRefreshing(true);
        listAdapter.loadMore();
    }

    @Override
    public void onRefresh() {
        // Both are cleared before the load, so the next onLoadMore treats its page as the first
        // and replaces the rows.
        cursor = null;
        offset = 0;
        listAdapter.requestLoadMore();
    }

    @Override
    public void onLoadMore() {
        if (type == TYPE_FANS) {
            // Decided at request time, so the response handler knows whether to replace or append.
            // The server gets "0" for the first page.
            final boolean firstPage = cursor == null;
            ApiServices.userRelationApi().getFanList(userId, firstPage ? "0" : cursor, PAGE_SIZE)
                    .compose(RxUtils.<FansListModel>singleSchedulers())
                    .compose(this.<FansListModel>bindToLifecycle())
                    .subscribe(new PageObserver<FansListModel>() {
                        @Override
                        public void onSuccess(FansListModel model) {
                            showCursorPage(firstPage, model.getFans(), model.getPaging());
                        }
                    });
        } else if (type == TYPE_FOLLOWS) {
            final boolean firstPage = cursor == null;
            ApiServices.userRelationApi().getFollowList(userId, firstPage ? "0" : cursor, PAGE_SIZE)
                    .compose(RxUtils.<FollowListModel>singleSchedulers())
                    .compose(this.<FollowListModel>bindToLifecycle())
                    .subscribe(new PageObserver<FollowListModel>() {
                        @Override
                        public void onSuccess(FollowListModel model) {
                            showCursorPage(firstPage, model.getFollows(), model.getPaging());
                        }
                    });
        } else {
            // The blacklist sends the count already loaded, so page two starts at 20.
            ApiServices.userRelationApi().getBlacklist(offset, PAGE_SIZE)
                    .compose(RxUtils.<List<SimpleUserInfo>>singleSchedulers())
                    .compose(this.<List<SimpleUserInfo>>bindToLifecycle())
                    .subscribe(new PageObserver<List<SimpleUserInfo>>() {
                        @Override
                        public void onSuccess(List<SimpleUserInfo> users) {
                            showOffsetPage(users);
                        }
                    });
        }
    }

    /**
     * A missing list or paging ends the paging; the first page replaces the rows, later ones are
     * appended.
     */
    private void showCursorPage(boolean firstPage, List<SimpleUserInfo> users, Paging paging) {
        swipeRefreshLayout.setRefreshing(false);
        // A null list ends the paging. FollowListModel.getFollows returns an empty list instead of
        // null, so follows never take this branch.
        if (users == null) {
            listAdapter.finishLoadMore(false);
            return;
        }
        if (firstPage) {
            listAdapter.setItems(users);
        } else {
            listAdapter.addItems(users);
        }
        // Without paging the cursor becomes null, which would make a next load the first page; the
        // false passed below keeps any further load from starting.
        cursor = paging == null ? null : paging.getCursor();
        // Paging goes on only when the server reports a next page and gives a cursor. hasNext with
        // a null cursor stops it.
        listAdapter.finishLoadMore(paging != null && paging.hasNext() && cursor != null);
    }

    /**
     * A full page means another page may exist.
     */
    private void showOffsetPage(List<SimpleUserInfo> users) {
        swipeRefreshLayout.setRefreshing(false);
        if (users == null) {
            listAdapter.finishLoadMore(false);
            return;
        }
        // offset is 0 on the first load and after a refresh, so those pages replace the rows.
        if (offset == 0) {
            listAdapter.setItems(users);
        } else {
            listAdapter.addItems(users);
        }
        // For example, a page of 20 moves offset to 20 and paging continues, while a page of 7
        // moves it to 27 and paging stops. A full last page leads to one more request, which
        // returns a short or empty page.
        offset += users.size();
        listAdapter.finishLoadMore(users.size() == PAGE_SIZE);
    }

    @Override
    protected void onDestroy() {
        fansAdapter.clearRequests();
        super.onDestroy();
    }

    /**
     * Stops the spinner and the paging on an error, then lets the base observer report it.
     */
    private abstract class PageObserver<T> extends ApiErrorHandlingObserver<T> {
        /**
         * Only the error path is shared. Each endpoint supplies its own onSuccess, and the inner
         * class reaches the activity's spinner and adapter.
         */
        @Override
        public void onApiError(ApiCommonError error) {
            swipeRefreshLayout.setRefreshing(false);
            listAdapter.finishLoadMore(false);
            super.onApiError(error);
        }
    }
}
