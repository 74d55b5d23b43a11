/*
 * Feeds the home screen by publishing banners, paging state and a boolean stream as LiveData,
 * while the popular and recommended room lists are plain lists that callers read after each paging
 * emission. Room pages are fetched by cursor: refresh resets the shared paging, and each
 * successful reply updates it, which is what hasMorePages reads.
 */
package com.selvivex.ktv.main.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.selvivex.ktv.analytics.AnalyticsEvents
import com.selvivex.ktv.api.ApiServices
import com.selvivex.ktv.base.BaseViewModel
import com.selvivex.ktv.datasource.room.HomeRepository
import com.selvivex.ktv.datasource.user.UserInfoRepository
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.models.BannerBean
import com.selvivex.ktv.models.Paging
import com.selvivex.ktv.utils.EventActivityLauncher
import analytics.core.Analytics
import io.reactivex.functions.Function

/**
 * Main view model.
 */
class HomeViewModel constructor(
    private val roomRepository: HomeRepository,
    private val userRepository: UserInfoRepository
) : BaseViewModel() {

    private val bannerList = MutableLiveData<ArrayList<BannerBean>>()
    private val pagingLiveData = MutableLiveData<Paging>()
    private val refreshingState = MutableLiveData<Boolean>()
    private val popularRooms = ArrayList<LiveRoom>()
    private val recmdRooms = ArrayList<LiveRoom>()
    private val paging = Paging.createDefault(false)

    init {
        // Whatever getEnableCreateRoom emits is mirrored into refreshingState, and like every
        // subscription here it is kept in disposables.
        disposables.add(roomRepository.getEnableCreateRoom().subscribe { refreshingState.value = it })
    }

    internal fun getBannerList(): LiveData<ArrayList<BannerBean>> {
        return bannerList
    }

    internal fun getPagingLiveData(): LiveData<Paging> {
        return pagingLiveData
    }

    internal fun getRefreshingState(): LiveData<Boolean> {
        return refreshingState
    }

    /**
     * Returns the live list itself, so callers see the later clears and appends made by loadRooms.
     */
    internal fun getPopularRooms(): ArrayList<LiveRoom> {
        return popularRooms
    }

    internal fun getRecmdRooms(): ArrayList<LiveRoom> {
        return recmdRooms
    }

    internal fun loadBanners() {
        // A failed banner request becomes an empty list, so observers get an empty banner set
        // instead of an error.
        disposables.add(roomRepository.getBanners()
            .onErrorReturn(EmptyBannerListMapper)
            .subscribe {
                bannerList.value = it
            })
    }

    internal fun isRoomCacheValid(): Boolean {
        return roomRepository.isCreateRoomEnabled()
    }

    fun refresh() {
        // Resetting first makes loadRooms start from the paging's initial state instead of the
        // next cursor.
        paging.reset()
        loadRooms()
    }

    internal fun clearRoomCache() {
        roomRepository.loadCreateRoomState()
    }

    internal fun loadRooms() {
        // The paging is copied before the request, so the reply is judged by the page it asked for.
        val lastPaging = Paging.createFrom(paging)
        disposables.add(roomRepository.getRoomList(lastPaging.cursor)
            .subscribe({ bean ->

                if (lastPaging.cursor == "0") {
                    // Cursor "0" marks the first page, so both lists are replaced and popular
                    // rooms come only from it; later pages only append recommendations.
                    popularRooms.clear()
                    recmdRooms.clear()
                    popularRooms.addAll(bean.popularRooms)
                }

                bean.recmdRoomBean?.let {
                    // The shared paging takes the reply's paging for the next request; a reply
                    // without recmdRoomBean leaves it unchanged.
                    paging.copyFrom(it.paging)
                    recmdRooms.addAll(it.rooms)
                }

                // Observers receive the request's own paging, such as cursor "0" after refresh, so
                // they can tell a first page from an appended one.
                pagingLiveData.value = lastPaging
            }, {
                // On failure no rooms change and the current shared paging is emitted.
                pagingLiveData.value = paging
            }))
    }

    internal fun hasMorePages(): Boolean {
        return paging.hasNext()
    }

    internal fun onBannerClick(context: Context?, position: Int) {

        if (context == null)
            return

        // Nothing happens without a context or a banner list, or for a position outside that list;
        // otherwise the click is logged, reported with the banner id and its redirecturl is
        // opened.
        bannerList.value?.let {
            if (position < 0 || position >= it.count()) {
                return
            }

            val bannerBean = it[position]

            Analytics.logEvent("sing_banner_click", 1.0)
            AnalyticsEvents.setToken("SongListPage")
            ApiServices.songApi().recordBannerLog(bannerBean.id)
            EventActivityLauncher.launch(context, bannerBean.redirecturl)
        }
    }

    internal fun clearUserData() {
        userRepository.clearRemoteCache()
    }

    override fun onCleared() {
        roomRepository.clearCache()
        super.onCleared()
    }

    /**
     * Ignores the throwable and returns a new empty list each time.
     */
    private object EmptyBannerListMapper : Function<Throwable, ArrayList<BannerBean>> {
        override fun apply(t: Throwable): ArrayList<BannerBean> {
            return emptyBanners(t)
        }

        private fun emptyBanners(t: Throwable) = ArrayList<BannerBean>()
    }

}
