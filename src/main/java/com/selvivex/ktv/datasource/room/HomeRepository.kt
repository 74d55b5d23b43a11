/*
 * Chooses between the network API and the home disk cache for home screen data, and holds
 * create-room state. When online, banner results and first-page room results are passed through to
 * callers and written to the cache as they arrive. When offline, the cached copies are replayed.
 * Every returned stream goes through the shared schedulers transformer. Create-room state lives in
 * a BehaviorSubject that loadCreateRoomState refreshes and callers observe or poll.
 */
package com.selvivex.ktv.datasource.room

import com.selvivex.ktv.core.BaseRepository
import com.selvivex.ktv.liveRoom.models.LiveRoom
import com.selvivex.ktv.models.BannerBean
import com.selvivex.ktv.models.CompositeSearchResult
import com.selvivex.ktv.models.HomeRoomBean
import com.selvivex.ktv.models.PagableEntity
import com.selvivex.ktv.net.NetworkDetector
import com.selvivex.ktv.utils.rx.RxUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class HomeRepository(private val local: HomeLocalCache,
                     private val remote: RemoteDataSource,
                     private val netDetector: NetworkDetector) :
                                                        BaseRepository() {

    /**
     * This flag starts false. It is set from the server's isbuyroom flag in loadCreateRoomState,
     * or forced to true by markInitialized.
     */
    private var initialized: Boolean = false

    override fun clearCache() {
        local.clearCache()
    }

    fun getBanners(): Observable<ArrayList<BannerBean>> {
        return if (netDetector.isNetworkAvailable()) {
            remote.getBanners()
                .doOnNext { local.saveBanners(it) }
                .compose(RxUtils.schedulersTransformer())
        } else {
            local.getBanners().compose(RxUtils.schedulersTransformer())
        }
    }

    fun getRoomList(start: String): Observable<HomeRoomBean> {
        // Only the first page, start "0", is cached. Later pages always go to the network, online
        // or not.
        return if (start == "0") {
            if (netDetector.isNetworkAvailable()) {
                remote.getRoomList(start)
                        .doOnNext { local.saveHomeRoom(it) }
                        .compose(RxUtils.schedulersTransformer())
            } else {
                local.getHomeRooms()
                    // cached rooms cannot be paged further while offline
                    .doOnNext { it.recmdRoomBean.paging.hasnext = 0 }
                    .compose(RxUtils.schedulersTransformer())
            }
        } else {
            remote.getRoomList(start).compose(RxUtils.schedulersTransformer())
        }
    }

    fun searchAll(keyword: String): Observable<CompositeSearchResult> {
        return remote.searchAll(keyword).compose(RxUtils.schedulersTransformer())
    }

    fun searchRoom(keyword: String, start: String) : Observable<PagableEntity<LiveRoom>> {
        return remote.searchRoom(keyword, start).compose(RxUtils.schedulersTransformer())
    }

    fun getUserCreatedRoom(userId: Int): Observable<LiveRoom> {
        return remote.getUserCreatedRoom(userId).compose(RxUtils.schedulersTransformer())
    }

    /**
     * The subject starts at false, so its value is never null and isCreateRoomEnabled can read it
     * with !!. It stays false until a check succeeds.
     */
    private val enableCreateRoom = BehaviorSubject.createDefault<Boolean>(false)

    fun getEnableCreateRoom(): Observable<Boolean> {
        return enableCreateRoom.hide()
    }

    fun loadCreateRoomState() {
        // When offline, nothing is requested, and both the subject and initialized keep their last
        // values. Errors are dropped, with the same effect.
        if (netDetector.isNetworkAvailable()) {
            remote.checkCreateRoomState()
                .compose(RxUtils.schedulersTransformer())
                .subscribe (Consumer {
                    // For example, isAllowed = 1 emits true to observers, and any other number
                    // emits false.
                    enableCreateRoom.onNext(it.isAllowed == 1)
                    initialized = it.isbuyroom == 1
                }, Consumer {
                    // ignore error
                })
        }
    }

    fun getQuickJoinRoom(): Observable<LiveRoom> {
        return remote.getQuickJoinRoom().compose(RxUtils.schedulersTransformer())
    }

    fun isCreateRoomEnabled(): Boolean {
        return enableCreateRoom.value!!
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun markInitialized() {
        initialized = true
    }
}
