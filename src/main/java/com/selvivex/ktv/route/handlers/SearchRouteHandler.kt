/*
 * Routes search URIs. Only "/composite" does anything: it starts the composite search screen with
 * a plain explicit Intent. Other paths are ignored.
 */
package com.selvivex.ktv.route.handlers

import android.content.Intent
import android.net.Uri
import com.selvivex.ktv.route.Route
import com.selvivex.ktv.route.RouteHandler
import com.selvivex.ktv.search.CompositeSearchActivity

class SearchRouteHandler(private val route: Route) : RouteHandler(route) {
    companion object {
        const val NAME = "search"
        const val PATH_COMPOSITE = "/composite"
    }

    override fun getName(): String = NAME

    override fun handle(uri: Uri) {
        when (uri.path) {
            PATH_COMPOSITE -> {
                openCompositeSearch()
            }
        }
    }

    /**
     * No flags are set, so the search screen is pushed onto the current activity's task.
     */
    private fun openCompositeSearch() {
        activity.startActivity(Intent(activity, CompositeSearchActivity::class.java))
    }
}
