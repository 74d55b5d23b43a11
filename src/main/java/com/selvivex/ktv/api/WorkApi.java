/*
 * Builds the requests for the work-related endpoints and hands them out either as ready ApiRequest
 * objects or as RxJava Single and Observable streams. Each method asks RequestFactory for a GET
 * request whose "result" member is bound to the given class, adds the work or playlist id as a
 * query param and sets the inherited errorHandler. Methods that return streams pass the request to
 * the inherited toSingle or toObservableList helpers, and getShareUrl and transcodeToSquare then
 * reshape or check the emitted value.
 */
package com.selvivex.ktv.api;

import android.text.TextUtils;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.GiftRankResult;
import com.selvivex.ktv.models.ShareRecordResult;
import com.selvivex.ktv.models.ShareWord;
import com.selvivex.ktv.utils.rx.RetryWithDelay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * <p>
 * 作品相关的一些API
 * </p>
 */
public class WorkApi extends BaseApi {
    /**
     * 记录用户的分享事件
     * @param workId 分享的作品id
     * @param utmSource 分享到的平台
     * @return request对象
     */
    public ApiRequest recordShare(String workId, String utmSource) {
        // Not passed through toSingle, so the caller receives the ApiRequest itself rather than a
        // stream.
        return RequestFactory.getInstance()
                .newTypedRequest(buildApiUrl("recordShare"), ShareRecordResult.class, null)
                .addParam("workid", workId)
                .addParam("utm_source", utmSource)
                .setErrorHandler(errorHandler)
                .build();

    }

    /**
     * 获取分享的基本信息
     * @param workId 作品id
     * @param utm_source 分享的渠道来源
     */
    private Single<ShareWord> fetchShareWord(String workId, String utm_source) {
        // Private, and getShareUrl is its only user in this class, which exposes just the url
        // taken from the ShareWord.
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(buildApiUrl("getShareWorkUrl"), ShareWord.class, null)
                .addParam("workid", workId)
                .addParam("utm_source", utm_source)
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }

    /**
     * 获取作品的分享url
     * @param workId 作品id
     * @param utm_source 分享的渠道来源
     */
    public Single<String> getShareUrl(final String workId, final String utm_source) {
        // The flatMap only maps the ShareWord to its share url. If getShareurl returns null,
        // Single.just throws inside apply and the Single ends with that error instead of a value.
        return fetchShareWord(workId, utm_source).flatMap(new Function<ShareWord, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ShareWord shareWord) throws Exception {
                return Single.just(shareWord.getShareurl());
            }
        });
    }

    /**
     * 获取作品上榜信息
     * @param workId The base work.
     * @return The rank data.
     */
    public Single<GiftRankResult> getWorkRank(String workId, String start, int num) {
        String url = buildApiUrl("workrank");
        RequestFactory factory = RequestFactory.getInstance();
        // start is sent as a String and num as an int, both as plain query params next to the work
        // id.
        ApiRequest request = factory.newTypedRequest(url, GiftRankResult.class, null)
                .addParam("workid", workId)
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }


    public Observable<String> transcodeToSquare(String workId) {
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(buildApiUrl("transcodeToSquare"), String.class, null)
                .addParam("workid", workId)
                .build()
                .setErrorHandler(errorHandler);
        // An empty or null path is turned into an error, so retryWhen with RetryWithDelay treats
        // it as a failure, like a network error, and can resubscribe instead of passing an empty
        // path downstream.
        return this.<String>toObservableList(request)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) throws Exception {
                        if (TextUtils.isEmpty(path)) {
                            return Observable.error(new RuntimeException("transcode to square url is null"));
                        }
                        return Observable.just(path);
                    }
                })
                .retryWhen(new RetryWithDelay(5, 5 * 1000));
    }

    /**
     * Prepare the share url token for the playlist.
     * @param playlistId The base songSheet id.
     * @return The url token.
     */
    public Single<String> genPlaylistShare(long playlistId) {
        // The playlist id is a long, unlike the String work ids used by the other methods.
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(buildApiUrl("genPlaylistShare"), String.class, null)
                .addParam("playlistid", playlistId)
                .build()
                .setErrorHandler(errorHandler);
        return toSingle(request);
    }

    /**
     * record play history
     * @param workId 作品id
     */
    public ApiRequest recordPlayHistory(String workId) {
        // The response is bound to plain Object, so no model class describes the result. Like
        // recordShare, this returns the built request rather than a stream.
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(buildApiUrl("recordPlayHistory"), Object.class, null)
                .addParam("workid", workId)
                .build()
                .setErrorHandler(errorHandler);
        return request;
    }

    @Override
    protected String moduleName() {
        // Overrides the base-class hook that names the module for this API.
        return "userworkapi";
    }
}
