/*
 * Holds what one share action needs: a fixed platform, title and content, share texts and files
 * keyed by option number, one shared local file, and the ids of the item being shared. Share
 * screens call isChannelAvailable with an option number to decide whether that channel has enough
 * material. buildRequest turns the same number into a share key and picks a server call by
 * platform that yields a share link. The object moves between screens as a Parcelable, and
 * writeToParcel and the Parcel constructor handle the same fields in the same order.
 */
package com.selvivex.ktv.social.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.UserSessionManager;

import io.reactivex.Single;

import java.io.File;

public class ShareContent implements Parcelable {
    /**
     * Chooses the endpoint in buildRequest. Values 1 to 6, 11 and 12 are handled, and any other
     * value makes buildRequest throw.
     */
    private final int platform;
    private final String title;
    private final String content;
    private String description;
    /**
     * Files per option, keyed by the same numbers isChannelAvailable takes. The Snapchat check and
     * needsDownload read from here; the single shared file is the separate file field.
     */
    private SparseArray<File> files = new SparseArray<>();
    /**
     * Share text per option. Every option except 8, 13 and 14 is reported unavailable when its
     * text here is null or empty.
     */
    private SparseArray<String> texts = new SparseArray<>();
    private String imageUrl;
    /**
     * The shared local file that fileExists checks for options 5, 7 and 8.
     */
    private File file;
    private boolean selectable;
    private String titleText;
    private int position;
    private int sourceId;
    private long sourceTime;
    /**
     * When true, Instagram and YouTube availability depend on the shared file existing instead of
     * on the per-option download check.
     */
    private boolean fileReady;
    private String workId;
    private int roomId;
    private int userId;
    private boolean published;
    private String shareUrl;
    /**
     * For platform 6, a non-empty value switches buildRequest from the puzzle link to a generic
     * page link; platform 12 always passes it.
     */
    private String customUrl;
    private boolean loading;
    private boolean video;
    private boolean audio;
    private String mediaUrl;
    private boolean privateContent;

    /**
     * Only the three final fields are set here. Everything else keeps Java defaults (null, 0,
     * false), with empty SparseArrays, until setters fill it.
     */
    public ShareContent(int platform, String title, String content) {
        this.platform = platform;
        this.title = title;
        this.content = content;
    }


    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected ShareContent(Parcel in) {
        platform = in.readInt();
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        files = in.readSparseArray(File.class.getClassLoader());
        texts = in.readSparseArray(String.class.getClassLoader());
        // File is Serializable, so the shared file comes back as its path, and a null file reads
        // back as null.
        file = (File) in.readSerializable();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        selectable = in.readByte() != 0;
        position = in.readInt();
        workId = in.readString();
        roomId = in.readInt();
        userId = in.readInt();
        shareUrl = in.readString();
        fileReady = in.readByte() != 0;
        published = in.readByte() != 0;
        titleText = in.readString();
        loading = in.readByte() != 0;
        description = in.readString();
        sourceTime = in.readLong();
        sourceId = in.readInt();
        customUrl = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel in) {
            return new ShareContent(in);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };

