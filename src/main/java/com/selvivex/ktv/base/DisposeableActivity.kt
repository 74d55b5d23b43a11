/*
 * Base activity that creates the shared Route and the ImmersionBar setup in onCreate, and tears
 * down the bar and its subscriptions in onDestroy.
 */
package com.selvivex.ktv.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar
import com.selvivex.ktv.route.Route
import io.reactivex.disposables.CompositeDisposable

abstract class DisposeableActivity : AppCompatActivity() {

    lateinit var route: Route

    @JvmField protected val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here, so reading route before onCreate throws for the lateinit.
        route = Route.getOrCreate(this)
        initImmersionBar()
    }

    protected open fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    override fun onDestroy() {
        ImmersionBar.with(this).destroy()
        disposables.clear()
        super.onDestroy()
    }

}
