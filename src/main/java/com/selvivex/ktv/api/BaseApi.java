/*
 * Shared base for the API module classes. It turns a module name and route into a request URL and
 * assembles the common user and device parameters. It also adapts the blocking
 * NetworkRequests.executeRequest call into RxJava Observable, Single and Completable. Each adapter
 * defers the call until subscription, runs it on the subscribing thread, and emits only while the
 * subscriber is still attached. Failures go first to handleError, which reacts only to two server
 * error codes by posting a kicked-out or blocked action, and are then delivered to the subscriber
 * unchanged.
 */
package com.selvivex.ktv.api;

import android.net.Uri;
import android.os.Build;

import com.android.volley.GlobalExecutor;
import com.android.volley.error.VolleyError;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.ApiCallback;
import com.selvivex.ktv.api.url.UrlBuilder;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.network.NetworkRequests;
import com.selvivex.ktv.pages.register.auth.AuthHelper;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.DeviceIdProvider;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public abstract class BaseApi {
    /**
     * Read once, when this class is first initialized; a later value from ServiceLocator is not
     * picked up, though subclasses can override getBaseUrl.
     */
    public static final String baseUrl = ServiceLocator.getServerUrls().getApiUrl();
    public static final String cdnUrl = ServiceLocator.getServerUrls().getWebUrl();
    /**
     * One handler per module instance; the module methods also pass it to their requests with
     * setCallback.
     */
    protected final ApiErrorHandler errorHandler = new ApiErrorHandler();

    protected String getBaseUrl() {
        return baseUrl;
    }

    protected abstract String moduleName();

    /**
     * 构造本模块的API请求地址
     *
     * @param api api路径
     * @return 本接口的URL
     */
    protected final String buildApiUrl(String api) {
        // Both URL builders pass identical arguments, so buildApiUrl and buildApiUrlForRoute yield
        // the same URL for the same route.
        return UrlBuilder.build(getBaseUrl(), moduleName(), api);
    }

    /**
     * 构造本模块的API请求地址
     */
    protected final String buildApiUrlForRoute(String api) {
        return UrlBuilder.build(getBaseUrl(), moduleName(), api);
    }

    /**
     * Starts from the user map and adds the device keys; the two key sets do not overlap, so
     * nothing is overwritten. When nobody is logged in, the result holds device keys only.
     */
    public static Map<String, String> commonParams() {
        Map<String, String> params = userParams();
        params.putAll(deviceParams());

        return params;
    }

    public static Map<String, String> deviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("version", AppUtils.getVersionName());
        params.put("macaddress", AppUtils.getMacAddress());
        params.put("deviceid", DeviceIdProvider.getDeviceId());
        params.put("bless", "1");
        params.put("device", Build.BRAND);
        params.put("systemversion", "" + Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("lang", LocaleUtils.getLocaleId());
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("channelsrc", AppUtils.getPreInstallChannel());
        // Seconds, not milliseconds: integer division turns 12345678 ms into "12345".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("country", AppPrefs.getSysCountry());
        params.put("syslang", AppPrefs.getSysLang());

        return params;
    }

    public static Map<String, String> userParams() {
        // Raw HashMap, but both values put into it are strings (curuserid through concatenation),
        // so returning it as Map<String, String> holds.
        Map params = new HashMap();
        // Token and user id are added only while a session exists; otherwise the map is empty, not
        // null.
        if (UserSessionManager.isAleadyLogin()) {
            params.put("token", UserSessionManager.getCurrentUser().getToken());
            params.put("curuserid", "" + UserSessionManager.getCurrentUser().getUserId());
        }
        return params;
    }

    public static String commonQuery() {
        return encodeParams(commonParams());
    }


    /**
     * Each entry becomes "&key=value", with a leading ampersand even on the first, so the result
     * appends to a URL that already has a query. Only values are encoded: {"a": "x y"} gives
     * "&a=x%20y". A null map gives "", and a null value is sent as empty. Entry order follows the
     * map's iteration order.
     */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (params == null) return stringBuilder.toString();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            stringBuilder.append("&").append(entry.getKey()).append("=").append(Uri.encode(value));
        }
        return stringBuilder.toString();
    }


    protected <T> Observable<T> toObservableList(final ApiRequest request) {

        // defer plus create means executeRequest runs anew for each subscriber, synchronously on
        // the subscribing thread; nothing happens when the Observable is assembled.
        return Observable.defer(new Callable<ObservableSource<? extends T>>() {
            @Override
            public ObservableSource<? extends T> call() throws Exception {
                return Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                        try {
                            Object result = NetworkRequests.executeRequest(request);
                            // The disposal check avoids emitting to a subscriber that has already
                            // left; the request itself has still run to completion.
                            if (!emitter.isDisposed()) {
                                // Unchecked cast: a mismatched result type only shows up in
                                // downstream code. Exactly one item is emitted, followed by
                                // completion.
                                emitter.onNext((T) result);
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            // Error handling runs before onError and even when the subscriber is
                            // disposed, so kick-out and block reactions still happen.
                            handleError(e, request);
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        }
                    }
                });
            }
        });
    }

    protected Completable toCompletable(final ApiRequest request) {

        return Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() throws Exception {
                return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) {
                        try {
                            NetworkRequests.executeRequest(request);
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        } catch (ApiCommonError commonError) {
                            handleError(commonError, request);
                            if (!emitter.isDisposed()) {
                                emitter.onError(commonError);
                            }
                        }
                    }
                });
            }
        });
    }

    protected <T> Single<T> toSingle(final ApiRequest request) {
        return Single.defer(new Callable<SingleSource<? extends T>>() {
            @Override
            public SingleSource<? extends T> call() throws Exception {
                return Single.create(new SingleOnSubscribe<T>() {
                    @Override
                    public void subscribe(SingleEmitter<T> e) {
                        try {
                            Object t = NetworkRequests.executeRequest(request);
                            if (!e.isDisposed()) {
                                // Same unchecked cast as in toObservableList; a Single emits its
                                // one result with no separate completion.
                                e.onSuccess((T) t);
                            }
                        } catch (Exception ex) {
                            handleError(ex, request);
                            if (!e.isDisposed()) {
                                e.onError(ex);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Acts only on a VolleyError whose code isRetryable accepts; every other exception passes
     * through untouched and still reaches the subscriber.
     */
    private void handleError(Exception exc, ApiRequest request) {
        if (exc != null && exc instanceof VolleyError) {
            if (errorHandler.isRetryable((VolleyError) exc)) {
                errorHandler.onRequestError(request, (VolleyError) exc);
            }
        }
    }

    /**
     * 处理被踢下线、封号等错误
     */
    private final class ApiErrorHandler implements ApiCallback {
        @Override
        public boolean isRetryable(VolleyError error) {
            // Case-insensitive match on exactly two codes, so "err_1009" counts as well.
            return "ERR_1009".equalsIgnoreCase(error.getExceptionCode()) ||
                    "ERR_9999".equalsIgnoreCase(error.getExceptionCode());
        }

        @Override
        public void onRequestError(final ApiRequest request, final VolleyError error) {

            // Handed to GlobalExecutor.postUI rather than run on the thread that executed the
            // failing request; the code is checked again inside the Runnable to pick the action.
            GlobalExecutor.postUI(new Runnable() {
                @Override
                public void run() {
                    if ("ERR_1009".equalsIgnoreCase(error.getExceptionCode())) {
                        AuthHelper.handleKickedOut();
                    } else if ("ERR_9999".equalsIgnoreCase(error.getExceptionCode())) {
                        AuthHelper.handleBlocked();
                    }
                }
            });
        }
    }
}
