/*
 * Requests a microphone slot and pages through room member lists via the link-mic module. The two
 * list methods use toObservableList, which emits one OnlineUsers page and then completes. Callers
 * fetch further pages by calling again with another start value.
 */
package com.selvivex.ktv.api;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.liveRoom.models.RtcReqMicResult;
import com.selvivex.ktv.models.OnlineUsers;

import io.reactivex.Observable;
import io.reactivex.Single;

public class LinkMicApi extends BaseApi {
    @Override
    protected String moduleName() {
        return "linkmicapi";
    }

    /**
     * 请求上麦
     *
     * @param roomid 房间id
     * @param index  麦位置
     */
    public Single<RtcReqMicResult> reqOnMic(int roomid, int index) {
        // Both the room and the mic position are sent as ints; the reply is parsed into one
        // RtcReqMicResult.
        final String requestApi = buildApiUrlForRoute("reqonmic");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, RtcReqMicResult.class, null)
                .setCallback(errorHandler)
                .addParam("roomid", roomid)
                .addParam("index", index)
                .build();

        return toSingle(request);
    }

    /**
     * 获取房间成员列表
     *
     * @param roomid 直播房间id
     * @param start  开始index
     * @param num    个数
     */
    public Observable<OnlineUsers> getRoomUsers(final int roomid, String start, int num) {
        // start is a string passed through unchanged, so its format is set by the server; num is
        // the requested count.
        final String requestApi = buildApiUrlForRoute("getRoomUsers");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, OnlineUsers.class, null)
                .setCallback(errorHandler)
                .addParam("roomid", roomid)
                .addParam("start", start)
                .addParam("num", num)
                .build();

        return toObservableList(request);
    }

    /**
     * 麦下用户列表
     *
     * @param roomid 直播房间id
     * @param start  开始index
     * @param num    个数
     */
    public Observable<OnlineUsers> getLinkMicShortList(final int roomid, String start, int num) {
        // Same one-page contract as getRoomUsers, against the linkMicShortList route.
        final String requestApi = buildApiUrlForRoute("linkMicShortList");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, OnlineUsers.class, null)
                .setCallback(errorHandler)
                .addParam("roomid", roomid)
                .addParam("start", start)
                .addParam("num", num)
                .build();

        return toObservableList(request);
    }
}
