/*
 * Wraps the song module's song search, sing page, banner logging and recommended banners. Three
 * methods return RxJava types for the caller to subscribe to, while recordBannerLog runs its own
 * request and returns nothing.
 */
package com.selvivex.ktv.api;

import com.google.gson.reflect.TypeToken;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.BannerBean;
import com.selvivex.ktv.models.SingPageInfo;
import com.selvivex.ktv.models.SongListInfo;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import io.reactivex.Single;

import java.util.List;

public class SongApi extends BaseApi {
    @Override
    protected String moduleName() {
        return "songapi";
    }

    /**
     * 根据关键词查询歌曲列表
     *
     * @param keyword 关键词
     * @param start   查询偏移位置
     * @param num     获取数量
     * @return 查询到的歌曲列表。
     */
    public Single<SongListInfo> searchSongs(String keyword, String start, int num) {
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("searchsongsbykeyword"), SongListInfo.class, null)
                .addParam("keyword", keyword)
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build());
    }


    /**
     * 获取唱歌首页数据
     *
     * @param curuserid 当前用户ID
     * @param type      类型
     * @param tag       分类ID
     * @param start     起始ID
     */
    public io.reactivex.Observable<SingPageInfo> getSongPage(int curuserid, int type, String tag, String start) {
        // Unlike the other calls here, this goes through toObservableList and calls setFlag(true),
        // as SysApi.recordClickPush also does.
        return toObservableList(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getsongpage"), SingPageInfo.class, null)
                .addParam("curuserid", curuserid)
                .addParam("type", type)
                .addParam("tag", tag)
                .addParam("start", start)
                .setErrorHandler(errorHandler)
                .setFlag(true)
                .build());
    }

    /**
     * 记录banner日志
     */
    public void recordBannerLog(String bannerId) {
        final String url = super.buildApiUrl("recordBannerLog");
        // The Completable is subscribed right here with RxUtils scheduling and a stock
        // ApiCompletableObserver. The method therefore returns at once, and the caller never sees
        // success or failure. It uses the untyped newRequest, since no reply is read.
        toCompletable(RequestFactory.getInstance().newRequest(url).addParam("bannerid", bannerId).setErrorHandler(errorHandler).build())
                .compose(RxUtils.completableSchedulers())
                .subscribe(ApiCompletableObserver.create());
    }

    /**
     * 获取推荐banner列表
     */
    public Single<List<BannerBean>> getRcmdBanners(int type) {
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getRcmdBanners"), new TypeToken<List<BannerBean>>() {
        }.getType(), null)
                .addParam("type", type)
                .setErrorHandler(errorHandler)
                .build());
    }

}
