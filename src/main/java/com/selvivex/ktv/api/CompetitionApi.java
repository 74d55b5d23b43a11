/*
 * Fetches a share URL for a competition from the competition module, as a Single that sends
 * nothing until subscribed.
 */
package com.selvivex.ktv.api;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;

import io.reactivex.Single;

import java.util.TimeZone;

public class CompetitionApi extends BaseApi {
    @Override
    protected String moduleName() {
        return "competitionapi";
    }

    /**
     * 获取分享活动的url
     *
     * @param compId     比赛ID
     * @param utmSource  使用谁的渠道
     */
    public Single<String> getShareCompUrl(String compId, String utmSource) {
        final String requestApi = buildApiUrl("getShareCompUrl");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, String.class, null)
                .addParam("compid", compId)
                .addParam("utm_source", utmSource)
                .addParam("timezone", TimeZone.getDefault().getID())
                .setCallback(this.errorHandler)
                .build();

        return toSingle(request);
    }


}
