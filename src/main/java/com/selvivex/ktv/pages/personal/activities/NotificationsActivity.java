/*
 * Shows the user's notices screen: a header with two entries, each with a badge count and a
 * one-line summary of its latest local notice, above a paged list of SysAdvNotice items read from
 * local storage. The concern entry uses notice type 0 and the system entry uses type 1. onCreate
 * wires the header and adapter, asks the view model to fetch remote notices and starts the first
 * page; onLoadMore then pages through loadLocalNotices using offset. Each resume reloads the two
 * header summaries one after the other. EventBus delivers badge counts and a reload signal, so
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.event.UserRemindNumEvent;
import com.selvivex.ktv.event.NoticeEvent;
import com.selvivex.ktv.database.AdvNoticeDao;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SysAdvNotice;
import com.selvivex.ktv.models.SystemNotice;
import com.selvivex.ktv.pages.personal.adapters.SysAdvNoticeAdapter;
import com.selvivex.ktv.pages.personal.notice.SysAdvNoticeViewModel;
import com.selvivex.ktv.pages.personal.notice.SystemNoticeViewModel;
import com.selvivex.ktv.ui.widget.BadgeView;
import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationsActivity extends SelvivexBaseActivity implements HeaderFooterAdapter.OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    CustomSwipeRefreshLayout swipeRefreshLayout;
    HeaderFooterAdapter<SysAdvNotice> noticeAdapter;
    /**
     * Number of notices already shown, used as the next local query offset; 0 means the next
     * result replaces the list instead of extending it.
     */
    private int offset = 0;
    /**
     * Not passed to the query; only compared with the size of the returned page to decide whether
     * more pages may exist.
     */
    private int pageSize = 20;
    SysAdvNoticeViewModel sysAdvNoticeViewModel;
    SystemNoticeViewModel systemNoticeViewModel;
    private TextView concernDescView;
    private TextView systemDescView;
    private BadgeView systemBadgeView;
    private BadgeView concernBadgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.layout_recyclerview, true);
        ButterKnife.bind(this);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.User_Notices_Title));
        sysAdvNoticeViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                .create(SysAdvNoticeViewModel.class);
        systemNoticeViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                .create(SystemNoticeViewModel.class);
        // Pull-to-refresh is turned off; reloading happens through events, new intents and
        // load-more instead.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_notifications_head,
                recyclerView, false);
        concernBadgeView = headView.findViewById(R.id.concernBadgeView);
        systemBadgeView = headView.findViewById(R.id.systemBadgeView);
        concernDescView = headView.findViewById(R.id.tv_concern_desc);
        systemDescView = headView.findViewById(R.id.tv_system_desc);
        headView.findViewById(R.id.layout_concern).setOnClickListener(v -> onConcernClick(v));
        headView.findViewById(R.id.layout_system).setOnClickListener(v -> onSystemClick(v));
        noticeAdapter = new HeaderFooterAdapter<>(new SysAdvNoticeAdapter(new ArrayList<>()
                , notice -> onNoticeDeleteRequest(notice)), recyclerView);
        noticeAdapter.addHeaderView(headView);
        recyclerView.setAdapter(noticeAdapter);
        // The listener is set before loadMore is called below, so the adapter already has this
        // activity to call back when the first page is requested.
        noticeAdapter.setLoadMoreListener(this);
        sysAdvNoticeViewModel.fetchRemoteNotices();
        noticeAdapter.loadMore();
        // Registered last, after the badge views are assigned: the sticky UserRemindNumEvent is
        // delivered on registration, and renderBadgeView4Notice would otherwise skip the counts
        // because of its null checks.
        EventBus.getDefault().register(this);
    }

    /**
     * Opens SystemNoticeActivity with type 0, the same type whose latest notice fills
     * concernDescView, and clears the concern badge at once without waiting for a new count event.
     */
    private void onConcernClick(View v) {
        reportClick("common");
        SystemNoticeActivity.start(this, 0, LocaleUtils.getString(R.string.Notice_Concern_Label));
        concernBadgeView.setCount(0);
    }

    /**
     * Opens SystemNoticeActivity with type 1, the type whose latest notice fills systemDescView,
     * and clears the system badge at once.
     */
    private void onSystemClick(View v) {
        reportClick("system");
        SystemNoticeActivity.start(this, 1, LocaleUtils.getString(R.string.Notice_System_Label));
        systemBadgeView.setCount(0);
    }

    private void onNoticeDeleteRequest(SysAdvNotice notice) {
        confirmDelete(notice);
    }

    /**
     * Passes the name "Notice_click_item", the value 1 and a one-entry map keyed "item" ("common"
     * or "system") to Analytics.logEvent.
     */
    private void reportClick(String item) {
        Map<String, String> map = new HashMap<>();
        map.put("item", item);
        analytics.core.Analytics.logEvent("Notice_click_item", 1d, map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads both header summaries; the check only guards the view model that
        // onCreate assigns.
        if (systemNoticeViewModel != null) {
            loadConcernNoticeSummary();
        }
    }

    /**
     * Loads the latest local notice of type 0 into concernDescView, then always moves on to
     * loadSystemNoticeSummary for type 1. This happens whether the load returned a notice,
     * returned null or failed, so the system summary is always reloaded after the concern one.
     * If loadLocalNotice itself returns null, neither summary is reloaded.
     */
    private void loadConcernNoticeSummary() {
        Single<SystemNotice> singleNotice = systemNoticeViewModel.loadLocalNotice(0);
        if (singleNotice == null) {
            return;
        }
        singleNotice.compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<SystemNotice>() {
                    @Override
                    public void onSuccess(SystemNotice notice) {
                        showNotice(notice);
                    }

                    public void showNotice(SystemNotice notice) {
                        if (notice != null) {
                            bindNoticeText(notice, concernDescView);

                        }

                        loadSystemNoticeSummary();
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        loadSystemNoticeSummary();
                    }
                });
    }

    /**
     * Loads the latest local notice of type 1 into systemDescView; errors are ignored and the
     * previous text stays.
     */
    private void loadSystemNoticeSummary() {
        Single<SystemNotice> singleNotice = systemNoticeViewModel.loadLocalNotice(1);
        if (singleNotice == null) {
            return;
        }

        singleNotice.compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<SystemNotice>() {
                    @Override
                    public void onSuccess(SystemNotice notice) {
                        showNotice(notice);
                    }

                    public void showNotice(SystemNotice notice) {
                        if (notice != null) {
                            bindNoticeText(notice, systemDescView);
                        }

                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                    }
                });
    }

    /**
     * Builds the description, a space string and the relative time of addtime, or just the space
     * string when the notice has no description bean. The result is passed through Html.fromHtml
     * before display. Any exception during formatting is printed and leaves the view's text
     * unchanged.
     */
    private void bindNoticeText(SystemNotice notice, TextView textView) {
        if (notice == null || textView == null) return;
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (CheckUtils.isNotNull(notice.getDescBean())) {
                String timeDesc = DateTimeUtils.formatRelativeTime(notice.getAddtime());
                spannableStringBuilder.append(StringUtils.buildDescFontText(notice.getDescBean())).append(LocaleUtils.getString(R.string.space_str)).append(timeDesc);
            } else {
                spannableStringBuilder.append(LocaleUtils.getString(R.string.space_str));
            }
            textView.setText(Html.fromHtml(spannableStringBuilder.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns without a dialog for a null notice or when ActivityUtils.isActivityAlive reports the
     * activity is not alive. The positive button deletes the notice and the negative button only
     * dismisses. The second text argument is empty.
     */
    private void confirmDelete(SysAdvNotice notice) {
        if (notice == null) {
            return;
        }

        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        DialogUtils.showConfirm(this, getString(R.string.Common_Waring_confirm_msg), ""
                , (dialog, which) -> deleteNotice(notice, dialog, which)
                , (dialog, which) -> dismissDialog(dialog, which));
    }

    /**
     * Deletes the notice from AdvNoticeDao by its notice id first, then removes it from the
     * adapter, so the row disappears only after the stored copy is gone.
     */
    private void deleteNotice(SysAdvNotice notice, DialogInterface dialog, int which) {

        analytics.core.Analytics.logEvent("Me_notices_delete", 1d);
        AdvNoticeDao.getInstance().deleteAdvNotice(notice.getNoticeid());
        noticeAdapter.removeItem(notice);
    }

    private static void dismissDialog(DialogInterface d, int which) {
        d.dismiss();

    }

    /**
     * Reloads the notice list from the first page when new notices were inserted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewNoticesInserted(NoticeEvent event) {
        // Only events whose index is 10009 cause a reload; offset is reset to 0 so the next page
        // replaces the whole list instead of appending.
        if (event.getIndex() == 10009) {
            offset = 0;
            noticeAdapter.requestLoadMore();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        noticeAdapter.loadMore();
        sysAdvNoticeViewModel.fetchRemoteNotices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the page of local notices that starts at offset. Example: the first call returns 20,
     * so the list is replaced, offset becomes 20 and more is allowed; the next returns 7, which
     * are appended, offset becomes 27 and load-more stops. On error paging stops and the list is
     * left as it is.
     */
    @Override
    public void onLoadMore() {
        if (sysAdvNoticeViewModel == null) {
            return;
        }

        Single<List<SysAdvNotice>> single = sysAdvNoticeViewModel.loadLocalNotices(offset);
        if (single == null) {
            return;
        }

        single.compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<List<SysAdvNotice>>() {
                    @Override
                    public void onSuccess(List<SysAdvNotice> notices) {
                        showNotices(notices);
                    }

                    public void showNotices(List<SysAdvNotice> notices) {
                        // Uses only this page's size: a full page of 20 keeps load-more on, and
                        // anything shorter ends it.
                        noticeAdapter.finishLoadMore(notices.size() == pageSize);
                        if (offset == 0) {
                            noticeAdapter.setItems(notices);
                        } else {
                            noticeAdapter.addItems(notices);
                        }
                        offset += notices.size();

                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        noticeAdapter.finishLoadMore(false);
                    }
                });

    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task to the top and finishes the
     * activities above it, instead of stacking another copy.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Being sticky, the most recent UserRemindNumEvent already posted is delivered on
     * registration, so badges show counts sent before this screen opened. The common count goes to
     * the concern badge and the system count to the system badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void renderBadgeView4Notice(UserRemindNumEvent userRemindNumEvent) {
        if (concernBadgeView != null) {
            concernBadgeView.setCount(userRemindNumEvent.getCommonNum());
        }
        if (systemBadgeView != null) {
            systemBadgeView.setCount(userRemindNumEvent.getSysNum());
        }
    }
}
