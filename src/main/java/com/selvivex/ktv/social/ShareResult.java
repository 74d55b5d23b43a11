/*
 * Carries a share outcome, a post id and a platform string, between components as a Parcelable,
 * and is assembled through a small builder.
 */
package com.selvivex.ktv.social;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareResult implements Parcelable {
    private String postId;
    private String platform;

    private ShareResult() {
    }

    public static final Creator<ShareResult> CREATOR = new Creator<ShareResult>() {
        @Override
        public ShareResult createFromParcel(Parcel in) {
            return new ShareResult(in);
        }

        @Override
        public ShareResult[] newArray(int size) {
            return new ShareResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written and read in the same order, postId then platform, so both methods
        // must change together.
        dest.writeString(postId);
        dest.writeString(platform);
    }

    protected ShareResult(Parcel in) {
        postId = in.readString();
        platform = in.readString();
    }

    public static class ShareResultBuilder {
        /**
         * The setters change this one instance and build returns it, so setter calls made after
         * build also change a result already handed out.
         */
        private ShareResult result;

        public ShareResultBuilder() {
            this.result = new ShareResult();
        }

        public ShareResultBuilder setPostId(String postId) {
            this.result.postId = postId;
            return this;
        }

        public ShareResultBuilder setPlatform(String platform) {
            this.result.platform = platform;
            return this;
        }

        public ShareResult build() {
            return this.result;
        }
    }
}
