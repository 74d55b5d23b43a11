/*
 * Shows the home screen: a banner carousel, a row of shortcut buttons, and a RecyclerView laid out
 * by vlayout with a popular rooms section and a recommended rooms grid. All data comes from an
 * activity-scoped HomeViewModel. onActivityCreated subscribes to its LiveData and to the session
 * observables, then asks for banners and the first page of rooms. onPagingLoaded rebuilds the
 * sections when the first page arrives and redraws the grid for later pages. Scrolling near the
 * end and pull-to-refresh feed requests back into the view model, and the loadingMore flag blocks
 * a second request until a page arrives. Button clicks are throttled and open other screens
 * through route URIs or activity starts.
 */
package com.selvivex.ktv.main.view

import analytics.core.Analytics
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.convenientbanner.ConvenientBanner
import com.selvivex.convenientbanner.listener.OnItemClickListener
import com.selvivex.ktv.base.DisposableFragment
import com.selvivex.ktv.base.ViewModelFactory
import com.selvivex.ktv.event.UserRemindNumEvent
import com.selvivex.ktv.ext.view.dpToPx
import com.selvivex.ktv.ext.view.setVisibilityIfChanged
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomRankActivity
import com.selvivex.ktv.main.viewmodel.HomeViewModel
import com.selvivex.ktv.models.BannerBean
import com.selvivex.ktv.models.Paging
import com.selvivex.ktv.models.UserSessionManager
import com.selvivex.ktv.pages.buy.fragment.GoodsMallFragment
import com.selvivex.ktv.pages.main.activities.CommonFragmentActivity
import com.selvivex.ktv.pages.main.banner.BannerPageChangeListener
import com.selvivex.ktv.pages.personal.activities.NotificationsActivity
import com.selvivex.ktv.pages.personal.activities.PersonalCarActivity
import com.selvivex.ktv.pages.register.auth.AuthHelper
import com.selvivex.ktv.route.RouteConstants
import com.selvivex.ktv.vlayout.adapter.DataListAdapter
import com.selvivex.ktv.vlayout.adapter.NestedAdapter
import com.selvivex.ktv.vlayout.adapter.SingleItemAdapter
import com.selvivex.ktv.vlayout.holder.RoomBasicViewHolder
import com.selvivex.ktv.vlayout.holder.RoomItemViewHolder
import com.selvivex.sing.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.f_lite_home.*
import java.util.concurrent.TimeUnit

class LiteHomeFragment : DisposableFragment() {

