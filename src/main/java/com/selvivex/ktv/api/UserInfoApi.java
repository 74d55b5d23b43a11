/*
 * Wraps the user-info module: user search and lookup, remind counts, user settings, notice lists
 * and share URLs. Most methods build one RequestFactory request with parameters and the shared
 * errorHandler, and return it as a Single. getUserInfoAsync and searchUsersPage return an
 * Observable instead. refreshUserRemindNum runs the private getNoticeCount itself and stores the
 * result through UserSessionManager, and clearSession only clears the NetworkRequests cache. Three
 * share-URL methods set the error handler on the built request rather than on the builder.
 */
package com.selvivex.ktv.api;

import com.google.gson.reflect.TypeToken;
import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.event.UserRemindNumEvent;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Notice;
import com.selvivex.ktv.models.NoticeListResult;
import com.selvivex.ktv.models.PagableEntity;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.SysAdvNotice;
import com.selvivex.ktv.models.SystemNotice;
import com.selvivex.ktv.models.UserListInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.network.NetworkRequests;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import io.reactivex.Single;

public class UserInfoApi extends BaseApi {

    @Override
    protected String moduleName() {
        return "userinfoapi";
    }

    /**
     * 根据关键词查询用户信息列表
     */
    public Single<UserListInfo> searchUsersByKeyword(String keyword, String start, int num) {
        // num is chosen by the caller here, whereas searchUsersPage sends to searchUsersByKeyword
        // with num fixed at 20.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("searchusersbykeyword"), UserListInfo.class, null)
                .addParam("keyword", keyword)
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * isLive becomes the string 1 or 0 for islive, so getUserInfo(7, true) sends userid 7 with
     * islive 1.
     */
    public Single<SimpleUserInfo> getUserInfo(int userId, boolean isLive) {
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getuserinfo"), SimpleUserInfo.class, null)
                .addParam("userid", userId)
                .addParam("islive", isLive ? "1" : "0")
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * Same request as getUserInfo(userId) with islive fixed to 0, but returned through
     * toObservableList as an Observable rather than a Single.
     */
    public io.reactivex.Observable<SimpleUserInfo> getUserInfoAsync(int userId) {
        return toObservableList(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getuserinfo"), SimpleUserInfo.class, null)
                .addParam("userid", userId)
                .addParam("islive", "0")
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * Shorthand that sends islive 0.
     */
    public Single<SimpleUserInfo> getUserInfo(int userId) {
        return getUserInfo(userId, false);
    }

    /**
     * 获取用户的提醒数量
     */
    private Single<UserRemindNumEvent> getNoticeCount() {
        // Used only by refreshUserRemindNum. The reply parses straight into UserRemindNumEvent,
        // and no errorHandler is set, so errors reach the subscriber in refreshUserRemindNum.
        final String url = buildApiUrl("getNoticeCnt");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, UserRemindNumEvent.class, null).build());
    }

    /**
     * 刷新用户信息提醒数量
     */
    public void refreshUserRemindNum() {
        // Subscribes itself and returns void. On success the count is written into
        // UserSessionManager, so callers read it from there rather than from a return value.
        getNoticeCount()
                .compose(RxUtils.singleSchedulers())
                .subscribe(new ApiErrorHandlingObserver<UserRemindNumEvent>() {
                    @Override
                    public void onSuccess(UserRemindNumEvent event) {
                        updateRemindNum(event);
                    }

                    // An API error does nothing, so the remind count stored earlier stays as it
                    // was.
                    @Override
                    public void onApiError(ApiCommonError apiCommonError) {

                    }

                    // Plain method of the anonymous observer, reached only through onSuccess.
                    public void updateRemindNum(UserRemindNumEvent event) {
                        UserSessionManager.updateUserRemindNum(event);
                    }
                });
    }

    /**
     * 保存用户设置
     */
    public Single<SimpleUserInfo> updateUserInfo(String type, String value) {
        // Sends a single type and value pair per call, and the reply parses as SimpleUserInfo.
        final String url = buildApiUrl("setUserInfo");
        return toSingle(RequestFactory.getInstance().newTypedRequest(url, SimpleUserInfo.class, null)
                .addParam("type", type)
                .addParam("value", value)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取礼物通知列表
     */
    public Single<NoticeListResult<Notice>> getGiftNotices() {
        // This and the next four notice calls share one shape: no parameters, errorHandler
        // attached, and a NoticeListResult TypeToken. Gift and comment notices use Notice, common
        // and sys-common use SystemNotice, and getAdvCommonNotices uses SysAdvNotice.
        final String url = buildApiUrl("getGiftnotices");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, new TypeToken<NoticeListResult<Notice>>() {
                }.getType(), null)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取评论通知列表
     */
    public Single<NoticeListResult<Notice>> getCommentNotices() {
        final String url = buildApiUrl("getCommentnotices");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, new TypeToken<NoticeListResult<Notice>>() {
                }.getType(), null)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取通用通知列表
     */
    public Single<NoticeListResult<SystemNotice>> getCommonNotices() {
        final String url = buildApiUrl("getCommonnotices");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, new TypeToken<NoticeListResult<SystemNotice>>() {
                }.getType(), null)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取系统通知
     */
    public Single<NoticeListResult<SystemNotice>> getSysCommonNotices() {
        final String url = buildApiUrl("getSysCommonNotices");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, new TypeToken<NoticeListResult<SystemNotice>>() {
                }.getType(), null)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取活动通知
     */
    public Single<NoticeListResult<SysAdvNotice>> getAdvCommonNotices() {
        final String url = buildApiUrl("getAdvCommonNotices");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, new TypeToken<NoticeListResult<SysAdvNotice>>() {
                }.getType(), null)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取个人信息分享链接
     */
    public Single<String> getSharePersonalUrl() {
        // setErrorHandler is called on the built ApiRequest rather than on the builder, and the
        // reply is a bare String.
        String url = buildApiUrl("getSharePersonalUrl");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, String.class, null)
                .build().setErrorHandler(errorHandler));
    }

    /**
     * 检查用户是否是fb审核用户
     *
     * @param uid 用户的ID
     */
    public Single<Integer> isFbReviewUser(int uid) {
        // The user id goes out as curuserid, not userid, and the Integer reply is emitted
        // unchanged.
        final String url = buildApiUrl("isFbReviewUser");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, Integer.class, null)
                .addParam("curuserid", uid)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取拼图分享链接
     */
    public Single<String> getSharePuzzleUrl(String utmSource) {
        // utmSource is sent as utm_source, and as in getSharePersonalUrl the handler is set after
        // build().
        String url = buildApiUrl("getSharePuzzleUrl");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, String.class, null)
                .addParam("utm_source", utmSource).build().setErrorHandler(errorHandler));
    }

