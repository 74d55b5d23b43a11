/*
 * Shows a paged list of live rooms that switches to keyword search once a search is submitted, and
 * offers entry points for recently visited rooms, quick join, ranking and room creation.
 * Pull-to-refresh and the adapter's load-more callback both go through onLoadMore. It reads the
 * shared paging and keyword fields to pick the list or search request and the first or a later
 * page. Room taps and quick join go to LiveMoreRoomPermissions, and permission results are
 * forwarded back to it. Room creation checks the user level and the alreadyBought flag, which
 * server data and a RoomBoughtEvent from EventBus both set, and then shows either a buy dialog or
 * the rules dialog.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.app.common.dialog.base.DialogViewHolder;
import com.selvivex.app.common.resource.StringProvider;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.event.RoomBoughtEvent;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.LiveRoomAggregateBean;
import com.selvivex.ktv.liveRoom.models.LiveRoomListBean;
import com.selvivex.ktv.liveRoom.pages.adminroom.adapter.LiveRoomListAdapter;
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.ClearableEditText;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.KeyboardUtils;
import com.selvivex.ktv.utils.MedalDialogUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.core.Analytics;

/**
 * Lists live rooms with paging and keyword search.
 * Buttons: recently visited, quick join, ranking, create room (shows the room rules first)
 */

