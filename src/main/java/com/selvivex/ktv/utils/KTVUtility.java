/*
 * Static helpers for device checks, file reading, hashing, base64url encoding and the app's
 * on-disk folders. getStorageDir uses external storage only when the write permission is granted
 * and the card is mounted; otherwise it uses the app cache dir. Most folder getters build on
 * getStorageDir or getAppDir and create their folder on demand with mkdirs. Most of them return
 * null when the parent folder is unusable, while a few fall back to an internal app folder
 * instead. The hash helpers produce lowercase hex, and the init config file name is derived from a
 * hash.
 */
package com.selvivex.ktv.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.UserSessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class KTVUtility {
    /**
     * Normalizes brand plus model by removing whitespace and the characters + _ - : and then
     * lowercasing. For example, brand "Brand" with model "X-1 Plus" becomes "brandx1plus". A
     * device whose string contains any listed fragment gets false; otherwise a stored preference
     * decides the result.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isEmojiSupported() {
        String mPhoneBrand = Build.BRAND + Build.MODEL;
        mPhoneBrand = mPhoneBrand.replaceAll("\\s", "");
        mPhoneBrand = mPhoneBrand.replaceAll("\\+", "");
        mPhoneBrand = mPhoneBrand.replaceAll("\\_", "");
        mPhoneBrand = mPhoneBrand.replaceAll("\\-", "");
        mPhoneBrand = mPhoneBrand.replaceAll("\\:", "");
        mPhoneBrand = mPhoneBrand.toLowerCase();
        List<String> listDisplayEmoji = Arrays.asList("ebestv7", "ebestn4", "a366t", "亿通t800", "tclw939", "aux939p", "coolpad7005",
                "亿通t710", "yusu", "gionee", "tcla919", "tcla966","lenovop70","changhongv7","35phoneu35m","35phoneu40m","ghong");

        for (String model : listDisplayEmoji) {
            if (mPhoneBrand.toLowerCase().contains(model)) {
                return false;
            }
        }
        // When the preference is missing it defaults to 0, which gives true; any stored value of
        // 25 or more gives false.
        int supportEmoji = PrefUtils.getInt("support_emoji", 0);
        if (supportEmoji < 25) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the file's text without line breaks, because readLine strips them and the lines are
     * appended directly. A null or missing file gives "".
     */
    public static String readFile(File file) {
        StringBuilder s = new StringBuilder();
        if (file != null && file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    s.append(line);
                }
            } catch (FileNotFoundException e1) {
                // falls through to return what was read so far
            } catch (IOException e1) {
                // A read error discards everything already read and returns "", while the
                // not-found case above keeps the partial text.
                return "";
            } finally {
                // The finally block runs on every exit, including the early return, so the reader
                // is closed whenever it was opened.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // ignore close failures
                    }
                }
            }
            return s.toString();
        }
        return "";
    }

    public static File getStorageDir() {
        File storageDir = null;
        // External storage needs both a mounted card and a granted write permission; if either is
        // missing, the internal cache dir is used.
        boolean sdCardExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(LiveApplication.getInstance(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) && sdCardExists) {
            storageDir = Environment.getExternalStorageDirectory();
        } else {
            storageDir = LiveApplication.getInstance().getCacheDir();
        }
        return storageDir;
    }

    /**
     * Creates the ".selvivex" folder on demand; returns null when the storage root is missing or
     * not a directory. The subfolder getters below follow the same pattern.
     */
    public static File getAppDir() {
        File storageDir = getStorageDir();
        if (storageDir == null || !storageDir.isDirectory()) {
            return null;
        }
        File appDir = new File(storageDir, ".selvivex");
        if (!appDir.exists()) {
            // The mkdirs result is not checked; in most subfolder getters, the isDirectory test on
            // this folder is what notices a failed creation.
            appDir.mkdirs();
        }
        return appDir;
    }

    public static File getRecordDir() {
        File appDir = getAppDir();
        if (appDir == null || !appDir.isDirectory()) {
            return null;
        }
        File recordDir = new File(appDir, "record");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        return recordDir;
    }

    public static File getPageJsonDir() {
        File appDir = getAppDir();
        if (appDir == null || !appDir.isDirectory()) {
            return null;
        }
        File pageJsonDir = new File(appDir, "pagejson");
        if (!pageJsonDir.exists()) {
            pageJsonDir.mkdirs();
        }
        return pageJsonDir;
    }

    public static File getSvgaDir() {
        File appDir = getAppDir();
        if (appDir == null || !appDir.isDirectory()) {
            return null;
        }
        File svgaDir = new File(appDir, "svga");
        if (!svgaDir.exists()) {
            svgaDir.mkdirs();
        }
        return svgaDir;
    }

    public static File getDataDir() {
        File appDir = getAppDir();
        if (appDir == null || !appDir.isDirectory()) {
            return null;
        }
        File svgaDir = new File(appDir, "data");
        if (!svgaDir.exists()) {
            svgaDir.mkdirs();
        }
        return svgaDir;
    }

    public static File getSongDir() {
        File appDir = getAppDir();
        // Only null is checked here, not isDirectory as in most of the other getters.
        if (appDir == null) {
            return null;
        }
        File songDir = new File(appDir, "song");
        if (!songDir.exists()) {
            songDir.mkdirs();
        }
        return songDir;
    }

    /**
     * Created directly under the storage root, not inside .selvivex.
     */
    public static File getVideoDir() {
        File storageDir = getStorageDir();
        if (storageDir == null || !storageDir.isDirectory()) {
            return null;
        }
        File videoDir = new File(storageDir, "video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir;
    }

    public static File getConfigDir() {
        // Always under the internal cache dir, whatever the state of external storage or the
        // permission.
        File filesDir = LiveApplication.getInstance().getCacheDir();
        if (filesDir != null) {
            File configDir = new File(filesDir, "config");
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            return configDir;
        }
        return null;
    }

    public static File getLogDir() {
        File appDir = getAppDir();
        if (appDir == null) {
            return null;
        }
        File logDir = new File(appDir, "log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir;
    }

    public static File getCacheMp3Dir() {
        File storageDir = getStorageDir();
        // With no usable storage root, this returns a private app folder from getDir instead of
        // null.
        if (storageDir == null || !storageDir.isDirectory()) {
            // MODE_APPEND | MODE_WORLD_READABLE | MODE_WORLD_WRITEABLE
            File cacheMp3Dir = LiveApplication.getInstance().getDir("cacheMp3", 32771);
            return cacheMp3Dir;
        }
        // Same location as the app folder plus cacheMp3, but built straight from the storage root,
        // so it does not depend on getAppDir having run.
        File cacheMp3Dir = new File(storageDir, ".selvivex/cacheMp3");
        if (!cacheMp3Dir.exists()) {
            cacheMp3Dir.mkdirs();
        }
        return cacheMp3Dir;
    }

    public static File getCacheRootDir() {
        File storageDir = getStorageDir();
        if (storageDir == null || !storageDir.isDirectory()) {
            return null;
        }
        // Image caches sit one level deeper, under .selvivex/cache/image, through
        // getImageCacheDir.
        File cacheDir = new File(storageDir, ".selvivex/cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getImageCacheDir() {
        File cacheRootDir = getCacheRootDir();
        if (cacheRootDir == null || !cacheRootDir.isDirectory()) {
            return null;
        }
        File imageCacheDir = new File(cacheRootDir, "image");
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
        return imageCacheDir;
    }

    public static File getSongCacheDir() {
        File appDir = getAppDir();
        if (appDir == null || !appDir.isDirectory()) {
            return null;
        }
        File songCacheDir = new File(appDir, "songcache");
        if (!songCacheDir.exists()) {
            songCacheDir.mkdirs();
        }
        return songCacheDir;
    }

    /**
     * Falls back to the internal files dir instead of returning null.
     */
    public static File getPicDir() {
        File storageDir = getStorageDir();
        if (storageDir == null || !storageDir.isDirectory()) {
            return LiveApplication.getInstance().getFilesDir();
        }
        File picDir = new File(storageDir, ".selvivex/pic");
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        return picDir;
    }

    /**
     * Null or empty input returns "" without hashing. Otherwise the UTF-8 bytes are hashed and
     * each digest byte becomes two lowercase hex digits, giving 32 characters for MD5.
     */
    public static final String md5Hex(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] resultBytes;
        try {
            resultBytes = md5(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            resultBytes = md5(str.getBytes());
        }

        StringBuilder md5String = new StringBuilder();
        for (byte outputByte : resultBytes) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so byte
            // 0x0a becomes "0a" rather than "a".
            md5String.append(Integer.toString((outputByte & 0xff) + 0x100, 16).substring(1));
        }
        return md5String.toString();
    }

    /**
     * Returns null instead of throwing when the MD5 algorithm is unavailable.
     */
    public static byte[] md5(byte[] source) {
        byte[] digestBytes = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(source);
            digestBytes = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digestBytes;
    }

    public enum ObservableFileState {
        COMPLETED
    }

    /**
     * Encodes the platform-default bytes with the URL_SAFE flag, and uses Base64Utils when that
     * class cannot be loaded.
     */
    public static String encodeBase64Url(String original) {
        String base64Url;
        byte[] originalByte = original.getBytes();
        try {
            base64Url = Base64.encodeToString(originalByte, Base64.URL_SAFE);
        } catch (NoClassDefFoundError e) {
            base64Url = Base64Utils.encode(originalByte);
        }

        // These replacements map standard-alphabet characters to URL-safe ones and remove padding,
        // line breaks and spaces. For example, "a" encodes to "YQ==\n" with URL_SAFE and ends as
        // "YQ".
        base64Url = base64Url.replaceAll("\\+", "-");
        base64Url = base64Url.replaceAll("/", "_");
        base64Url = base64Url.replaceAll("=", "");
        base64Url = base64Url.replaceAll("\r", "");
        base64Url = base64Url.replaceAll("\n", "");
        base64Url = base64Url.replaceAll(" ", "");
        return base64Url;
    }

    /**
     * Builds on getStorageDir and places tmp under .selvivex; it falls back to the internal files
     * dir instead of returning null.
     */
    public static File getTmpDir() {
        File appDir = getStorageDir();
        if (appDir == null || !appDir.isDirectory()) {
            return LiveApplication.getInstance().getFilesDir();
        }
        File tmpDir = new File(appDir, ".selvivex/tmp");
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        return tmpDir;
    }

    /**
     * The name is StringUtils.md5Hex of "init_config" followed by the current user id, so each
     * user gets a separate file. A current user must exist, because its id is read directly.
     */
    public static File getInitConfigFile() {
        File dataDir = KTVUtility.getDataDir();
        if (dataDir == null) {
            dataDir = LiveApplication.getInstance().getFilesDir();
        }
        // Creates the folder when it is missing, for example when the internal fallback was taken
        // or an earlier mkdirs failed.
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        String fileName = StringUtils.md5Hex("init_config" + UserSessionManager.getCurrentUser().getUserId());
        return new File(dataDir, fileName);
    }

    /**
     * Resolves to record/current under the app folder, and falls back to the internal files dir
     * when the record folder is unusable.
     */
    public static File getCurrentDir() {
        File recordDir = KTVUtility.getRecordDir();
        if (recordDir == null || !recordDir.isDirectory()) {
            return LiveApplication.getInstance().getFilesDir();
        }
        File currentDir = new File(recordDir, "current");
        if (!currentDir.exists()) {
            currentDir.mkdirs();
        }
        return currentDir;
    }

    /**
     * Prepends a fixed salt and hashes with Md5Util, which encodes the string with the default
     * charset rather than UTF-8 as md5Hex above does.
     */
    public static String saltedMd5Hex(String string) {
        String salt = "SALT_PLACEHOLDER";
        return Md5Util.md5Hex(salt + string);
    }
}
