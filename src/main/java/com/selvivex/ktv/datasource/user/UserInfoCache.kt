/*
 * Keeps up to ten user records in memory by user id, evicting the least recently used.
 */
package com.selvivex.ktv.datasource.user

import android.content.Context
import android.util.LruCache
import com.google.gson.Gson
import com.selvivex.ktv.models.SimpleUserInfo
import io.reactivex.Observable

class UserInfoCache(private val context: Context, private val gson: Gson) {

    private val cache = LruCache<Int, SimpleUserInfo>(10)

    /**
     * A cache hit emits the stored object; a miss completes with no items, so subscribers see
     * neither a value nor an error.
     */
    fun load(userId: Int): Observable<SimpleUserInfo> {
        val info = cache[userId]
        if (info != null) {
            return Observable.just(info)
        }
        return Observable.empty()
    }

    fun cache(userInfo: SimpleUserInfo) {
        cache.put(userInfo.userId, userInfo)
    }

    fun hasCache(userId: Int): Boolean {
        return cache[userId] != null
    }

    fun clear() {
        cache.evictAll()
    }

    /**
     * Mutates the cached object in place; an uncached id is ignored.
     */
    fun updateUserBlackState(userId: Int, state: Int) {
        cache[userId]?.let {
            it.isblack = state
        }
    }

    fun updateUserFollowState(userId: Int, state: Int) {
        cache[userId]?.let {
            it.setIsFollowed(state)
        }
    }

}
