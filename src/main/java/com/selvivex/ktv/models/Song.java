/*
 * Song model parsed by Gson that also locates the song's downloaded files in a per-song cache
 * folder. Each of the mp3, music and zrc URLs becomes a path built from cacheDir, then exid or
 * songid as a subfolder, then the last URL segment. isDataReady checks that those files exist. A
 * shared CLEAR instance with id -1 stands for the voice-only choice and is always ready. Equality
 * and hashing use songid alone.
 */
package com.selvivex.ktv.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.utils.HostUtils;
import com.selvivex.sing.R;

import java.io.File;
import java.io.Serializable;

public class Song implements Serializable {

    private static final long serialVersionUID = 1151935723556417191L;

    private static final String CLEAR_SONG_EXID = "ffffffff-ffff-ffff-ffff-ffffffffffff";
    private static final int CLEAR_SONG_ID = -1;
    /**
     * Built at class load. The static block below fills it after this initializer runs, in textual
     * order, and reads a localized string for its name at that point.
     */
    public  static       Song   CLEAR          = new Song();

    static {
        CLEAR.setSongId(CLEAR_SONG_ID);
        CLEAR.setExid(CLEAR_SONG_EXID);
        CLEAR.setAccompanymax(1f);
        CLEAR.setName(LocaleUtils.getString(R.string.Sing_Original_VoiceOnly));
    }

    @SerializedName(value = "songid")
    private long    songid;
    @SerializedName(value = "exid")
    private String  exid;
    @SerializedName(value = "ishighlight")
    private int     ishighlight;
    @SerializedName(value = "name")
    private String  name;
    @SerializedName(value = "artist")
    private String  artist;
    @SerializedName(value = "mp3")
    private String  mp3;
    @SerializedName(value = "music")
    private String[] music;
    @SerializedName(value = "zrc")
    private String zrc;
    @SerializedName(value = "uploader")
    private String  uploader;
    @SerializedName(value = "uploader_name")
    private String  uploader_name;
    @SerializedName(value = "uploader_photo")
    private String  uploader_photo;
    @SerializedName(value = "size")
    private String size;
    @SerializedName(value = "icon")
    private String  icon;
    private int    count;
    @SerializedName(value = "accompanymax")
    private float  accompanymax;

    public long getSongId() {
        return songid;
    }

    public void setSongId(long songid) {
        this.songid = songid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String[] getMusic() {
        return music;
    }

    public void setMusic(String[] music) {
        this.music = music;
    }

    public String getZrc() {
        return zrc;
    }

    public void setZrc(String zrc) {
        this.zrc = zrc;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getUploader_name() {
        return uploader_name;
    }

    public void setUploader_name(String uploader_name) {
        this.uploader_name = uploader_name;
    }

    public String getUploader_photo() {
        return uploader_photo;
    }

    public void setUploader_photo(String uploader_photo) {
        this.uploader_photo = uploader_photo;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * A stored value of 0 or below is overwritten in the field with 1 before returning, so the
     * replacement persists for later reads. For example, -0.5 becomes 1, while 0.8 stays 0.8.
     */
    public float getAccompanymax() {
        if (accompanymax <= 0) {
            accompanymax = 1;
        }
        return accompanymax;
    }

    public void setAccompanymax(float accompanymax) {
        this.accompanymax = accompanymax;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Two songs with the same songid are equal even when their name, URLs or exid differ, which
     * matches hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Song song = (Song) o;

        return songid == song.songid;

    }

    /**
     * Folds the 64-bit id into 32 bits. For example, songid 0x100000005 gives 0x100000005 ^ 0x1 =
     * 0x100000004, which casts to int 4.
     */
    @Override
    public int hashCode() {
        return (int) (songid ^ (songid >>> 32));
    }

    public long getSongid() {
        return songid;
    }

    public void setSongid(long songid) {
        this.songid = songid;
    }

    public String getExid() {
        return exid;
    }

    public void setExid(String exid) {
        this.exid = exid;
    }

    public int getIshighlight() {
        return ishighlight;
    }

    public void setIshighlight(int ishighlight) {
        this.ishighlight = ishighlight;
    }

    /**
     * Root folder for downloads. It must be set through setCacheDir before the path getters run
     * for paths to land under it. With null, File treats the subfolder as a path relative to the
     * working directory.
     */
    protected String cacheDir;

    /**
     * Returns the text after the last slash. Returns null for a null URL, a URL with no slash, or
     * one ending in a slash. For example, "a/b/c.zrc" gives "c.zrc" and "a/b/" gives null.
     */
    protected String extraFileNameFromUrl(String url) {
        String fileName = null;
        if (url == null) {
            return null;
        } else {
            int pos = url.lastIndexOf("/");
            if (pos != -1 && pos != url.length() - 1) {
                fileName = url.substring(pos + 1, url.length());
                return fileName;
            } else {
                return null;
            }
        }
    }

    /**
     * Uses exid as the subfolder and falls back to songid when exid is null or empty. It creates
     * that folder if it is missing, so even an existence check has this side effect. For example,
     * cacheDir "/c", exid "e1" and URL "x/y.mp3" give "/c/e1/y.mp3".
     */
    private String getFilePath(String url) {
        String fileName = extraFileNameFromUrl(url);
        if (fileName == null) {
            return null;
        }

        String songDir = this.exid;

        if (TextUtils.isEmpty(songDir)) {
            songDir = String.valueOf(this.songid);
        }

        File file = new File(cacheDir, songDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + File.separator + fileName;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getMp3FilePath() {
        return getFilePath(mp3);
    }

    /**
     * The music URL is whichever element HostUtils.pickHost returns from the array.
     */
    public String getMusicFilePath() {
        return getFilePath(HostUtils.pickHost(music));
    }

    public String getZrcFilePath() {
        return getFilePath(zrc);
    }

    public boolean isClear() {
        return songid == CLEAR_SONG_ID;
    }

    /**
     * A file counts as missing only when its path could be derived and no file exists there. A
     * null URL, or one ending in a slash, means nothing to check. Checks run in the order mp3,
     * zrc, music and stop at the first absent file.
     */
    public boolean isDataReady() {
        if (isClear()) {
            return true;
        }
        String mp3Path = getMp3FilePath();
        if (mp3Path != null) {
            boolean exists = new File(mp3Path).exists();
            if (!exists) {
                return false;
            }
        }

        String zrcPath = getZrcFilePath();
        if (zrcPath != null) {
            boolean exists = new File(zrcPath).exists();
            if (!exists) {
                return false;
            }
        }

        String musicPath = getMusicFilePath();
        if (musicPath != null) {
            boolean exists = new File(musicPath).exists();
            if (!exists) {
                return false;
            }
        }

        return true;
    }
}
