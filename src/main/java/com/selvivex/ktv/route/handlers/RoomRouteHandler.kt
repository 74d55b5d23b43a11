/*
 * Handles room route URIs: listing the user's rooms, creating a room, joining a given room, and
 * quick-joining a room picked by the repository. Each of these actions first sends a signed-out
 * user to the login dialog route and stops. Creating a room may go through a buy dialog before the
 * rules dialog, whose OK button starts room creation. Joins go through a combined runtime
 * permission request before the room screen opens, and each Rx subscription is added to
 * disposables.
 */
package com.selvivex.ktv.route.handlers

import android.net.Uri
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.selvivex.app.common.dialog.SpotDialog
import com.selvivex.app.common.dialog.base.DialogViewHolder
import com.selvivex.app.common.dialog.listener.DialogViewBinder
import com.selvivex.app.common.dialog.listener.DialogViewClickListener
import com.selvivex.ktv.api.BaseApi
import com.selvivex.ktv.datasource.room.HomeRepository
import com.selvivex.ktv.ext.parseIntOrZero
import com.selvivex.ktv.global.LiveApplication
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveMoreRoomActivity
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomBuyDialogFragment
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomCreateActivity
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity
import com.selvivex.ktv.models.UserSessionManager
import com.selvivex.ktv.route.Route
import com.selvivex.ktv.route.RouteConstants
import com.selvivex.ktv.route.RouteHandler
import com.selvivex.ktv.utils.AppUtils
import com.selvivex.sing.R
import io.reactivex.subjects.PublishSubject

class RoomRouteHandler(private val route: Route, private val roomRepository: HomeRepository) : RouteHandler(route) {
    companion object {
        const val NAME = "room"

        const val PATH_MY_LIVE_ROOM_LIST = "/myRoomList"
        const val PATH_MY_CREATE_ROOM = "/create"
        const val PATH_JOIN_ROOM = "/join"
        const val PATH_QUICK_JOIN = "/quickJoin"
    }

    override fun getName(): String = NAME

    override fun handle(uri: Uri) {
        when (uri.path) {
            PATH_MY_LIVE_ROOM_LIST -> {
                showMyRoomList()
            }
            PATH_MY_CREATE_ROOM -> {
                createRoom()
            }
            PATH_JOIN_ROOM -> {
                joinRoom(uri)
            }
            PATH_QUICK_JOIN -> {
                quickJoin()
            }
        }
    }

    /**
     * Returns true after opening the login dialog, so callers can stop in one line. False means
     * the user is logged in and the caller goes on.
     */
    private fun redirectIfNotLoggedIn(): Boolean {
        if (!isLoggedIn) {
            route.open(RouteConstants.loginDialogUri)
            return true
        }
        return false
    }

    private fun showMyRoomList() {
        if (redirectIfNotLoggedIn()) {
            return
        }
        LiveMoreRoomActivity.start(activity, false)
    }

    private fun createRoom() {
        if (redirectIfNotLoggedIn()) {
            return
        }
        val user = UserSessionManager.getCurrentUser()
        // The buy dialog appears only when both conditions hold. With partyLevelLimit 5, a level 3
        // user whose repository is not yet initialized sees it. A level 5 user, or one already
        // marked initialized, goes straight to the rules.
        if (user.userLevel < LiveApplication.serverConfig.partyLevelLimit
            && !roomRepository.isInitialized()
        ) {
            val subject = PublishSubject.create<Boolean>()
            LiveRoomBuyDialogFragment()
                .apply { setResultSubject(subject) }
                .also {
                    disposables.add(
                        subject.subscribe {
                            // Only a true result marks the repository initialized, so a later
                            // createRoom skips the buy dialog. A false result changes no state and
                            // shows nothing.
                            if (it) {
                                roomRepository.markInitialized()
                                showRulesDialog()
                            }
                        }
                    )
                }
                .showIn(activity.supportFragmentManager)
        } else {
            showRulesDialog()
        }
    }

    private fun showRulesDialog() {
        SpotDialog.Builder(activity.supportFragmentManager)
            .setLayoutId(R.layout.dialog_room_rules)
            .setDimAmount(0.6f)
            .setViewBinder(object : DialogViewBinder {
                override fun bindView(holder: DialogViewHolder?) {
                    val webView = holder?.findView(R.id.wb_rule) as WebView
                    with(webView.settings) {
                        cacheMode = WebSettings.LOAD_DEFAULT
                    }
                    // Whatever commonQuery() returns is joined as raw text after the encoded
                    // "ac=android" parameter, without passing through the Uri builder.
                    webView.loadUrl(
                        Uri.parse("${BaseApi.cdnUrl}${activity.getString(R.string.room_rule_url)}")
                            .buildUpon()
                            .appendQueryParameter("ac", "android")
                            .build()
                            .toString() + BaseApi.commonQuery()
                    )
                }
            })
            .setClickViewIds(R.id.tv_ok)
            .setListener(object : DialogViewClickListener {
                override fun onViewClick(holder: DialogViewHolder?, view: View?, dialog: SpotDialog?) {
                    // Only tv_ok is registered as a click view. The dialog is dismissed after any
                    // click it reports, whether or not room creation was started.
                    if (view != null && view.id == R.id.tv_ok) {
                        LiveRoomCreateActivity.start(activity)
                    }
                    dialog?.dismiss()
                }
            })
            .build()
            .show()
    }

    private fun quickJoin() {
        if (redirectIfNotLoggedIn()) {
            return
        }
        // The loading dialog is shown before the room is fetched; success and error both hide it.
        route.showLoading()
        disposables.add(
            roomRepository.getQuickJoinRoom()
                .subscribe(
                    {
                        route.hideLoading()
                        enterRoom(it.id, it.roomtype, false)
                    },
                    {
                        route.hideLoading()
                    }
                )
        )
    }

    private fun joinRoom(uri: Uri) {
        if (redirectIfNotLoggedIn()) {
            return
        }
        // A missing parameter becomes 0 through the elvis operator. A missing or zero roomid ends
        // the join, while a missing roomtype is passed on as 0.
        val roomId = uri.getQueryParameter("roomid")?.parseIntOrZero() ?: 0
        val roomType = uri.getQueryParameter("roomtype")?.parseIntOrZero() ?: 0

        if (roomId == 0) {
            return
        }

        enterRoom(roomId, roomType, false)
    }

    private fun enterRoom(roomId: Int, roomType: Int, autoJoin: Boolean) {
        // Permission checking. Redirect to settings if needed.
        disposables.add(
            rxPermissions
                .requestEachCombined(*permissions)
                .subscribe {
                    // The combined Permission is granted only when every requested permission is.
                    // If any is denied and the system will no longer show a rationale, app
                    // settings open. Any other denial does nothing.
                    if (it.granted) {
                        LiveRoomMainActivity.enterRoomFetching(activity, roomId, roomType, autoJoin)
                    } else if (!it.shouldShowRequestPermissionRationale) {
                        AppUtils.openAppSettings(activity)
                    }
                }
        )
    }
}
