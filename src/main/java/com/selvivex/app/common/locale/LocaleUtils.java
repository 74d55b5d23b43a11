/*
 * Decides which locale the app uses and builds contexts configured for it. The choice comes from
 * the language and country stored by saveLocale. When nothing is stored, the device default is
 * used if its language is in SUPPORTED_LANGUAGES, otherwise English. getLocale turns the stored
 * language into a Locale and getLocaleId into a numeric string, and both check the same languages
 * in the same order. The first wrapContext call also keeps a wrapped application context in static
 * state, which getString and getFormattedString use from then on.
 */
package com.selvivex.app.common.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.global.LiveApplication;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The Util to wrap context with locale, LocaleUtils should be call before use
 */
public class LocaleUtils {

    private final static Locale SPANISH = new Locale("es", "ES");
    private final static Locale HINDI = new Locale("hi", "IN");
    public final static Locale INDIAN_ENGLISH = new Locale("en", "IN");
    public final static Locale PUNJABI = new Locale("pa");
    public final static Locale MARATHI = new Locale("mr");
    public final static Locale TAMIL = new Locale("ta");
    public final static Locale GUJARATI = new Locale("gu");
    public final static Locale TELUGU = new Locale("te");
    public final static Locale BELARUSIAN = new Locale("be");
    public final static Locale GEORGIAN = new Locale("ka");
    public final static Locale MAITHILI = new Locale("ma");

    /**
     * Only decides the fallback when no language is stored. Telugu, Belarusian, Georgian and "ma"
     * are absent, so a Telugu device with nothing stored falls back to English, while a stored
     * "te" still yields TELUGU.
     */
    private final static Set<String> SUPPORTED_LANGUAGES = new HashSet<>();

    static {
        SUPPORTED_LANGUAGES.clear();
        SUPPORTED_LANGUAGES.add(SPANISH.getLanguage());
        SUPPORTED_LANGUAGES.add(HINDI.getLanguage());
        SUPPORTED_LANGUAGES.add(Locale.ENGLISH.getLanguage());
        // Punjabi, Marathi, Tamil and Gujarati also count as supported device languages.
        SUPPORTED_LANGUAGES.add(PUNJABI.getLanguage());
        SUPPORTED_LANGUAGES.add(MARATHI.getLanguage());
        SUPPORTED_LANGUAGES.add(TAMIL.getLanguage());
        SUPPORTED_LANGUAGES.add(GUJARATI.getLanguage());
    }

    /**
     * Set once, by the first wrapContext call, and never cleared here.
     */
    private static Context wrappedContext = null;
    private static boolean initialized = false;

    /**
     * get the current used context's string
     *
     * @param resId string resource id
     * @return context or language specified string
     */
    public static String getString(int resId) {
        // Before wrapContext has run, strings come from the application instance's own resources.
        if (wrappedContext == null) {
            return LiveApplication.getInstance().getString(resId);
        }
        return wrappedContext.getString(resId);
    }

    public static String getFormattedString(int resId,Object... args) {
        if (wrappedContext == null) {
            return LiveApplication.getInstance().getString(resId,args);
        }
        return wrappedContext.getString(resId,args);
    }


    /**
     * save app's locale
     *
     * @param locale locale to save
     */
    @SuppressLint("ApplySharedPref")
    public static void saveLocale(Locale locale) {
        SharedPreferences preferences = LiveApplication.getInstance().preferences;
        String language = locale.getLanguage();
        // Language and country go under separate keys; getSavedLanguage and getSavedCountry read
        // them back, each with its own fallback.
        preferences.edit().putString("Language", language).commit();
        preferences.edit().putString("lang_country", locale.getCountry()).commit();
    }

    private static String getSavedLanguage() {
        Locale defaultLocale = Locale.getDefault();
        KtvLogger.info("Language", "default language == " + defaultLocale.getLanguage() + ", country " + defaultLocale.getCountry());
        // Example: with nothing stored, a French device has an unsupported language, so "en" is
        // returned.
        Locale tempLocale = isSupportedLanguage(defaultLocale) ? defaultLocale : Locale.ENGLISH;

        return LiveApplication.getInstance().preferences.getString("Language", tempLocale.getLanguage());
    }

    private static String getSavedCountry() {
        Locale defaultLocale = Locale.getDefault();
        Locale tempLocale = isSupportedLanguage(defaultLocale) ? defaultLocale : Locale.ENGLISH;

        // Locale.ENGLISH has an empty country, so an unsupported device locale gives "" here and
        // getLocale returns plain Locale.ENGLISH. A device set to en-GB with nothing stored gives
        // "GB", which yields en-GB.
        return LiveApplication.getInstance().preferences.getString("lang_country", tempLocale.getCountry());
    }

