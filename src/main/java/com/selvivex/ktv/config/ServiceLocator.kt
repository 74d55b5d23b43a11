/*
 * Builds the app's shared objects on first use, from an Application supplied through setContext.
 * It holds one Gson with the registered Int and Long adapters and one network detector. It also
 * holds the home and user repositories, and each repository combines a local cache, a remote
 * source and that detector. serverUrls is chosen again from the build flavor on every read.
 */
package com.selvivex.ktv.config

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selvivex.ktv.BuildConfig
import com.selvivex.ktv.api.gson.IntegerDefault0Adapter
import com.selvivex.ktv.api.gson.LongDefault0Adapter
import com.selvivex.ktv.net.DefaultNetworkDetector
import com.selvivex.ktv.net.NetworkDetector
import com.selvivex.ktv.datasource.room.HomeLocalCache
import com.selvivex.ktv.datasource.room.RemoteDataSource
import com.selvivex.ktv.datasource.room.HomeRepository
import com.selvivex.ktv.datasource.user.UserInfoCache
import com.selvivex.ktv.datasource.user.UserInfoRemoteSource
import com.selvivex.ktv.datasource.user.UserInfoRepository

/**
 * Service locator holding the app-wide, lazily created singletons.
 */
object ServiceLocator {

    /**
     * setContext must be called before getContext or the first read of netDetector, roomRepository
     * or userRepository, otherwise lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Application

    /**
     * Each lazy uses Kotlin's default synchronized mode, so concurrent first reads still build
     * only one instance.
     */
    private val gsonLazy: Lazy<Gson> = lazy { createGson() }
    private val netDetectorLazy: Lazy<NetworkDetector> = lazy { DefaultNetworkDetector(context) }
    private val roomRepositoryLazy: Lazy<HomeRepository> = lazy {
        // Both repositories share the single Gson and NetworkDetector instances held here.
        HomeRepository(HomeLocalCache(context, gson), RemoteDataSource(), netDetector)
    }
    private val userRepositoryLazy: Lazy<UserInfoRepository> = lazy {
        UserInfoRepository(UserInfoCache(context, gson), UserInfoRemoteSource(), netDetector)
    }

    fun setContext(context: Application) {
        this.context = context
    }

    @JvmStatic fun getContext(): Context {
        return context
    }

    val roomRepository: HomeRepository
        get() = roomRepositoryLazy.value

    val userRepository: UserInfoRepository
        get() = userRepositoryLazy.value

    @JvmStatic val gson: Gson
        get() = gsonLazy.value

    private val netDetector: NetworkDetector
        get() = netDetectorLazy.value

    @JvmStatic val serverUrls: ServerUrls
        get() {
            val flavorType = BuildConfig.FLAVOR
            // Only the flavor named exactly "sing" gets ProdServerUrls, and every other flavor
            // falls back to LiteServerUrls.
            return if ("sing" == flavorType) ProdServerUrls.instance else LiteServerUrls.instance

        }

    private fun createGson(): Gson {
        // The adapters are registered for both the primitive and the boxed Int and Long classes,
        // because Gson looks up type adapters by exact type.
        return GsonBuilder()
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
            .create()
    }
}
