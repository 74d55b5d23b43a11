/*
 * Base fragment that clears its Rx subscriptions when its view goes away and exposes the Route of
 * its hosting activity.
 */
package com.selvivex.ktv.base

import android.support.v4.app.Fragment
import android.view.View
import com.selvivex.ktv.route.Route
import io.reactivex.disposables.CompositeDisposable

abstract class DisposableFragment : Fragment() {

    val disposables = CompositeDisposable()

    /**
     * Needs a DisposeableActivity host whose onCreate has run; otherwise the cast or the lateinit
     * read throws.
     */
    protected val route: Route
        get() = (activity as DisposeableActivity).route

    /**
     * The fragment's view; throws when called before onCreateView or after onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

}