public class LiveMoreRoomActivity extends SelvivexBaseActivity implements SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener, HeaderFooterAdapter.OnLoadMoreListener{

    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.layout_tab)
    ConstraintLayout layoutTab;

    @BindView(R.id.et_search)
    ClearableEditText etSearch;

    @BindView(R.id.tv_create)
    TextView tvCreate;

    private HeaderFooterAdapter<LiveRoom> adapter;

    /**
     * Cursor source for the next request; null means the next request fetches the first page with
     * cursor "0". onRefresh resets it, and each successful response replaces it with that
     * response's paging.
     */
    private Paging paging;

    /**
     * True after a successful search load and false after a successful list load; onRoomClick uses
     * it to pick the analytics region code.
     */
    private boolean searching;
    /**
     * Whether room creation is already bought, which lets tryCreateRoom skip the buy dialog. Set
     * from myPartys on every list response that has it, and set to true by onBuyRoomSuccess.
     */
    private boolean alreadyBought;

    /**
     * Last submitted search text. While it is non-empty, onLoadMore sends every request, refresh
     * or next page, to searchRooms instead of the mixed room list.
     */
    private String keyword;

    /**
     * showTab controls whether the tab row is visible. It is read back in initRoomList, and
     * defaults to false when the extra is missing.
     */
    public static void start(Context context, boolean showTab){
        Intent intent = new Intent(context, LiveMoreRoomActivity.class);
        intent.putExtra("showTab", showTab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, hence the check.
        // Unregistering in onDestroy limits onBuyRoomSuccess to this activity's lifetime.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        setContentViewWithOptions(R.layout.activity_live_room_more, false, true);
        // Binding must come before initRoomList, which uses the bound views.
        ButterKnife.bind(this);
        initRoomList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRoomList(){
        boolean showTab = getIntent().getBooleanExtra("showTab", false);
        layoutTab.setVisibility(showTab ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The inner list starts empty and each row tap calls onRoomClick. The wrapper holds the
        // empty view and the load-more state used below.
        adapter = new HeaderFooterAdapter<>(new LiveRoomListAdapter(new ArrayList<>(), this::onRoomClick), recyclerView);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.v_empty_room, recyclerView, false);

        adapter.setEmptyView(emptyView);
        adapter.setNeedsEmptyLayout(false);
        recyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter.setLoadMoreListener(this);

        // More data is marked available and the spinner shown before the first load. Paging is
        // still null here, so that request uses cursor "0". The response handlers turn the spinner
        // off.
        adapter.setHasMore(true);
        mSwipeRefreshLayout.setRefreshing(true);
        adapter.loadMore();

        etSearch.setOnEditorActionListener(this);
    }

    private void onRoomClick(LiveRoom room){
        // The same tap is tagged as coming from search results or from the plain list, depending
        // on which load succeeded last.
        String regioncode = searching ? "SpaceSearchPage" : "SpaceListPage";
        AnalyticsEvents.setRegionCode(regioncode);
        openRoom(room);
    }

    @OnClick(R.id.iv_back)
    public void onClickBack(){
        onBackPressed();
    }

    @OnClick(R.id.tv_recently)
    public void onClickRecently(){

        Analytics.logEvent("allspaces_recently", 1.0);
        LiveRoomRecentlyActivity.start(this);
    }

    @OnClick(R.id.tv_quick_join)
    public void onClickQuickJoin(){

        Analytics.logEvent("allspaces_quickjoin", 1.0);

        // The dialog is dismissed both in onNext and in onError.
        showCancelableLoadingDialog();
        ApiServices.partyRoomApi().randJoinRoom()
                .compose(RxUtils.schedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<LiveRoom>() {
                    @Override
                    public void onNext(LiveRoom room) {
                        onQuickJoinRoom(room);
                    }

                    public void onQuickJoinRoom(LiveRoom room){
                        dismissLoadingDialog();

                        AnalyticsEvents.setRegionCode("SpaceQuicklyPage");
                        openRoom(room);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    private void openRoom(LiveRoom room){
        // A null room is ignored. Otherwise the permission helper gets the room id and type and,
        // through onRequestPermissionsResult, the permission outcome.
        if(room != null){
            LiveMoreRoomPermissions.runWithPermissions(this, room.getId(), room.getRoomtype());
        }
    }

    @OnClick(R.id.tv_rank)
    public void onClickRoomRank(){
        Analytics.logEvent("space_list_rank", 1.0);
        LiveRoomRankActivity.start(this);
    }

    @OnClick(R.id.tv_create)
    public void onClickCreateRoom(){
        Analytics.logEvent("space_createroom", 1.0);
        tryCreateRoom();
    }

    @Override
    public void onRefresh() {
        // Clearing paging makes the next request use cursor "0", so the first-page branches
        // replace the adapter items instead of appending.
        paging = null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {

        //search mode
        if(!TextUtils.isEmpty(keyword)){
            searchRooms(keyword);
            return;
        }

        // Page size is 20. The response handler compares this captured cursor with "0", so first
        // page versus later page follows the request that was sent, not the value paging holds
        // when the reply arrives.
        String cursor = paging == null ? "0" : paging.getCursor();
        ApiServices.partyRoomApi().getMixedPartyRooms(cursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<LiveRoomAggregateBean>() {
                    @Override
                    public void onSuccess(LiveRoomAggregateBean bean) {
                        onAggregateLoaded(bean);
                    }

                    public void onAggregateLoaded(LiveRoomAggregateBean bean){
                        // The spinner is stopped before the adapter null check, so it never stays
                        // on after a reply.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if(null == adapter){
                            return;
                        }

                        LiveRoomListBean myPartys = bean.getMyPartys();
                        LiveRoomListBean allPartys = bean.getAllPartys();

                        if(myPartys != null){
                            // These two are read from every list page that carries myPartys, not
                            // just the first.
                            alreadyBought = myPartys.isAlreadyBuy();
                            tvCreate.setVisibility(myPartys.isAllowCreate() ? View.VISIBLE : View.GONE);
                        }

                        // Without allPartys, loading ends and the current items are left as they
                        // are.
                        if(allPartys == null){
                            adapter.finishLoadMore(false);
                            return;
                        }

                        List<LiveRoom> subList = allPartys.getList();
                        searching = false;
                        // first page: the user's own rooms come before all rooms
                        if("0".equals(cursor)){
                            List<LiveRoom> myList = myPartys != null ? myPartys.getList() : null;

                            if(myList == null || CheckUtils.isEmpty(myList)){
                                adapter.setItems(subList);
                            } else{
                                // addAll mutates the response's own list. For example, 2 own rooms
                                // plus a page of 20 gives 22 items, with the own rooms on top.
                                myList.addAll(subList);
                                adapter.setItems(myList);
                            }
                        } else{
                            adapter.addItems(subList);
                        }

                        // A reply without paging ends loading. Otherwise the adapter is told
                        // whether another page exists.
                        paging = allPartys.getPaging();
                        if(paging == null){
                            adapter.finishLoadMore(false);
                        } else{
                            adapter.finishLoadMore(paging.hasNext());
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError apiError) {
                        super.onApiError(apiError);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // On an API error the spinner stops and the adapter is told there is no
                        // more data.
                        adapter.finishLoadMore(false);
                    }
                });
    }


    private void tryCreateRoom(){
        // For example, user level 3 with a server limit of 5 and nothing bought opens the buy
        // dialog. Level 5, or any level once alreadyBought is true, goes straight to the rules.
        if(UserSessionManager.getCurrentUser().getUserLevel() < LiveApplication.serverConfig.getPartyLevelLimit() && !alreadyBought){
            new LiveRoomBuyDialogFragment()
                    .showIn(getSupportFragmentManager());
        } else{
            showRulesDialog();
        }
    }

    /**
     * Shows the room rules dialog. Its OK button leads to room creation.
     */
    protected void showRulesDialog(){
        LiveMoreRoomActivity activity = this;
        new SpotDialog.Builder(getSupportFragmentManager())
                .setLayoutId(R.layout.dialog_room_rules)
                .setDimAmount(0.6f)
                .setViewBinder(holder -> loadRulesPage(holder))
                .setClickViewIds(new int[]{R.id.tv_ok})
                .setListener((holder, view, dialog) -> activity.onRulesDialogAction(holder, view, dialog))
                .build()
                .show();
    }

    private static void loadRulesPage(DialogViewHolder holder){
        WebView webView = holder.findView(R.id.wb_rule);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String url = BaseApi.cdnUrl + StringProvider.getString(R.string.room_rule_url);
        StringBuilder sb = new StringBuilder(url);
        // Picks the query separator. A URL with neither "?" nor "&" gets "?ac=android", and one
        // that already has a query such as "?lang=x" gets "&ac=android".
        sb.append(sb.indexOf("?") == -1 && sb.indexOf("&") == -1 ? "?" : "&")
                .append("ac=android")
                .append(BaseApi.commonQuery());
        webView.loadUrl(sb.toString());
    }

    private void onRulesDialogAction(DialogViewHolder holder, View view, SpotDialog dialog){
        int viewId = view.getId();

        if(viewId == R.id.tv_ok){
            LiveRoomCreateActivity.start(this);
            // The create screen is started before the dialog is dismissed; a null dialog just
            // skips the dismiss.
            if(dialog != null){
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the search action with non-empty text is consumed. Everything else returns false so
        // the default editor handling runs, and an empty search leaves keyword unchanged.
        if (EditorInfo.IME_ACTION_SEARCH == actionId){
            CharSequence text = v.getText();
            if(!TextUtils.isEmpty(text)){
                KeyboardUtils.hideKeyboard(this, etSearch);
                keyword = text.toString();
                // onRefresh clears paging, so a new search starts at cursor "0" and replaces the
                // list.
                onRefresh();
                return true;
            }
        }
        return false;
    }

    private void searchRooms(String keyword){
        AnalyticsEvents.trackSearch(keyword, "SpaceSearchPage");
        // Unlike list mode, the spinner is shown for every search page, including load-more pages.
        mSwipeRefreshLayout.setRefreshing(true);
        ApiServices.partyRoomApi().searchParty(keyword, paging == null ? "0" : paging.getCursor(), 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<LiveRoomListBean>() {
                    @Override
                    public void onSuccess(LiveRoomListBean bean) {
                        onListLoaded(bean);
                    }

                    public void onListLoaded(LiveRoomListBean bean){
                        mSwipeRefreshLayout.setRefreshing(false);

                        if(null == adapter){
                            return;
                        }

                        if(bean == null || bean.getList() == null){
                            adapter.finishLoadMore(false);
                            return;
                        }

                        searching = true;
                        Analytics.logEvent("allspaces_searchsuccess", 1.0);
                        List<LiveRoom> subList = bean.getList();
                        // This checks the paging field when the reply arrives, not the cursor the
                        // request used. A null value means the reply is for a fresh search, so the
                        // items are replaced.
                        if(paging == null){
                            adapter.setItems(subList);
                        } else{
                            adapter.addItems(subList);
                        }

                        paging = bean.getPaging();
                        // A missing paging object ends loading. Without it, the next cursor would
                        // be "0" again and the first search page would repeat.
                        if(paging == null){
                            adapter.finishLoadMore(false);
                        } else{
                            adapter.finishLoadMore(paging.hasNext());
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError apiError) {
                        super.onApiError(apiError);
                        mSwipeRefreshLayout.setRefreshing(false);
                        adapter.finishLoadMore(false);
                    }
                });
    }


    /**
     * Package-private so that same-package classes can enter the main room with the room's id and
     * type.
     */
    void openMainRoom(int roomId, int roomType){
        LiveRoomMainActivity.enterRoomWithType(this, roomId, roomType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the permission helper match the request code and continue opening the room once
        // permissions are granted.
        LiveMoreRoomPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Delivered on the main thread, so the dialogs can be shown directly. It marks creation as
     * bought and moves on to the rules dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyRoomSuccess(RoomBoughtEvent event){
        alreadyBought = true;
        showRulesDialog();

        // The medal dialog is shown only when the event carries a response with medal info.
        if(event.response != null && event.response.getMedalinfo() != null){
            MedalDialogUtils.showMedalDialog(this, event.response.getMedalinfo());
        }
    }

}
