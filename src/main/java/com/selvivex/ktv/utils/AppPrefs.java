/*
 * Keeps small app-wide settings and markers in the SharedPreferences held by the LiveApplication
 * singleton, one fixed string key per value. Each setter opens its own editor and calls apply(),
 * which updates the in-memory values at once and writes to disk in the background, so a getter
 * called right after a setter already sees the new value. Getters return a fixed default when a
 * key was never written. Every method goes through LiveApplication.getInstance(), so the
 * application instance must exist before any call.
 */
package com.selvivex.ktv.utils;

import com.selvivex.ktv.global.LiveApplication;

import java.util.Locale;

public class AppPrefs {

    /**
     * Held only in memory: no method here reads it from or writes it to preferences, so it is
     * false again after each process start.
     */
    public static boolean recordTipsEnabled;
    private static String recordTipsKey = "show_record_new_tips";

    public static void setClearVersion(int version) {
        LiveApplication.getInstance().preferences.edit()
                .putInt("clear_version", version)
                .apply();
    }

    /**
     * Returns 0 until setClearVersion has stored a value.
     */
    public static int getClearVersion() {
        return LiveApplication.getInstance().preferences
                .getInt("clear_version", 0);
    }

    public static void setFireBaseToken(String token) {
        LiveApplication.getInstance().preferences.edit()
                .putString("fireBaseToken", token)
                .apply();
    }

    /**
     * Null when no token has been stored yet.
     */
    public static String getFireBaseToken() {
        return LiveApplication.getInstance().preferences
                .getString("fireBaseToken", null);
    }

    public static void setForbidDesc(String desc) {
        LiveApplication.getInstance().preferences.edit()
                .putString("forbid_desc", desc)
                .apply();
    }

    /**
     * False until initSysLocal has run once for these preferences.
     */
    public static boolean isSysLocalInitialized() {
        return LiveApplication.getInstance().preferences
                .getBoolean("init_sys_local", false);
    }

    /**
     * Sets the initialized marker and stamps the current time in milliseconds as
     * first_install_time, through two separate editors. Every call overwrites the timestamp, so
     * checking isSysLocalInitialized first is what keeps the earliest value.
     */
    public static void initSysLocal() {
        LiveApplication.getInstance().preferences.edit()
                .putBoolean("init_sys_local", true)
                .apply();
        LiveApplication.getInstance().preferences.edit()
                .putLong("first_install_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * 0 when initSysLocal has never run.
     */
    public static long getFirstInstallTime() {
        return LiveApplication.getInstance().preferences.getLong("first_install_time", 0L);
    }

    public static void markLogSecondDayLaunch() {
        LiveApplication.getInstance().preferences.edit()
                .putBoolean("is_log_second_day_launch", true)
                .apply();
    }

    /**
     * False until markLogSecondDayLaunch stores true; nothing here resets it.
     */
    public static boolean isLogSecondDayLaunch() {
        return LiveApplication.getInstance().preferences.getBoolean("is_log_second_day_launch", false);
    }

    public static String getSysCountry() {
        return LiveApplication.getInstance().preferences
                .getString("sys_country", null);
    }

    public static void setSysCountry(String country) {
        LiveApplication.getInstance().preferences.edit()
                .putString("sys_country", country)
                .apply();
    }

    // only lang code(eg: zh), not c code(eg:CN)
    public static String getSysLang() {
        // The fallback is the current default locale's language and is not stored, so until
        // setSysLang runs the result follows the device locale at the moment of the call.
        return LiveApplication.getInstance().preferences
                .getString("sys_lang", Locale.getDefault().getLanguage());
    }

    // only lang code(eg: zh), not c code(eg:CN)
    public static void setSysLang(String lang) {
        LiveApplication.getInstance().preferences.edit()
                .putString("sys_lang", lang)
                .apply();
    }

    public static long getFirstRegisterTime() {
        return LiveApplication.getInstance().preferences
                .getLong("first_register_time", 0L);
    }

    public static void setFirstRegisterTime(long time) {
        LiveApplication.getInstance().preferences.edit()
                .putLong("first_register_time", time)
                .apply();
    }

    public static void setAppsflyerData(String data) {
        LiveApplication.getInstance().preferences.edit()
                .putString("appsflyer_data", data)
                .apply();
    }

    public static String getAppsflyerData() {
        // Empty string when unset, unlike getFireBaseToken and getSysCountry, which return null.
        return LiveApplication.getInstance().preferences
                .getString("appsflyer_data", "");
    }

    public static void setAppsflyerPid(String pid) {
        LiveApplication.getInstance().preferences.edit()
                .putString("appsflyer_pid", pid)
                .apply();
    }

    public static String getAppsflyerPid() {
        return LiveApplication.getInstance().preferences
                .getString("appsflyer_pid", "");
    }

    public static boolean isAlreadyRecordAppsflyer() {
        return LiveApplication.getInstance().preferences
                .getBoolean("is_already_record_appsflyer", false);
    }

    public static void markAlreadyRecordAppsflyer() {
        LiveApplication.getInstance().preferences.edit()
                .putBoolean("is_already_record_appsflyer", true)
                .apply();
    }

    /**
     * Returns true only after markTipShareShown has run; the default false means the share tip has
     * not been marked yet.
     */
    public static boolean isShowTipShare() {
        return LiveApplication.getInstance().preferences
                .getBoolean("show_tip_share", false);
    }

    public static void markTipShareShown() {
        LiveApplication.getInstance().preferences.edit()
                .putBoolean("show_tip_share", true)
                .apply();
    }

    public static void setNewbieReward(String reward) {
        LiveApplication.getInstance().preferences.edit()
                .putString("newbie_reward", reward)
                .apply();
    }

    public static void setNewbieRewardUrl(String url) {
        LiveApplication.getInstance().preferences.edit()
                .putString("newbie_reward_url", url)
                .apply();
    }

    /**
     * Stored as an int under its own key, apart from the reward text and URL.
     */
    public static void setNewbieRewardUserid(int userId) {
        LiveApplication.getInstance().preferences.edit()
                .putInt("newbie_reward_userid", userId)
                .apply();
    }

    /***********************************************************************************************
     *                                 Shopping Cart Count
     **********************************************************************************************/
    public static int getShoppingCartCount() {
        return LiveApplication.getInstance().preferences
                .getInt("shopping_cart_count", 0);
    }

    public static void setShoppingCartCount(int count) {
        LiveApplication.getInstance().preferences.edit()
                .putInt("shopping_cart_count", count)
                .apply();
    }

    /**
     * Reads the stored count (0 if unset), adds one, stores it and returns it: a stored 3 becomes
     * 4 and 4 is returned.
     */
    public static int incrementShoppingCartCount() {
        int newCount = getShoppingCartCount() + 1;
        LiveApplication.getInstance().preferences.edit()
                .putInt("shopping_cart_count", newCount)
                .apply();
        return newCount;
    }
}