    /**
     * Scoped to the host activity, so this instance and the data it has loaded are shared with
     * other fragments of that activity and outlive this fragment's view. Touching it while the
     * fragment is detached throws.
     */
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProviders.of(
            this@LiteHomeFragment.activity!!,
            ViewModelFactory(HomeViewModelFactory)
        ).get(HomeViewModel::class.java)
    }

    /**
     * Held by the fragment rather than the view, so it survives view recreation; onDestroyView
     * detaches it so the next RecyclerView can take it.
     */
    private val layoutManager: VirtualLayoutManager by lazy {
        VirtualLayoutManager(activity!!)
    }

    /**
     * Sub-adapters are added only in onPagingLoaded. Their view types (0 for titles, 1 for the
     * popular row, 2 for grid cards) are the keys the recycled pool in setupRecyclerView caps.
     */
    private val delegateAdapter: DelegateAdapter by lazy {
        DelegateAdapter(layoutManager, true)
    }

    /**
     * Single header row for the popular section; the creator binds its text once, when the holder
     * is made.
     */
    private val popularTitleAdapter: SingleItemAdapter by lazy {
        SingleItemAdapter(
            viewType = 0,
            viewHolderCreator = PopularTitleItemCreator(activity!!, R.layout.item_single_text)
        )
    }

    /**
     * Built on first use in onPagingLoaded, so it takes whatever list getPopularRooms returns at
     * that moment.
     */
    private val popularContentAdapter: SingleItemAdapter by lazy {
        createPopularContentAdapter()
    }

    private val recommentTitleAdapter: SingleItemAdapter by lazy {
        SingleItemAdapter(
            viewType = 0,
            viewHolderCreator = RecommendTitleItemCreator(activity!!, R.layout.item_single_text)
        )
    }

    /**
     * Built on first use in onPagingLoaded with the list getRecmdRooms returns then; later pages
     * only call notifyDataSetChanged on it.
     */
    private val recommendContentAdapter: DataListAdapter<LiveRoom> by lazy {
        createRecommendContentAdapter()
    }

    /**
     * Set to the host activity when it implements OnToggleListener. It stays null until
     * observeViewModel runs, so drawer clicks before then do nothing.
     */
    private var listener: OnToggleListener? = null
    /**
     * Set when the scroll listener requests a page and cleared in onPagingLoaded; it stops
     * repeated scroll events from calling loadRooms again while a page is pending.
     */
    private var loadingMore = false

    /**
     * Shared by popular and recommended item views. The clicked view's tag must hold a LiveRoom,
     * or the cast throws. The room id and room type go into the join-room route as query
     * parameters.
     */
    private val roomClickListener = View.OnClickListener {
        val room = it.tag as LiveRoom
        val uri = RouteConstants.joinRoomUri.buildUpon()
                .appendQueryParameter("roomid", room.id.toString())
                .appendQueryParameter("roomtype", room.roomtype.toString())
                .build()
        route.open(uri)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.f_lite_home, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppBarListener()
        setupClickListeners()
        setupBanner()
        setupRecyclerView()
    }

    /**
     * Runs after onViewCreated, so observers that touch views have them. Order: subscribe first,
     * then request banners and the first page, then clear the room cache.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
        homeViewModel.loadBanners()
        homeViewModel.refresh()
        homeViewModel.clearRoomCache()
    }

    /**
     * Rx subscriptions go into disposables. LiveData observers use the fragment as lifecycle owner
     * and assert non-null, so a null value posted by the view model would crash.
     */
    private fun observeViewModel() {
        disposables.add(
            UserSessionManager.getAuthChangedObservable()
                .subscribe(Consumer { homeViewModel.clearRoomCache() })
        )

        disposables.add(
            UserSessionManager.getReminNumObservable()
                .subscribe(Consumer { event ->
                    updateNoticeBadge(event)
                })
        )

        // Every banner list the view model posts replaces the banner pages.
        homeViewModel.getBannerList().observe(this, Observer {
            onBannerListLoaded(it!!)
        })
        homeViewModel.getPagingLiveData().observe(this, Observer { paging ->
            onPagingLoaded(paging!!)
        })

        // The create-room button follows room-cache validity, which is checked again each time the
        // refreshing state changes.
        homeViewModel.getRefreshingState().observe(this, Observer {
            updateCreateRoomVisibility()
        })

        this.listener = findListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the screens this fragment opens.
        homeViewModel.clearUserData()
    }

    private fun setupRecyclerView() {
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(delegateAdapter)

        // Caps idle holders per view type: 2 titles, 5 popular rows, 10 grid cards, matching the
        // viewType values given to the adapters.
        with(RecyclerView.RecycledViewPool()) {
            setMaxRecycledViews(0, 2)
            setMaxRecycledViews(1, 5)
            setMaxRecycledViews(2, 10)
            recyclerView.setRecycledViewPool(this)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: 20 items gives a check position of 18, so a last visible position of 18
                // or 19 loads the next page. lastPosition > 0 skips -1 (no visible item) and
                // position 0.
                if (homeViewModel.hasMorePages() && !loadingMore) {
                    val layoutManager = recyclerView.layoutManager as VirtualLayoutManager
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    val adapter = recyclerView.adapter!!
                    val itemCount = adapter.itemCount

                    val loadMoreCheckPosition = itemCount - 2
                    if (lastPosition > 0 && lastPosition >= loadMoreCheckPosition) {
                        // Fetch next page
                        loadingMore = true
                        homeViewModel.loadRooms()
                    }
                }
            }
        })
    }

    /**
     * Handles both refresh and load-more results. It always stops the refresh spinner and clears
     * loadingMore, so scrolling can request the next page again.
     */
    private fun onPagingLoaded(paging: Paging) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false)
        }
        loadingMore = false
        // A cursor of "0" marks the first page. All sections are rebuilt from scratch, and each
        // title and content pair is added only when its list is non-empty, with popular above
        // recommended. Later pages only redraw the recommended grid, so new rooms appear only
        // through the list that adapter was built with.
        if (paging.cursor == "0") {
            // First page.
            delegateAdapter.clear()
            if (homeViewModel.getPopularRooms().isNotEmpty()) {
                delegateAdapter.addAdapter(popularTitleAdapter)
                delegateAdapter.addAdapter(popularContentAdapter)
            }
            if (homeViewModel.getRecmdRooms().isNotEmpty()) {
                delegateAdapter.addAdapter(recommentTitleAdapter)
                delegateAdapter.addAdapter(recommendContentAdapter)
            }
        } else {
            // Subsequent page.
            recommendContentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Two-column grid of recommended cards (view type 2). Gaps are 10dp vertical and 12dp
     * horizontal, with 12dp margins on both sides. Each card view gets the shared room click
     * listener.
     */
    private fun createRecommendContentAdapter(): DataListAdapter<LiveRoom> {
        val activity = activity!!
        return DataListAdapter(
            data = homeViewModel.getRecmdRooms(),
            viewHolderCreator = { parent, _ ->
                val view = LayoutInflater.from(activity).inflate(R.layout.home_room_grid_item, parent, false)
                view.setOnClickListener(roomClickListener)
                RoomItemViewHolder(activity, view)
            },
            viewHolderUpdate = RoomCardBinder,
            viewType = 2,
            layoutHelper = com.alibaba.android.vlayout.layout.GridLayoutHelper(2).apply {
                setVGap(activity.dpToPx(10))
                setHGap(activity.dpToPx(12))
                setMarginLeft(activity.dpToPx(12))
                setMarginRight(activity.dpToPx(12))
                setAutoExpand(false)
            }
        )
    }

    /**
     * Wraps all popular rooms in one nested row (view type 1). Only the row's outer layout helper
     * gets the 12dp side margins; spacing between cards comes from the decoration in
     * PopularContentAdapterCreator.
     */
    private fun createPopularContentAdapter(): NestedAdapter {
        val activity = activity!!
        val nestedAdapter = NestedAdapter(
            viewType = 1,
            viewHolderCreator = PopularContentAdapterCreator(
                context = activity,
                data = homeViewModel.getPopularRooms(),
                itemViewHolderCreator = { parent, _ ->
                    val view = LayoutInflater.from(activity).inflate(R.layout.home_room_popular_item, parent, false)
                    view.setOnClickListener(roomClickListener)
                    RoomBasicViewHolder(activity, view)
                },
                itemViewHolderUpdate = PopularCardBinder,
                activity = activity
            )
        )
        val layoutHelper = nestedAdapter.layoutHelper
        val margin = activity.dpToPx(12)
        layoutHelper.setMarginLeft(margin)
        layoutHelper.setMarginRight(margin)
        return nestedAdapter
    }

    /**
     * Auto scroll stays off until onBannerListLoaded knows there are at least two banners. A click
     * passes the page position to the view model.
     */
    private fun setupBanner() {
        bannerView.setOnPageChangeListener(BannerPageChangeListener())
        bannerView.stopAutoScroll()
        bannerView.setPageIndicator(intArrayOf(R.drawable.ic_sing_banner_select, R.drawable.ic_sing_banner_selected))
        bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        bannerView.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                homeViewModel.onBannerClick(activity, position)
            }
        })
    }

    /**
     * Example: zero or one banner leaves the carousel static and non-looping; three banners turn
     * on looping and startAutoScroll(5000). The cast is needed to give setPages its BannerBean
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onBannerListLoaded(banners: ArrayList<BannerBean>) {
        (bannerView as ConvenientBanner<BannerBean>).setPages(BannerViewHolderCreator, banners)
        if (banners.size <= 1) {
            bannerView.stopAutoScroll()
            bannerView.setCanLoop(false)
        } else {
            // Enable banner loop and auto scroll.
            bannerView.setCanLoop(true)
            bannerView.startAutoScroll(5000)
        }
    }

    /**
     * Each button's click stream keeps only the first click in any 300 ms window, so a double tap
     * opens a screen once. Every subscription is added to disposables.
     */
    private fun setupClickListeners() {
        swipeRefreshLayout.setOnRefreshListener {
            // pull to refresh.
            homeViewModel.refresh()
        }

        disposables.add(
            RxView.clicks(iv_drawer)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Does nothing when the host activity is not an OnToggleListener.
                    listener?.onToggle(true)
                }
        )

        disposables.add(
            RxView.clicks(tv_search)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    openSearchPage()
                }
        )

        disposables.add(
            RxView.clicks(fl_notice)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    openNoticePage()
                }
        )

        disposables.add(
            RxView.clicks(tv_homeRoom)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    openHomeRoomPage()
                }
        )

        disposables.add(
            RxView.clicks(tv_homeRanking)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    openRankPage()
                }
        )

        disposables.add(
            RxView.clicks(tv_homeCar)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    openCarPage()
                }
        )

        disposables.add(
            RxView.clicks(tv_homeMall)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    openMallPage()
                }
        )

        disposables.add(
            RxView.clicks(actionExpandBtn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    animateExpandActions()
                }
        )

        disposables.add(
            RxView.clicks(actionFoldBtn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    animateCollapseActions()
                }
        )

        disposables.add(
            RxView.clicks(tv_quickJoin)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    openQuickJoin()
                }
        )

        disposables.add(
            RxView.clicks(tv_createRoom)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    openCreateRoom()
                }
        )
    }

    /**
     * The reverse of animateExpandActions. The panel fades from 1 to 0 and becomes GONE only at
     * the end, so the fade stays visible. The expand button is reset to alpha 0, shown, then faded
     * in.
     */
    private fun animateCollapseActions() {
        actionExpandRoot
                .animate()
                .alpha(0F)
                .withStartAction {
                    actionExpandRoot.alpha = 1F
                }
                .withEndAction {
                    // Change visibility only after alpha animation completed.
                    actionExpandRoot.visibility = View.GONE
                }
                .start()

        actionExpandBtn
                .animate()
                .alpha(1F)
                .withStartAction {
                    actionExpandBtn.alpha = 0F
                    actionExpandBtn.visibility = View.VISIBLE
                }
                .start()
    }

    /**
     * The expand button fades out and becomes GONE when the fade ends. The panel starts at alpha
     * 0, is made visible, and fades in. The create-room button is checked again at that start, so
     * it is current as the panel appears.
     */
    private fun animateExpandActions() {
        actionExpandBtn
                .animate()
                .alpha(0F)
                .withStartAction {
                    actionExpandBtn.alpha = 1F
                }
                .withEndAction {
                    // Change visibility only after alpha animation completed.
                    actionExpandBtn.visibility = View.GONE
                }
                .start()

        actionExpandRoot
                .animate()
                .alpha(1F)
                .withStartAction {
                    actionExpandRoot.alpha = 0F
                    actionExpandRoot.visibility = View.VISIBLE
                    updateCreateRoomVisibility()
                }
                .start()
    }

    /**
     * Shown only while the view model reports a valid room cache.
     */
    private fun updateCreateRoomVisibility() {
        tv_createRoom.setVisibility(
            if (homeViewModel.isRoomCacheValid()) View.VISIBLE else View.GONE
        )
    }

    /**
     * Pull-to-refresh works only while the app bar is fully expanded (offset 0). Any other offset
     * hides a running spinner and disables the gesture, so a pull can start only from the top.
     */
    private fun setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                swipeRefreshLayout.setEnabled(if (verticalOffset == 0) {
                    true
                } else {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false)
                    }
                    false
                })
            }
        })
    }

    private fun openCreateRoom() {
        route.open(RouteConstants.createRoomUri)
    }

    private fun openQuickJoin() {
        route.open(RouteConstants.quickJoinUri)
    }

    /**
     * Returns early if the fragment is detached. overridePendingTransition comes right after the
     * start call so it applies to that launch.
     */
    private fun openMallPage() {
        val activity = activity ?: return
        val fa = getActivity() ?: return
        Analytics.logEvent("Me_mall", 1.0)
        CommonFragmentActivity.start(
            activity,
            GoodsMallFragment::class.java.name,
            LocaleUtils.getString(R.string.Me_Goods_Mall)
        )
        fa.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_hold)
    }

    private fun openCarPage() {
        val fa = activity ?: return
        val act = getActivity() ?: return
        Analytics.logEvent("me_mycar", 1.0)
        PersonalCarActivity.start(fa)
        act.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_hold)
    }

    private fun openRankPage() {
        val ctx = activity ?: return
        val act = getActivity() ?: return
        LiveRoomRankActivity.start(ctx)
        act.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_hold)
    }

    private fun openHomeRoomPage() {
        route.open(RouteConstants.myRoomListUri)
    }

    /**
     * Opens notifications only for a logged-in user; otherwise checkLoggedIn shows the login
     * screen and nothing opens.
     */
    private fun openNoticePage() {
        val ctx = activity ?: return
        val act = getActivity() ?: return
        if (checkLoggedIn()) {
            NotificationsActivity.start(ctx)
            act.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_hold)
        }
    }

    private fun openSearchPage() {
        route.open(RouteConstants.compositeSearchUri)
    }

    /**
     * Returns the host activity only when it implements OnToggleListener, otherwise null.
     */
    private fun findListener(): OnToggleListener? {
        val act = activity
        return if (act != null && act is OnToggleListener) {
            act as OnToggleListener
        } else {
            null
        }
    }

    /**
     * A user id above zero counts as logged in. Zero or a negative id shows the login screen and
     * returns false.
     */
    private fun checkLoggedIn(): Boolean {
        return if (getCurrentUserId() > 0) {
            true
        } else {
            AuthHelper.showLogin()
            false
        }
    }

    private fun getCurrentUserId(): Int {
        return UserSessionManager.getCurrentUser().userId
    }

    /**
     * Example: sysNum 0 and commonNum 3 sum to 3, so the badge shows; 0 and 0 hide it.
     */
    private fun updateNoticeBadge(event: UserRemindNumEvent) {
        if (event.sysNum + event.commonNum > 0) {
            noticeBadgeView.setVisibilityIfChanged(View.VISIBLE)
        } else {
            noticeBadgeView.setVisibilityIfChanged(View.GONE)
        }
    }

    /**
     * A LayoutManager can be attached to only one RecyclerView at a time. Detaching it here lets
     * the fragment-held layoutManager be set on the RecyclerView of a recreated view.
     */
    override fun onDestroyView() {
        recyclerView.setLayoutManager(null)
        super.onDestroyView()
    }

    companion object {
    }

}