    private static boolean isSupportedLanguage(Locale locale) {

        return SUPPORTED_LANGUAGES.contains(locale.getLanguage());
    }

    /**
     * numeric id of the saved language
     *
     * @return language id
     */
    public static String getLocaleId() {
        String saveLanguage = getSavedLanguage();

        // Chinese is matched although it is not in SUPPORTED_LANGUAGES, so it can only come from a
        // stored value.
        if (saveLanguage.equals(Locale.CHINA.getLanguage())) {
            return "1";
        } else if (saveLanguage.equals(Locale.ENGLISH.getLanguage())) {
            String country = getSavedCountry();
            // English splits by the stored country: en-IN gives "4", and any other country, or
            // none, gives "0".
            return "IN".equals(country) ? "4" : "0";
        } else if (saveLanguage.equals(SPANISH.getLanguage())) {
            return "2";
        } else if (saveLanguage.equals(HINDI.getLanguage())) {
            return "3";
        } else if (saveLanguage.equals(PUNJABI.getLanguage())) {
            return "5";
        } else if (saveLanguage.equals(MARATHI.getLanguage())) {
            return "6";
        } else if (saveLanguage.equals(TAMIL.getLanguage())) {
            return "7";
        } else if (saveLanguage.equals(GUJARATI.getLanguage())) {
            return "8";
        } else if (saveLanguage.equals(TELUGU.getLanguage())) {
            return "9";
        } else if (saveLanguage.equals(BELARUSIAN.getLanguage())) {
            return "10";
        } else if (saveLanguage.equals(GEORGIAN.getLanguage())) {
            return "11";
        } else if (saveLanguage.equals(MAITHILI.getLanguage())) {
            return "12";
        }

        // Unmatched stored languages share "0" with non-Indian English.
        return "0";
    }

    public static Locale getLocale() {

        String saveLanguage = getSavedLanguage();

        if (saveLanguage.equals(Locale.CHINA.getLanguage())) {
            return Locale.CHINA;
        }

        if (saveLanguage.equals(Locale.ENGLISH.getLanguage())) {
            String saveCountry = getSavedCountry();
            // A non-empty country is kept; for example, stored "en" with "IN" gives en-IN.
            return TextUtils.isEmpty(saveCountry) ? Locale.ENGLISH : new Locale("en", saveCountry);
        }

        if (saveLanguage.equals(SPANISH.getLanguage())) {
            return SPANISH;
        }

        if (saveLanguage.equals(HINDI.getLanguage())) {
            return HINDI;
        }

        if (saveLanguage.equals(PUNJABI.getLanguage())) {
            return PUNJABI;
        }

        if (saveLanguage.equals(MARATHI.getLanguage())) {
            return MARATHI;
        }

        if (saveLanguage.equals(TAMIL.getLanguage())) {
            return TAMIL;
        }

        if (saveLanguage.equals(GUJARATI.getLanguage())) {
            return GUJARATI;
        }

        if (saveLanguage.equals(TELUGU.getLanguage())) {
            return TELUGU;
        }

        if (saveLanguage.equals(BELARUSIAN.getLanguage())) {
            return BELARUSIAN;
        }

        if (saveLanguage.equals(GEORGIAN.getLanguage())) {
            return GEORGIAN;
        }

        if (saveLanguage.equals(MAITHILI.getLanguage())) {
            return MAITHILI;
        }

        // Unmatched stored languages fall back to English, consistent with getLocaleId returning
        // "0" for them.
        return Locale.ENGLISH;
    }

    /**
     * wrap context with locale, should be called before used
     *
     * @param context context to be wrapped
     * @return wrapped context
     */
    public static ContextWrapper wrapContext(Context context) {
        // The application context is wrapped once by a nested call. initialized is set before that
        // call, so the nested call skips this block instead of recursing without end.
        if (wrappedContext == null && !initialized) {
            initialized = true;
            wrappedContext = wrapContext(context.getApplicationContext());
        }
        Configuration conf = context.getResources().getConfiguration();
        final Locale locale = getLocale();
        // Also changes the JVM default locale, which later fallbacks in getSavedLanguage and
        // getSavedCountry read.
        Locale.setDefault(locale);

        // API 24 and later use setLocale; older versions assign the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(locale);
        } else {
            //noinspection deprecation
            conf.locale = locale;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 a new context is created with the configuration; older versions update
            // the passed context's resources in place.
            context = context.createConfigurationContext(conf);
        } else {
            //noinspection deprecation
            context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }

    public static String getIpCountry() {
        // Returns null when no IP country has been stored.
        return LiveApplication.getInstance().preferences.getString("ip_country", null);
    }

    public static void setIpCountry(String country) {
        // apply writes asynchronously, unlike the commit calls in saveLocale.
        LiveApplication.getInstance().preferences.edit().putString("ip_country", country).apply();
    }
}
