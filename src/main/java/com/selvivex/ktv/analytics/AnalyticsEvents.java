/*
 * Builds analytics event maps for page views, search and the shopping flow (show, buy, create
 * order, pay success, add to cart) and hands each map to Analytics.trackEvent. buildPayload turns
 * such a map into a JSON string, and LogFileUploader calls it for each event it stores. Each track
 * method fills a fresh HashMap with a fixed action string plus the caller's page and goods fields.
 * buildPayload then adds the user id, client IP, OS, device, app version and a UTC timestamp.
 * Static fields hold session values such as the token, region and versions, which are set and read
 * through the accessors and shared by the whole process.
 */
package com.selvivex.ktv.analytics;

import android.os.Build;
import android.text.TextUtils;

import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.ClientIpStore;

import analytics.core.Analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvents {
    private static String regionCode;
    private static String sessionToken;
    private static String userToken;
    private static String cachedToken;
    private static String channel;
    private static String appVersion;
    private static String osVersion;
    /**
     * One formatter is shared by all calls; currentTimestamp sets its zone to UTC before each
     * format, so the text does not follow the device zone.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static boolean enabled = false;
    /**
     * Returns null for a null or empty map, and also if org.json throws, so callers must handle
     * null. Every caller entry is copied first, and a null value leaves its key out, since
     * JSONObject.put removes a key that is given null.
     */
    static String buildPayload(Map<String, String> params) {
        if (params == null || params.isEmpty()) return null;

        try {
            JSONObject json = new JSONObject();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }

            // user id
            if (!params.containsKey("userid")) {
                // Only reached when the caller sent no user id: the logged-in user's id is used,
                // or "0" when nobody is logged in.
                if (UserSessionManager.isAleadyLogin()) {
                    json.put("userid", String.valueOf(UserSessionManager.getCurrentUser().getUserId()));
                } else {
                    json.put("userid", "0");
                }
            }

            // ip address
            if (!params.containsKey("ip")) {
                String ip = ClientIpStore.getClientIp();
                // The ip key is left out entirely when no client IP is stored, rather than being
                // sent empty.
                if (!TextUtils.isEmpty(ip)) {
                    json.put("ip", ip);
                }
            }

            // os
            json.put("os", "android");
            // os version
            json.put("ver", String.valueOf(Build.VERSION.RELEASE));
            // app version
            json.put("app", AppUtils.getVersionName());
            // device name
            json.put("device", String.valueOf(Build.MODEL));
            // time stamp
            json.put("timestamp", currentTimestamp());

            // os, ver, app, device and timestamp are put after the caller's entries, so they
            // overwrite any caller values under those keys. Example: {page=Home} from a logged-out
            // user gives page, userid "0", the OS and device fields and a timestamp, plus ip only
            // if one is stored.
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Unlike the action events below, this passes the event name medal_pv and a value of 1.0 along
     * with the page.
     */
    public static void trackPageView(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        Analytics.trackEvent("medal_pv", 1.0, params);
    }

    /**
     * Stores one token in three static fields; of these, only sessionToken has a getter here.
     */
    public static void setToken(String token) {
        userToken = token;
        cachedToken = userToken;
        sessionToken = userToken;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        AnalyticsEvents.appVersion = appVersion;
    }

    public static void setOsVersion(String osVersion) {
        AnalyticsEvents.osVersion = osVersion;
    }

    public static String getRegionCode() {
        return regionCode;
    }

    public static void setRegionCode(String regionCode) {
        AnalyticsEvents.regionCode = regionCode;
    }

    private static String currentTimestamp() {
        // Output has the form yyyy-MM-dd HH:mm:ss in UTC, with no zone suffix in the text.
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timestampFormat.format(new Date());
    }

    //Page：上报的页面名称
    //Search_content: 搜索框内输入的内容
    //Action: Search
    public static void trackSearch(String content, String page) {
        // Like the other action events, this passes only the map, with no event name or value.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("search_content", content);
        params.put("action", "Search");
        Analytics.trackEvent(params);
    }

    //Page：上报的页面名称
    //Action: Show
    //Last_page: 从哪个页面进入的此页面
    //Goodsid: 曝光的商品id
    //Sessionid: 商品的来源
    public static void trackShow(String lastPage, String goodsId, String page) {
            // Delegates with a null session id, so no sessionid key is sent.
            trackShow(lastPage, goodsId,page, null);
    }

    //Page：上报的页面名称
    //Action: Show
    //Last_page: 从哪个页面进入的此页面
    //Goodsid: 曝光的商品id
    //Sessionid: 商品的来源
    public static void trackShow(String lastPage, String goodsId,String page, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("action", "Show");
        params.put("last_page", lastPage);
        params.put("goodsid", goodsId);
        // A null or empty session id is omitted instead of being sent as an empty string.
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionid", sessionId);
        }
        Analytics.trackEvent(params);
    }

    //Page：上报的页面名称
    //Action: Buy
    //Last_page: 从哪个页面进入的此页面
    //Goodsid: 点击的商品id
    //Sessionid: 商品的来源
    public static void trackBuy(String lastPage, String goodsId,String page) {
        // Same as the show overload: a null session id means the sessionid key is omitted.
        trackBuy(lastPage, goodsId,page, null);
    }

    public static void trackBuy(String lastPage, String goodsId,String page, String sessionId) {
        // Builds the same keys as trackShow and differs only in the action value Buy.
        Map<String, String> params = new HashMap<>();
        params.put("page",page);
        params.put("action", "Buy");
        params.put("last_page", lastPage);
        params.put("goodsid", goodsId);
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionid", sessionId);
        }

        Analytics.trackEvent(params);
    }

    //Page：上报的页面名称
    //Action: PaySuccess
    //Last_page: 从哪个页面进入的此页面
    //Goodsid: 付款的商品id
    //Sessionid: 商品的来源
    //Diamonds: 调用成功的钻石数量
    //Amount: 商品的budget数量
    //Orderid: 订单号
    public static void trackPaySuccess(String lastPage, String goodsId,String orderId, String diamonds,
                                       String amount,String page) {
        // Delegates with a null session id, so the event carries no sessionid key.
        trackPaySuccess(lastPage, goodsId, orderId, diamonds, amount,page, null);
    }

    public static void trackPaySuccess(String lastPage, String goodsId,String orderId, String diamonds,
                                       String amount,String page, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("page",page);
        params.put("action", "PaySuccess");
        params.put("last_page", lastPage);
        params.put("goodsid", goodsId);
        // diamonds and amount are passed through as strings; a null one is absent from the JSON
        // built later by buildPayload.
        params.put("diamonds", diamonds);
        params.put("amount", amount);
        params.put("orderid", orderId);

        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionid", sessionId);
        }
        Analytics.trackEvent(params);
    }

    //Page：上报的页面名称
    //Action: CreateOrder
    //Last_page: 从哪个页面进入的此页面
    //Goodsid: 生成订单的商品id
    //Sessionid: 商品的来源
    //Orderid: 订单号
    public static void trackCreateOrder(String lastPage, String goodsId,String orderId,String page) {
        // Delegates with a null session id, so no sessionid key is added.
        trackCreateOrder(lastPage, goodsId, orderId,page, null);
    }

    public static void trackCreateOrder(String lastPage, String goodsId,String orderId,String page, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("page",page);
        params.put("action", "CreateOrder");
        params.put("last_page", lastPage);
        params.put("goodsid", goodsId);
        params.put("orderid", orderId);

        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionid", sessionId);
        }
        Analytics.trackEvent(params);
    }

    public static void trackAddCart(String lastPage, String goodsId) {
        Map<String, String> params = new HashMap<>();
        // The page is fixed to MallGoodsCartPage, and this event has no session id variant.
        params.put("page", "MallGoodsCartPage");
        params.put("action", "AddCart");
        params.put("last_page", lastPage);
        params.put("goodsid", goodsId);
        Analytics.trackEvent(params);
    }
}
