/*
 * Routes user URIs to follow and fan lists, a user's profile page, or the current user's profile
 * editor. The three id-based paths read "userid" from the query. They send negative ids, and for
 * the profile also zero, to the login dialog route instead.
 */
package com.selvivex.ktv.route.handlers

import android.net.Uri
import com.selvivex.ktv.ext.parseIntOrZero
import com.selvivex.ktv.pages.personal.activities.PersonalEditActivity
import com.selvivex.ktv.pages.personal.activities.PersonalPageActivity
import com.selvivex.ktv.pages.personal.activities.PersonalRelationActivity
import com.selvivex.ktv.route.Route
import com.selvivex.ktv.route.RouteConstants
import com.selvivex.ktv.route.RouteHandler

class UserRouteHandler(private val route: Route) : RouteHandler(route) {
    companion object {
        const val NAME = "User"
        const val PATH_FOLLOWS = "/follow"
        const val PATH_FANS = "/fans"
        const val PATH_PROFILE = "/profile"
        const val PATH_EDIT = "/edit"
    }

    override fun getName(): String = NAME

    override fun handle(uri: Uri) {
        when (uri.path) {
            PATH_FOLLOWS -> {
                openFollowers(uri)
            }
            PATH_FANS -> {
                openFans(uri)
            }
            PATH_PROFILE -> {
                openProfile(uri)
            }
            PATH_EDIT -> {
                openEditProfile()
            }
        }
    }

    /**
     * The userid parameter must be present, because !! throws on a missing one. Follows and fans
     * differ only in the first int argument passed to PersonalRelationActivity: 1 here and 0 in
     * openFans.
     */
    private fun openFollowers(uri: Uri) {
        val userId = uri.getQueryParameter("userid")!!.parseIntOrZero()
        if (userId < 0) {
            route.open(RouteConstants.loginDialogUri)
            return
        }
        PersonalRelationActivity.start(activity, 1, userId)
    }

    private fun openFans(uri: Uri) {
        val userId = uri.getQueryParameter("userid")!!.parseIntOrZero()
        if (userId < 0) {
            route.open(RouteConstants.loginDialogUri)
            return
        }
        PersonalRelationActivity.start(activity, 0, userId)
    }

    private fun openProfile(uri: Uri) {
        val userId = uri.getQueryParameter("userid")!!.parseIntOrZero()
        // Unlike the relation lists, which accept 0, this check also rejects 0. A userid of 0
        // opens the login dialog here but opens a relation list for 0 there.
        if (userId <= 0) {
            route.open(RouteConstants.loginDialogUri)
            return
        }
        PersonalPageActivity.launcher.start(activity, userId)
    }

    private fun openEditProfile() {
        PersonalEditActivity.launch(activity)
    }
}
