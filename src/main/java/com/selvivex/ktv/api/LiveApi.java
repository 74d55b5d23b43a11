/*
 * Gets a share URL for a live session and pages that session's online users through the live
 * module; both streams send nothing until subscribed.
 */
package com.selvivex.ktv.api;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.OnlineUsers;

import io.reactivex.Observable;
import io.reactivex.Single;

public class LiveApi extends BaseApi {

    @Override
    protected String moduleName() {
        return "liveapi";
    }

    /**
     * 获取分享live的url
     *
     * @param sessionId 直播sessionId
     * @param anchorId  指定主播的id
     * @param utmSource 使用谁的渠道
     */
    public Single<String> getShareLiveUrl(int sessionId, int anchorId, String utmSource) {
        // Unlike getShareCompUrl and shareToFeed, this adds no timezone field of its own.
        final String requestApi = buildApiUrl("getShareLiveUrl");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, String.class, null)
                .addParam("sessionid", sessionId)
                .addParam("anchorid", anchorId)
                .addParam("utm_source", utmSource)
                .setCallback(this.errorHandler)
                .build();

        return toSingle(request);
    }

    /**
     * 获取直播用户列表
     *
     * @param sessionId 直播sessionId
     * @param start     起始索引
     * @param num       个数
     */
    public Observable<OnlineUsers> getOnlineUsers(int sessionId, String start, int num) {
        // Same one-page Observable as LinkMicApi.getRoomUsers, keyed by sessionid instead of
        // roomid; start is passed through as text.
        final String requestApi = buildApiUrlForRoute("getLiveUsers");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, OnlineUsers.class, null)
                .setCallback(errorHandler)
                .addParam("sessionid", sessionId)
                .addParam("start", start)
                .addParam("num", num)
                .build();

        return toObservableList(request);
    }
}
