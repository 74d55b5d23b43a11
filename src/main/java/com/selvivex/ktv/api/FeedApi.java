/*
 * Shares an item to the feed through the feed module and returns the server's string reply as a
 * deferred Single.
 */
package com.selvivex.ktv.api;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;

import io.reactivex.Single;

import java.util.TimeZone;

public class FeedApi extends BaseApi {

    @Override
    protected String moduleName() {
        return "feedapi";
    }

    /**
     * 分享到动态
     *
     * @param shareId    分享ID
     * @param utmSource  使用谁的渠道
     * @param desc       分享内容
     * @param shareType  分享类型
     */
    public Single<String> shareToFeed(String shareId, String utmSource,
                                      String desc, int shareType) {
        // The time zone and all other fields are fixed when this method runs, so a Single kept and
        // subscribed later still sends the values from the original call.
        final String requestApi = buildApiUrl("shareToFeed");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, String.class, null)
                .addParam("shareid", shareId)
                .addParam("desc", desc)
                .addParam("sharetype", shareType)
                .addParam("utm_source", utmSource)
                .addParam("timezone", TimeZone.getDefault().getID())
                .setCallback(this.errorHandler)
                .build();

        return toSingle(request);
    }

}
