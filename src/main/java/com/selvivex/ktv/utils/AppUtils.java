package com.selvivex.ktv.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.liveRoom.pages.main.BaseRoomMainActivity;
import com.selvivex.ktv.pages.main.activities.AdActivity;
import com.selvivex.ktv.pages.main.activities.IntroduceActivity;
import com.selvivex.ktv.pages.main.activities.WelcomeActivity;
import com.selvivex.ktv.pages.register.activities.EmailLoginActivity;
import com.selvivex.ktv.pages.register.activities.EmailSetPwdActivity;
import com.selvivex.ktv.pages.register.activities.PhoneLoginActivity;
import com.selvivex.ktv.pages.register.activities.RegisterActivity;
import com.selvivex.ktv.pages.register.activities.VisitorLoginActivity;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * App-wide facts (version, channel, device) and small system actions.
 */
public class AppUtils {
    /**
     * Screens that never show the level-up dialog: start-up, login and live rooms.
     */
    private static final Class<?>[] WHITELISTED_ACTIVITIES = {
            WelcomeActivity.class, AdActivity.class, IntroduceActivity.class,
            RegisterActivity.class, PhoneLoginActivity.class, EmailLoginActivity.class,
            EmailSetPwdActivity.class, VisitorLoginActivity.class, BaseRoomMainActivity.class
    };

    /**
     * Whether visitors (user id -1) count as logged in; it follows LiveApplication.enabled.
     */
    public static boolean isEnabled() {
        return LiveApplication.enabled;
    }

    public static boolean isWhitelistedActivity(Class<?> activityClass) {
        for (Class<?> whitelisted : WHITELISTED_ACTIVITIES) {
            if (whitelisted.isAssignableFrom(activityClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The versionName of the installed package, or "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = LiveApplication.getInstance();
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * MAC address of the Wi-Fi interface as "aa:bb:..", or "" when the system does not expose it.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    builder.append(String.format(Locale.US, "%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // No permission or no interface list
        }
        return "";
    }

    /**
     * The channel the app came from: the maker for a copy pre-installed on the system image,
     * otherwise the package that installed it; "" when neither is known.
     */
    public static String getPreInstallChannel() {
        Context context = LiveApplication.getInstance();
        ApplicationInfo info = context.getApplicationInfo();
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        }
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            // Package not found
        }
        return installer == null ? "" : installer;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Wraps AudioManager's deprecated call of the same name; false when there is no AudioManager.
     */
    public static boolean isWiredHeadsetOn() {
        AudioManager audioManager = (AudioManager) LiveApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    /**
     * Opens the system page of this app, where the user can grant the permissions it asked for.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * InputMethodManager keeps the last focused views in fields; clearing the ones that belong to
     * the activity lets it be collected after it is destroyed.
     */
    public static void fixImmLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : fieldNames) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object value = field.get(imm);
                if (value instanceof android.view.View) {
                    android.view.View view = (android.view.View) value;
                    if (view.getContext() == activity) {
                        field.set(imm, null);
                    } else {
                        // The field belongs to another window; the others are left alone too.
                        break;
                    }
                }
            } catch (Throwable t) {
                // Field missing on this platform version
            }
        }
    }
}
