/*
 * Thin remote layer for user data: each method hands one call to the API services and returns its
 * Rx stream unchanged, with no scheduling or caching. Avatar upload first turns the file into
 * upload arguments, then maps each one into its own upload-task observable.
 */
package com.selvivex.ktv.datasource.user

import com.selvivex.ktv.api.ApiServices
import com.selvivex.ktv.models.PagableEntity
import com.selvivex.ktv.models.SimpleUserInfo
import com.selvivex.ktv.models.TaskResponse
import com.selvivex.ktv.upload.amazon.UploadArgsFactory
import com.selvivex.ktv.upload.amazon.AmazonS3Task
import com.selvivex.ktv.upload.model.AmzUploadArgs
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.functions.Function
import java.io.File

class UserInfoRemoteSource {

    fun getUserInfo(userId: Int): Observable<SimpleUserInfo> {
        return ApiServices.userInfoApi().getUserInfoAsync(userId)
    }

    fun searchUser(keyword: String, start: String): Observable<PagableEntity<SimpleUserInfo>> {
        return ApiServices.userInfoApi().searchUsersPage(keyword, start)
    }

    fun blockUser(userId: Int): Completable {
        return ApiServices.userRelationApi().addToBlacklist(userId, "0")
    }

    fun unBlockUser(userId: Int): Completable {
        return ApiServices.userRelationApi().removeFromBlacklist(userId, "0")
    }

    /**
     * If the args stream emits several values, their task responses are merged, in no guaranteed
     * order.
     */
    fun uploadAvatar(avatar: File): Observable<TaskResponse> {
        return UploadArgsFactory.createByType(avatar, 0)
                .flatMap(UploadTaskMapper)
    }

    fun followHim(userId: Int): Completable {
        return ApiServices.userRelationApi().followUser(userId)
    }

    fun unFollowHim(userId: Int): Completable {
        return ApiServices.userRelationApi().cancelFollow(userId)
    }

    /**
     * The call happens at once on the calling thread, not on subscription.
     */
    fun clearSession() {
        ApiServices.userInfoApi().clearSession()
    }

    /**
     * Stateless, so one instance serves every upload.
     */
    private object UploadTaskMapper : Function<AmzUploadArgs, Observable<out TaskResponse>> {
        override fun apply(t: AmzUploadArgs): Observable<out TaskResponse> {
            return createUploadTask(t)
        }

        /**
         * Each call builds a new AmazonS3Task, so every args value gets its own task observable.
         */
        private fun createUploadTask(t: AmzUploadArgs): Observable<out TaskResponse> {
            return AmazonS3Task(t).create()
        }
    }

}
