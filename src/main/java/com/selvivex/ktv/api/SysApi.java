/*
 * Builds requests for the sys module. getServerConfigs, recordEvent and recordClickPush return the
 * ApiRequest itself rather than an Rx type, so the caller runs it. recordAppsflyerData wraps its
 * upload in a Completable and subscribes at once.
 */
package com.selvivex.ktv.api;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.ServerConfig;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

public class SysApi extends BaseApi {

    @Override
    protected String moduleName() {
        return "sysapi";
    }

    /**
     * 获取服务器配置。
     */
    public ApiRequest getServerConfigs() {
        final String url = buildApiUrl("serverconfigs");
        return RequestFactory.getInstance().newTypedRequest(url, ServerConfig.class, null).build();
    }

    /**
     * 记录事件日志
     * @param msg 需要记录的内容
     */
    public ApiRequest recordEvent(String msg) {
        // The body is message= followed by msg, turned into bytes with the platform default
        // charset; msg "boot" gives the bytes of message=boot.
        final String content = "message=" + msg;
        String url = buildApiUrl("record_event");
        return RequestFactory.getInstance().newUploadRequest(url, content.getBytes(), Object.class, null);
    }

    /**
     * 记录用户的push点击状况
     * pushtype	String	推送类型
     * pushdate	String	发送日期
     */
    public ApiRequest recordClickPush(String pushtype,String pushdate){
        final String url = buildApiUrl("record_clickpush");
        return RequestFactory.getInstance().newTypedRequest(url, Object.class, null)
                .addParam("pushtype",pushtype)
                .addParam("pushdate",pushdate)
                .setFlag(true)
                .build();
    }

    /**
     * 记录appsflyer返回的数据
     */

    public void recordAppsflyerData(String data){
        final String url = buildApiUrl("recordAppsflyerData");
         // Uploads the bytes of data and subscribes at once, like SongApi.recordBannerLog, so no
         // result reaches the caller.
         toCompletable(RequestFactory.getInstance().newUploadRequest(url, data.getBytes(), Object.class, null))
                .compose(RxUtils.completableSchedulers())
                .subscribe(ApiCompletableObserver.create());
    }

}
