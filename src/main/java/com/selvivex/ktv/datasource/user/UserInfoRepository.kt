/*
 * Combines the in-memory cache and the remote source behind one API. Reads choose between them by
 * network state, a refresh flag and whether an entry is cached. Writes go to the remote source
 * first and patch the cached record only on success. Every remote stream gets an RxUtils scheduler
 * transformer before it is returned.
 */
package com.selvivex.ktv.datasource.user

import com.selvivex.ktv.core.BaseRepository
import com.selvivex.ktv.models.PagableEntity
import com.selvivex.ktv.models.SimpleUserInfo
import com.selvivex.ktv.models.TaskResponse
import com.selvivex.ktv.net.NetworkDetector
import com.selvivex.ktv.utils.rx.RxUtils
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.io.File

class UserInfoRepository(private val local: UserInfoCache,
                         private val remote: UserInfoRemoteSource,
                         private val netDetector: NetworkDetector)
    : BaseRepository() {

    override fun clearCache() {
        local.clear()
    }

    /**
     * Unlike clearCache, this leaves the local cache intact.
     */
    fun clearRemoteCache() {
        remote.clearSession()
    }

    /**
     * Example: online, forceRefresh false, user 7 cached: the cached record is emitted and no
     * request is made. With forceRefresh true, the request runs and its result replaces the entry.
     */
    fun getUserInfo(userId: Int, forceRefresh: Boolean): Observable<SimpleUserInfo> {
        // Offline: only what is already cached
        if (!netDetector.isNetworkAvailable()) {
            // Offline with no entry yields an empty stream, not an error, even when forceRefresh
            // is set.
            return local.load(userId)
        } else if (forceRefresh) {
            return remote.getUserInfo(userId)
                    .compose(RxUtils.schedulersTransformer())
                    .doOnNext { local.cache(it) }
        } else if (local.hasCache(userId)) {
            return local.load(userId)
        }
        return remote.getUserInfo(userId)
                .compose(RxUtils.schedulersTransformer())
                .doOnNext { local.cache(it) }
    }

    fun blockUser(userId: Int): Completable {
        return remote.blockUser(userId)
                .compose(RxUtils.completableSchedulers())
                .doOnComplete(Action { local.updateUserBlackState(userId, 1) })
    }

    fun unblockUser(userId: Int): Completable {
        return remote.unBlockUser(userId)
                .compose(RxUtils.completableSchedulers())
                .doOnComplete(Action {
                    local.updateUserBlackState(userId, 0)
                })
    }

    fun searchUsers(keyword: String, start: String): Observable<PagableEntity<SimpleUserInfo>> {
        return remote.searchUser(keyword, start)
                .compose(RxUtils.schedulersTransformer())
    }

    fun uploadAvatar(avatar: File): Observable<TaskResponse> {
        return remote.uploadAvatar(avatar)
                .compose(RxUtils.schedulersTransformer())
    }

    fun followUser(userId: Int): Completable {
        return remote.followHim(userId)
                .compose(RxUtils.completableSchedulers())
                .doOnComplete(Action {
                    local.updateUserFollowState(userId, 1)
                })
    }

    fun unfollowUser(userId: Int): Completable {
        return remote.unFollowHim(userId)
                .compose(RxUtils.completableSchedulers())
                .doOnComplete(Action {
                    local.updateUserFollowState(userId, 0)
                })
    }

}
