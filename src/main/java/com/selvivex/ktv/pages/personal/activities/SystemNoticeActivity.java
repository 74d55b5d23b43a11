/*
 * Shows a paged list of notices of one message type, read through
 * SystemNoticeViewModel.loadLocalNotices, and starts fetchRemoteNotices on create and on each new
 * intent, which also brings its own type and title and reloads the first page. offset is the
 * shared cursor: showNotices replaces the list when it is 0 and appends otherwise, and each
 * successful load advances it by the page's size. A NoticeEvent with index 0
 * resets offset and reloads the first page. The adapter's load-more is paused before each manual
 * load and released by finishLoadMore in both callbacks.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.event.NoticeEvent;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SystemNotice;
import com.selvivex.ktv.pages.personal.adapters.SystemNoticeAdapter;
import com.selvivex.ktv.pages.personal.notice.SystemNoticeViewModel;
import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.ui.widget.refresh.LoadMoreAdapter;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemNoticeActivity extends SelvivexBaseActivity implements LoadMoreAdapter.OnLoadMoreListener {
    private SystemNoticeViewModel viewModel;

    private int msgType;
    private int offset = 0;
    /**
     * A page shorter than this turns load-more off. For example, 20 items keep it on and 13 items
     * turn it off.
     */
    private int pageSize = 20;

    private SystemNoticeAdapter noticeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.page_recyclerview_with_empty, true, true);
        msgType = getIntent().getIntExtra("msg_type", 0);
        String title = getIntent().getStringExtra("title");
        getTitleBar().setSimpleMode(TextUtils.isEmpty(title)?LocaleUtils.getString(R.string.User_Notices_Title):title);
        ((CustomSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout)).setEnabled(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration.Builder().setLeftInset(70).build());
        noticeAdapter = new SystemNoticeAdapter(this, new ArrayList<>(), recyclerView);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty);
        emptyView.setText(LocaleUtils.getString(R.string.Me_SystemNotice_Empty_Desc));
        // The empty text view is given to the adapter as its loading view.
        noticeAdapter.setLoadingView(emptyView);
        noticeAdapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(noticeAdapter);
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SystemNoticeViewModel.class);
        noticeAdapter.pauseLoadMore();
        // viewModel must be assigned first, because onLoadMore returns early while it is null.
        onLoadMore();
        viewModel.fetchRemoteNotices(msgType);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewNoticesInserted(NoticeEvent event) {
        // Only index 0 triggers a reload; resetting offset makes the result replace the current
        // list.
        if (event.getIndex() == 0) {
            offset = 0;
            noticeAdapter.pauseLoadMore();
            onLoadMore();
        }
    }

    private void showNotices(List<SystemNotice> items) {
        if (offset == 0) {
            noticeAdapter.setItems(items);
        } else {
            noticeAdapter.appendItems(items);
        }
        noticeAdapter.setLoadMoreEnabled(items.size() == pageSize);
    }

    public static void start(Context context, int msgType,String title) {
        Intent intent = new Intent(context, SystemNoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg_type", msgType);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the new intent's type and title, then reloads the first page and fetches that type.
        msgType = intent.getIntExtra("msg_type", 0);
        String title = intent.getStringExtra("title");
        getTitleBar().setSimpleMode(TextUtils.isEmpty(title)?LocaleUtils.getString(R.string.User_Notices_Title):title);
        offset = 0;
        noticeAdapter.pauseLoadMore();
        onLoadMore();
        viewModel.fetchRemoteNotices(msgType);
    }

    @Override
    public void onLoadMore() {
        if (viewModel == null) return;
        final int requestOffset = offset;
        Single notices = viewModel.loadLocalNotices(requestOffset, msgType);
        // A null source ends the call without touching the adapter.
        if (notices == null) return;
        notices.compose(RxUtils.singleSchedulers()).compose(bindToLifecycle()).subscribe(new ApiErrorHandlingObserver<List<SystemNotice>>() {

            @Override
            public void onSuccess(List<SystemNotice> items) {
                noticeAdapter.finishLoadMore();
                offset = requestOffset;
                showNotices(items);
                // offset advances after showNotices, which needs the old value to choose between
                // replace and append. For example, offset 0 with 20 items replaces the list and
                // sets offset to 20, so the next load appends.
                offset += items.size();
            }

            @Override
            public void onApiError(ApiCommonError error) {
                // Ends the loading state without moving offset, so a later load asks for the same
                // page again.
                noticeAdapter.finishLoadMore();
            }
        });
    }
}
