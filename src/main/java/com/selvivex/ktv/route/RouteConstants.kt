package com.selvivex.ktv.route

import android.net.Uri

/**
 * Host picks the handler in Route.open and path picks the action. "User" and "Other" are
 * capitalised, so handler keys must match that spelling exactly.
 */
object RouteConstants {

    /**
     * 登录相关
     */
    val loginDialogUri = Uri.parse("selvivex://login/dialog")!!

    /**
     * 房间相关
     */
    val myRoomListUri = Uri.parse("selvivex://room/myRoomList")!!
    val quickJoinUri = Uri.parse("selvivex://room/quickJoin")!!
    val createRoomUri = Uri.parse("selvivex://room/create")!!
    val joinRoomUri = Uri.parse("selvivex://room/join")!!

    /**
     * 搜索相关
     */
    val compositeSearchUri = Uri.parse("selvivex://search/composite")!!

    /**
     * 用户
     */
    val userProfileUri = Uri.parse("selvivex://User/profile")!!
    val userEditUri = Uri.parse("selvivex://User/edit")!!
    val userFollowUri = Uri.parse("selvivex://User/follow")!!
    val userFansUri = Uri.parse("selvivex://User/fans")!!

    /**
     * 其他
     */
    val settingUri = Uri.parse("selvivex://Other/setting")!!
    val h5Uri = Uri.parse("selvivex://Other/h5")!!
    val reportUri = Uri.parse("selvivex://Other/report")!!
}