    public int getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String path) {
        this.imageUrl = path;
    }

    /**
     * Returns null when no file was stored for op. Because op is unboxed for the SparseArray
     * lookup, a null op throws.
     */
    public File getFileFor(Integer op) {
        return files.get(op);
    }

    public void putFileFor(Integer op, File file) {
        files.put(op, file);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getText(int op) {
        return texts.get(op);
    }

    public void putText(int op, String text) {
        texts.put(op, text);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * Compares the stored userId with the signed-in user. userId stays 0 unless setUserId or a
     * parcel set it.
     */
    public boolean isOwner() {
        return UserSessionManager.isMySelf(userId);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Options 13 and 14 are always available, and a number with no case, such as 4, never is. For
     * example, option 2 with text set and a non-empty imageUrl stays unavailable until
     * putFileFor(2, f) stores a file that exists on disk; with an empty imageUrl the text alone is
     * enough.
     */
    public boolean isChannelAvailable(int opton) {
        switch (opton) {
            case 1:
                return hasFacebookText();
            case 2:
                return hasTwitterText();
            case 3:
                // Copy link needs only its own text, like the options that go through hasTextFor.
                return !TextUtils.isEmpty(getText(opton));
            case 5:
                return hasInstagramContent();
            case 6:
                return hasSnapchatFile();
            case 7:
                return hasYoutubeContent();
            case 8:
                return hasFileContent();
            case 9:
                return hasTextFor(opton);
            case 12:
                return hasWhatsappText();
            case 10:
                return hasTextFor(opton);
            case 11:
                return hasTextFor(opton);
            case 15:
                return hasTextFor(opton);
            case 13:
                return true;
            case 14:
                return true;
        }
        return false;
    }

    private boolean hasFacebookText() {
        return !TextUtils.isEmpty(getText(1));
    }

    private boolean hasTextFor(int opton) {
        return !TextUtils.isEmpty(getText(opton));
    }

    /**
     * Snapchat needs both its text and its own per-option file on disk. The shared file field is
     * not consulted.
     */
    private boolean hasSnapchatFile() {
        boolean hasContent = !TextUtils.isEmpty(getText(6));
        if (!hasContent)
            return false;
        File file = getFileFor(6);
        return file != null && file.exists();
    }

    /**
     * With fileReady set, the shared file must exist. Otherwise availability depends on
     * needsDownload(5). Example: text set, fileReady false and imageUrl empty makes the option
     * available.
     */
    private boolean hasInstagramContent() {
        boolean hasContent = !TextUtils.isEmpty(getText(5));
        if (!hasContent)
            return false;
        if (fileReady) {
            return fileExists();
        }
        return !needsDownload(5);
    }

    /**
     * YouTube is available only after fileReady is set and the shared file exists; text alone is
     * never enough.
     */
    private boolean hasYoutubeContent() {
        boolean hasContent = !TextUtils.isEmpty(getText(7));
        if (!hasContent)
            return false;
        if (fileReady) {
            return fileExists();
        }
        return false;
    }

    private boolean hasFileContent() {
        return fileExists();
    }

    /**
     * Twitter needs its text, plus its per-option file whenever an image URL is set.
     */
    private boolean hasTwitterText() {
        boolean hasContent = !TextUtils.isEmpty(getText(2));
        if (!hasContent)
            return false;
        return !needsDownload(2);
    }

    // An image is expected but the local file for this option is missing.
    private boolean needsDownload(Integer op) {
        File file = files.get(op);
        // Returns false whenever imageUrl is null or empty, so shares without an image never wait
        // on a file.
        return !TextUtils.isEmpty(imageUrl) && (file == null || !file.exists());
    }

    private boolean hasWhatsappText() {
        return !TextUtils.isEmpty(getText(12));
    }

    /**
     * Returns false when no shared file was set, instead of dereferencing null.
     */
    private boolean fileExists() {
        boolean exists = false;
        if (file != null) {
            exists = file.exists();
        }
        return exists;
    }

    public boolean isFileReady() {
        return fileReady;
    }

    public void setFileReady(boolean fileReady) {
        this.fileReady = fileReady;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    /**
     * First maps option to its share key, then picks the API call from platform, reading ids from
     * fields, so those fields must be set beforehand. Platforms 4 and 5 ignore the key. An
     * unhandled platform throws a RuntimeException at call time rather than returning a failing
     * Single.
     */
    public Single<String> buildRequest(int option) {
        String key = getShareKey(option);
        Single<String> source;
        if (platform == 1) {
            source = ApiServices.liveApi().getShareLiveUrl(roomId, userId, key);
        } else if (platform == 3) {
            source = ApiServices.competitionApi().getShareCompUrl(shareUrl, key);
        } else if (platform == 2) {
            source = ApiServices.workApi().getShareUrl(workId, key);
        } else if (platform == 4) {
            source = ApiServices.userInfoApi().getSharePersonalUrl();
        } else if (platform == 5) {
            source = ApiServices.workApi().genPlaylistShare(sourceTime);
        } else if (platform == 6) {
            // A non-empty customUrl takes priority; a null or empty one falls back to the puzzle
            // link.
            if (!TextUtils.isEmpty(customUrl)) {
                source = ApiServices.userInfoApi().getCommonH5ShareUrl(customUrl, key);
            } else {
                source = ApiServices.userInfoApi().getSharePuzzleUrl(key);
            }
        } else if (platform == 11) {
            source = ApiServices.partyRoomApi().genPartyShareUrl(sourceId, key);
        } else if (platform == 12) {
            source = ApiServices.userInfoApi().getCommonH5ShareUrlWithSession(customUrl, key, roomId);
        } else {
            throw new RuntimeException("prepareUrl error!");
        }

        return source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * This flag, audio, mediaUrl and privateContent are kept in memory only; they are not
     * parcelled.
     */
    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setPrivate(boolean privateContent) {
        this.privateContent = privateContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with the Parcel constructor. A new field must be
     * written and read at the same position in both, or every later field reads the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(platform);
        out.writeString(title);
        out.writeString(content);
        out.writeString(imageUrl);
        out.writeSparseArray(files);
        out.writeSparseArray(texts);
        out.writeSerializable(file);
        out.writeByte((byte) (selectable ? 1 : 0));
        out.writeInt(position);
        out.writeString(workId);
        out.writeInt(roomId);
        out.writeInt(userId);
        out.writeString(shareUrl);
        out.writeByte((byte) (fileReady ? 1 : 0));
        out.writeByte((byte) (published ? 1 : 0));
        out.writeString(titleText);
        out.writeByte((byte) (loading ? 1 : 0));
        out.writeString(description);
        out.writeLong(sourceTime);
        out.writeInt(sourceId);
        out.writeString(customUrl);
    }

    /**
     * Turns an option number into the key sent with the share request. Options without a case,
     * such as 8, 13 and 14, get the default.
     */
    private String getShareKey(int option) {
        switch (option) {
            case 1:
                return "fb";
            case 9:
                return "Message";
            case 5:
                return "instagram";
            case 15:
                return "More";
            case 11:
                return "CopyText";
            case 10:
                return "Email";
            case 6:
                return "snapchat";
            case 12:
                return "whatsapp";
            case 2:
                return "twtr";
            case 7:
                return "youtube";
            case 3:
                return "url";
            default:
                return "";
        }
    }

}
