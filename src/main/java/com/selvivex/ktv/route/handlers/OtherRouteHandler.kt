/*
 * Dispatches "Other" route URIs to the settings screen, to an in-app browser for a page under the
 * web base URL, or to a report page. Both browser paths build their address by joining the
 * companion's baseUrl with a path. The "/h5" path opens nothing unless the joined URL keeps the
 * base URL's origin.
 */
package com.selvivex.ktv.route.handlers

import android.net.Uri
import com.selvivex.ktv.config.ServiceLocator
import com.selvivex.ktv.pages.personal.activities.BrowserActivity
import com.selvivex.ktv.pages.personal.activities.PersonalSetActivity
import com.selvivex.ktv.route.Route
import com.selvivex.ktv.route.RouteHandler
import com.selvivex.sing.R

class OtherRouteHandler(route: Route) : RouteHandler(route) {
    companion object {
        const val NAME = "Other"

        const val PATH_SETTING = "/setting"
        const val PATH_REPORT = "/report"
        const val PATH_H5 = "/h5"

        /**
         * Read once when the companion is first used, so later changes to serverUrls.baseUrl are not
         * seen here.
         */
        private val baseUrl = ServiceLocator.serverUrls.webUrl
    }

    override fun getName(): String = NAME

    override fun handle(uri: Uri) {
        when (uri.path) {
            PATH_SETTING -> {
                openSettings()
            }

            PATH_H5 -> {
                openH5(uri)
            }

            PATH_REPORT -> {
                openReport(uri)
            }
        }
    }

    /**
     * Inside run, queryParameterNames and getQueryParameter read the incoming route uri, not the
     * builder, so each of its query parameters is copied onto the report URL. A key given twice
     * carries only its first value, so "?a=1&a=2" becomes "a=1".
     */
    private fun openReport(uri: Uri) {
        uri.run {
            Uri.parse("$baseUrl${activity.getString(R.string.report_url)}")
                .buildUpon()
                .apply {
                    queryParameterNames.forEach {
                        appendQueryParameter(it, getQueryParameter(it))
                    }
                }
                .build()
        }.toString()
            .apply {
                BrowserActivity.openBrowser(activity, this)
            }
    }

    private fun openSettings() {
        PersonalSetActivity.start(activity)
    }

    private fun openH5(uri: Uri) {
        val path = uri.getQueryParameter("path")
        val url = "$baseUrl$path"
        if (!hasBaseOrigin(url)) {
            return
        }
        BrowserActivity.openBrowser(activity, url)
    }

    private fun hasBaseOrigin(url: String): Boolean {
        val base = Uri.parse("$baseUrl")
        val target = Uri.parse(url)
        return target.scheme == base.scheme &&
            target.userInfo == base.userInfo &&
            target.host == base.host &&
            target.port == base.port
    }
}
