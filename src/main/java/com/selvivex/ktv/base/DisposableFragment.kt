package com.selvivex.ktv.base

import android.support.v4.app.Fragment
import com.selvivex.ktv.route.Route
import io.reactivex.b.a

abstract class DisposableFragment : Fragment() {

    /**
     * Tied to the view's lifetime, not the fragment's, since the fragment can outlive its view.
     */
    val disposables = a()

    protected val route: Route
        get() = (activity as DisposeableActivity).route

    override fun onDestroyView() {
        disposables.b()
        super.onDestroyView()
    }

}
