/*
 * Stores the home screen's banner list and room page as JSON strings in a disk LRU cache under the
 * app cache directory, with one entry per key ("HomeBanners", "HomeRooms"). The two save methods
 * write synchronously on the caller's thread. The getters return deferred Observables that read
 * and parse the entry only when subscribed. Both paths share the lazily opened cache, so the first
 * call to any method creates the directory and opens it.
 */
package com.selvivex.ktv.datasource.room

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvivex.ktv.ext.app.getAppVersionCode
import com.selvivex.ktv.ext.app.getCacheDirectory
import com.selvivex.ktv.models.BannerBean
import com.selvivex.ktv.models.HomeRoomBean
import com.selvivex.ktv.utils.pager.DiskLruCache
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.File
import java.io.IOException
import java.lang.reflect.Type

class HomeLocalCache internal constructor(private val context: Context,
                                          private val gson: Gson) {

    companion object {
        /**
         * These are full generic types for Gson, so reads rebuild an ArrayList<BannerBean> rather
         * than a raw list.
         */
        private val bannerType = object : TypeToken<ArrayList<BannerBean>>() {}.type
        private val homeBeanType = object : TypeToken<HomeRoomBean>() {}.type
    }

    private val cacheDir: File by lazy {
        File(context.getCacheDirectory(), "pageCache${File.separator}Home").apply {
            if (!exists()) mkdirs()
        }
    }

    private val cache: DiskLruCache by lazy {
        // The cache is opened with the app version code, a value count of 1 (matching index 0 in
        // every read and write) and a size of 1024*1024*10 = 10,485,760.
        DiskLruCache.open(cacheDir, context.getAppVersionCode(), 1, (1024 * 1024 * 10).toLong())
    }

    internal fun clearCache() {
        cache.delete()
    }

    @Throws(IOException::class)
    fun saveBanners(data: ArrayList<BannerBean>)  {
        // A null editor skips the write. Any exception while writing aborts the edit instead of
        // committing it, and the exception is not rethrown to the caller.
        val editor = this.cache.edit("HomeBanners")
        editor?.apply {
            try {
               gson.toJson(data, ArrayList::class.java).run {
                   newOutputStream(0).bufferedWriter().use {
                       it.write(this)
                       it.flush()
                   }
               }
               commit()
            } catch (e: Exception) {
               abort()
            }
        }
    }

    @Throws(IOException::class)
    fun saveHomeRoom(data: HomeRoomBean)  {
        val editor = this.cache.edit("HomeRooms")
        editor?.apply {
            try {
                gson.toJson(data, HomeRoomBean::class.java).run {
                    newOutputStream(0).bufferedWriter().use {
                        it.write(this)
                        it.flush()
                    }
                }
                commit()
            } catch (e: Exception) {
                abort()
            }
        }
    }

    internal fun getBanners(): Observable<ArrayList<BannerBean>> {
        return loadCached("HomeBanners", bannerType)
    }

    internal fun getHomeRooms(): Observable<HomeRoomBean> {
        return loadCached("HomeRooms", homeBeanType)
    }

    private fun <T : Any> loadCached(key: String, type: Type): Observable<T> {
        // Deferring means the cache is not touched until subscription, so building the Observable
        // has no disk cost.
        return Observable.defer {
            Observable.create<T> { emitter ->
                try {
                    // A missing entry emits nothing and just completes. Read or parse failures go
                    // to onError rather than being thrown.
                    cache.get(key)?.run {
                        val json = getInputStream(0)
                            .bufferedReader()
                            .use { it.readText() }
                        close()
                        emitter.onNext(gson.fromJson<T>(json, type))
                    }
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
    }
}
