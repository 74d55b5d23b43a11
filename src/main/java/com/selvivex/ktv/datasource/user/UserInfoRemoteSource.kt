package com.selvivex.ktv.datasource.user

import com.selvivex.ktv.api.API
import com.selvivex.ktv.models.PagableEntity
import com.selvivex.ktv.models.SimpleUserInfo
import com.selvivex.ktv.models.TaskResponse
import com.selvivex.ktv.upload.amazon.AmazonUploadUtils
import com.selvivex.ktv.upload.amazon.AmzUploadTask
import com.selvivex.ktv.upload.model.AmzUploadArgs
import io.reactivex.Observable
import io.reactivex.a
import io.reactivex.functions.Function
import java.io.File

class UserInfoRemoteSource {

    fun getUserInfo(userId: Int): Observable<SimpleUserInfo> {
        return API.UserInfo().getUserInfo2(userId)
    }

    fun searchUser(keyword: String, start: String): Observable<PagableEntity<SimpleUserInfo>> {
        return API.UserInfo().searchUsersByKeyword(keyword, start)
    }

    fun blockUser(userId: Int): a {
        return API.UserRelationAPI().addToBlacklist(userId, "0")
    }

    fun unBlockUser(userId: Int): a {
        return API.UserRelationAPI().removeBlacklist(userId, "0")
    }

    /**
     * Each set of upload args built for the avatar is turned into an upload task by
     * UploadTaskMapper.
     */
    fun uploadAvatar(avatar: File): Observable<TaskResponse> {
        return AmazonUploadUtils.userProfileUploadArgs(avatar, 0)
                .a(UploadTaskMapper)
    }

    fun followHim(userId: Int): a {
        return API.UserRelationAPI().requestFollowUser(userId)
    }

    fun unFollowHim(userId: Int): a {
        return API.UserRelationAPI().cancelFollowUser(userId)
    }

    fun clearSession() {
        API.UserInfo().clearSession()
    }

    /**
     * Stateless singleton, so one instance serves every upload.
     */
    private object UploadTaskMapper : Function<AmzUploadArgs, Observable<out TaskResponse>> {
        override fun apply(t: AmzUploadArgs): Observable<out TaskResponse> {
            return createUploadTask(t)
        }

        /**
         * Each call builds a new AmzUploadTask, so every args value gets its own task observable.
         */
        private fun createUploadTask(t: AmzUploadArgs): Observable<out TaskResponse> {
            return AmzUploadTask(t).create()
        }
    }

}
