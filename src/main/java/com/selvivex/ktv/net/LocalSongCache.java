/*
 * Lazily created singleton that tracks a fixed set of cache folders plus one log file, reports
 * their combined size, and clears them in two steps. renameForDeletion first moves each existing
 * entry aside under a name ending in .del. deleteMarked later removes every .del entry found
 * beside the listed paths. After the first step the listed paths are free, and the recursive
 * delete runs only in the second call.
 */
package com.selvivex.ktv.net;

import com.android.volley.misc.Utils;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.KTVUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 缓存管理
 */
public class LocalSongCache {

    private static LocalSongCache instance = null;
    //路径列表
    private static final ArrayList<File> cacheDirs = new ArrayList<>();

    private LocalSongCache() {
        cacheDirs.add(Utils.getDiskCacheDir(LiveApplication.getInstance(), "volley"));
        cacheDirs.add(Utils.getDiskCacheDir(LiveApplication.getInstance(), "images"));
        cacheDirs.add(KTVUtility.getImageCacheDir());
        cacheDirs.add(KTVUtility.getTmpDir());
        cacheDirs.add(KTVUtility.getSongDir());
        cacheDirs.add(KTVUtility.getSongCacheDir());
        cacheDirs.add(KTVUtility.getCacheMp3Dir());
        cacheDirs.add(KTVUtility.getCurrentDir());
        cacheDirs.add(KTVUtility.getVideoDir());
        cacheDirs.add(KTVUtility.getPageJsonDir());
        cacheDirs.add(new File(KTVUtility.getAppDir(), "songcache"));
        cacheDirs.add(new File(KTVUtility.getLogDir(), "player.log"));
    }

    public static synchronized LocalSongCache getInstance() {
        if (instance == null) {
            instance = new LocalSongCache();
        }
        return instance;
    }

    /**
     * Sums the byte sizes of all entries, with missing ones counting as 0, and formats the total
     * for display.
     */
    public String getTotalSize() {
        long size = 0;
        for (File d : cacheDirs) {
            size += sizeOf(d);
        }

        return DisplayUtils.formatFileSize(size);
    }

    public void renameForDeletion() {
        for (File file : cacheDirs) {
            if (file == null || !file.exists()) continue;

            // The millisecond timestamp keeps names apart when the same path is recreated and
            // marked again.
            String name = file.getAbsolutePath() + "." + System.currentTimeMillis() + ".del";
            file.renameTo(new File(name));
        }
    }

    public void deleteMarked() {
        CopyOnWriteArraySet<File> delDirs = new CopyOnWriteArraySet<>();

        for (File file : cacheDirs) {
            // Only entries that exist at call time cause their parent to be scanned. Every name
            // ending in .del in that parent is collected, not just the ones this class renamed.
            // The set stops a file from being added twice when several entries share a parent.
            if (file == null || !file.exists()) continue;
            File parent = file.getParentFile();
            if (parent != null) {
                File[] files = parent.listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if (f.getAbsolutePath().endsWith(".del")) {
                        delDirs.add(f);
                    }
                }
            }
        }

        for (File d : delDirs) {
            KtvLogger.info("need del file:" + d.getAbsolutePath());
            deleteRecursive(d);
        }
    }

    /**
     * 递归删除文件和文件夹
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) return;

        // Children are removed first because File.delete does not remove a directory that still
        // has contents.
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (File child : files) {
                deleteRecursive(child);
            }
            fileOrDirectory.delete();
        } else {
            fileOrDirectory.delete();
        }
    }

    /**
     * 递归计算文件或文件夹大小
     */
    private long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;

        long size = 0;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                size += sizeOf(child);
            }
        } else {
            size += file.length();
        }

        return size;
    }

}
