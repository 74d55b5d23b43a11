package com.selvivex.ktv.pages.register.helper;

import com.selvivex.ktv.analytics.AppsFlyerTracker;

import analytics.core.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how a user signed in or signed up (facebook, google, phone ...) to the analytics
 * services and to AppsFlyer's standard login and registration events.
 */
public class LoginRecordHelper {

    public static void recordLoginType(String accountType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(accountType));
        Analytics.logEventWithParams("login_success", params);
        AppsFlyerTracker.trackEvent("af_login", params);
    }

    public static void recordRegisterType(String accountType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(accountType));
        Analytics.logEventWithParams("register_success", params);
        Map<String, String> appsFlyerParams = new HashMap<>();
        appsFlyerParams.put("af_registration_method", String.valueOf(accountType));
        AppsFlyerTracker.trackEvent("af_complete_registration", appsFlyerParams);
    }
}