    /**
     * 返回H5页面分享活动的Url
     *
     * @param activityid 活动id
     * @param utm_source 分享渠道
     */
    public Single<String> getCommonH5ShareUrl(String activityid, String utm_source) {
        // Passes sessionId 0, which the next method treats as no session and omits.
        return getCommonH5ShareUrlWithSession(activityid, utm_source, 0);
    }

    public Single<String> getCommonH5ShareUrlWithSession(String activityid, String utm_source, int sessionId) {
        final String url = buildApiUrl("getCommonH5ShareUrl");
        // The request is kept in a local so sessionid can be added after build() and after the
        // handler is set.
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, String.class, null)
                .addParam("activityid", activityid)
                .addParam("utm_source", utm_source)
                .build()
                .setErrorHandler(errorHandler);

        // Only a positive session id is sent: 0 from getCommonH5ShareUrl leaves sessionid off,
        // while 42 is sent.
        if (sessionId > 0) {
            request.addParam("sessionid", sessionId);
        }

        return toSingle(request);
    }

    /**
     * 根据关键词分页搜索用户
     */
    public io.reactivex.Observable<PagableEntity<SimpleUserInfo>> searchUsersPage(String keyword, String start) {
        // The page size is fixed at the string 20 and start carries the offset. Results arrive
        // through an Observable as a PagableEntity of SimpleUserInfo.
        final String url = buildApiUrl("searchUsersByKeyword");
        return toObservableList(RequestFactory.getInstance()
                .newTypedRequest(url, new TypeToken<PagableEntity<SimpleUserInfo>>() {
                }.getType(), null)
                .addParam("keyword", keyword)
                .addParam("start", start)
                .addParam("num", "20")
                .setErrorHandler(errorHandler)
                .build());
    }


    /**
     * Ends the user data kept from this session's answers: the cached responses are dropped, so
     * user info is read from the server again.
     */
    public void clearSession() {
        // Clearing the NetworkRequests cache is the only step taken.
        NetworkRequests.clearCache();
    }
}
