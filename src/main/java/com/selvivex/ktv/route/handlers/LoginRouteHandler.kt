/*
 * Routes login URIs. Only the "/dialog" path does anything: it opens the visitor login screen on
 * the route's activity. Any other path is ignored.
 */
package com.selvivex.ktv.route.handlers

import android.net.Uri
import com.selvivex.app.common.locale.LocaleUtils
import com.selvivex.ktv.pages.register.activities.VisitorLoginActivity
import com.selvivex.ktv.route.Route
import com.selvivex.ktv.route.RouteHandler
import com.selvivex.sing.R

class LoginRouteHandler(private val route: Route) : RouteHandler(route) {
    companion object {
        const val NAME = "login"
        const val PATH_DIALOG = "/dialog"
    }

    override fun getName(): String = NAME

    override fun handle(uri: Uri) {
        when (uri.path) {
            PATH_DIALOG -> {
                showVisitorLogin()
            }
        }
    }

    /**
     * Title and description are looked up through LocaleUtils on each call, so they follow the
     * locale in effect at that moment.
     */
    private fun showVisitorLogin() {
        VisitorLoginActivity.start(
            route.activity,
            LocaleUtils.getString(R.string.Visitor_Login_Label),
            LocaleUtils.getString(R.string.Visitor_Login_Desc)
        )
    }
}
