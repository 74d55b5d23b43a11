package com.selvivex.ktv.route

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.selvivex.ktv.base.DisposableFragment
import com.selvivex.ktv.config.ServiceLocator
import com.selvivex.ktv.route.handlers.LoginRouteHandler
import com.selvivex.ktv.route.handlers.OtherRouteHandler
import com.selvivex.ktv.route.handlers.RoomRouteHandler
import com.selvivex.ktv.route.handlers.SearchRouteHandler
import com.selvivex.ktv.route.handlers.UserRouteHandler
import com.selvivex.ktv.ui.widget.LoadingDialog

class Route : DisposableFragment() {
    private val handlers: MutableMap<String, RouteHandler> = HashMap()
    private lateinit var loadingDialog: LoadingDialog

    companion object {
        /** Returns the headless route fragment of the activity, adding it when absent. */
        fun getOrCreate(activity: AppCompatActivity): Route {
            val fragment = activity.supportFragmentManager.findFragmentByTag("route")
            if (fragment != null) {
                return fragment as Route
            } else {
                val route = Route()
                activity.supportFragmentManager.beginTransaction()
                        .add(route, "route")
                        .commit()

                return route
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keyed by handler.getName(); a later handler with the same name replaces the earlier one.
        registerHandler(LoginRouteHandler(this))
        registerHandler(RoomRouteHandler(this, ServiceLocator.roomRepository))
        registerHandler(SearchRouteHandler(this))
        registerHandler(UserRouteHandler(this))
        registerHandler(OtherRouteHandler(this))
    }

    private fun registerHandler(handler: RouteHandler) {
        handlers[handler.getName()] = handler
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The lateinit dialog is set only here, so showLoading, hideLoading and onDestroyView
        // throw if they run before this.
        loadingDialog = LoadingDialog(activity!!)
    }

    override fun onDestroyView() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        super.onDestroyView()
    }

    fun showLoading(cancelable: Boolean = true) {
        // Cancelable is updated even when the dialog is already showing.
        loadingDialog.setCancelable(cancelable)
        if (loadingDialog.isShowing) return
        loadingDialog.show()
    }

    fun hideLoading() {
        loadingDialog.dismiss()
    }

    fun open(uri: Uri) {
        if (uri.scheme != "selvivex") return
        val handler = if (uri.host != null) handlers[uri.host] else null
        handler?.handle(uri)
    }
}
