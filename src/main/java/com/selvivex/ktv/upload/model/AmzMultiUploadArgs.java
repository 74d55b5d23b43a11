/*
 * Holds one shared set of temporary credentials plus a list of per-file upload targets, and splits
 * them into one AmzUploadArgs per file. The Gson field names map the credentials and the "photos"
 * list from JSON. Callers add targets with addFileBucket, may swap the files in place with
 * updateFiles, and then call generateAmzUploadArgs. getFileLength sums the current files' sizes
 * for the whole batch. When a target has its own UploadParams, those override the shared
 * credentials for that file only.
 */
package com.selvivex.ktv.upload.model;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.models.UploadParams;

import java.io.File;
import java.util.ArrayList;

public class AmzMultiUploadArgs extends UploadArgs {

    @SerializedName("AccessKeyId")
    private String accessKeyId;

    @SerializedName("AccessKeySecret")
    private String accessKeySecret;

    @SerializedName("Expiration")
    private String expiration;

    @SerializedName("SecurityToken")
    private String securityToken;

    @SerializedName("endpoint")
    private String endpoint;

    /**
     * Starts as an empty list, so addFileBucket and getFileLength work on an instance built with
     * new.
     */
    @SerializedName("photos")
    private ArrayList<FileBucket> fileBuckets = new ArrayList<>();

    /**
     * Has no SerializedName annotation, unlike the credential fields; it is set through setId and
     * returned by getId.
     */
    private String id;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void addFileBucket(String bucket, String object, String region, File file,
                              String uploadKey, String upUrl, UploadParams awsToken, int upLink) {
        fileBuckets.add(new FileBucket(bucket, object, region, file, uploadKey,
                upUrl, awsToken, upLink));
    }

    /**
     * Same as the eight-argument overload, except that it stores an empty upUrl, so the generated
     * args carry "" rather than null.
     */
    public void addFileBucket(String bucket, String object, String region, File file, String uploadKey,
                              UploadParams awsToken, int upLink) {
        fileBuckets.add(new FileBucket(bucket, object, region, file, uploadKey, "", awsToken, upLink));
    }

    /**
     * Replaces each target's file with the file at the same index and keeps its bucket, object and
     * credentials. If files is null or its size differs from the target count, nothing changes.
     * For example, two files for three targets leave all three targets untouched.
     */
    public void updateFiles(ArrayList<File> files) {
        if (files != null && files.size() == fileBuckets.size()) {
            for (int i = 0, len = files.size(); i < len; ++i) {
                FileBucket fileBucket = fileBuckets.get(i);
                fileBucket.file = files.get(i);
            }
        }
    }

    @Override
    public long getFileLength() {
        // File.length reports 0 for a file that does not exist, so a missing file adds nothing.
        // For example, files of 100 and 250 bytes give 350.
        long sum = 0;
        for (FileBucket fileBucket : fileBuckets) {
            sum += fileBucket.file.length();
        }

        return sum;
    }

    public AmzUploadArgs[] generateAmzUploadArgs() {
        // Makes one output per target, in the same order, so index i of the result matches the
        // i-th addFileBucket call.
        AmzUploadArgs[] amzUploadArgs = new AmzUploadArgs[fileBuckets.size()];
        for (int i = 0, len = fileBuckets.size(); i < len; i++) {
            FileBucket fileBucket = fileBuckets.get(i);

            amzUploadArgs[i] = new AmzUploadArgs();
            // Without a per-target token, the batch-wide credentials and endpoint are copied. With
            // a token, all five credential fields come from the token and are never mixed with the
            // batch values.
            if (fileBucket.awsToken == null) {
                amzUploadArgs[i].setAccessKeyId(accessKeyId);
                amzUploadArgs[i].setAccessKeySecret(accessKeySecret);
                amzUploadArgs[i].setExpiration(expiration);
                amzUploadArgs[i].setEndpoint(endpoint);
                amzUploadArgs[i].setSecurityToken(securityToken);
            } else {
                amzUploadArgs[i].setAccessKeyId(fileBucket.awsToken.getAccessKeyId());
                amzUploadArgs[i].setAccessKeySecret(fileBucket.awsToken.getAccessKeySecret());
                amzUploadArgs[i].setExpiration(fileBucket.awsToken.getExpiration());
                amzUploadArgs[i].setEndpoint(fileBucket.awsToken.getEndpoint());
                amzUploadArgs[i].setSecurityToken(fileBucket.awsToken.getSecurityToken());
            }
            // The location, file, key, URL and link fields always come from the target itself,
            // whichever credentials were chosen.
            amzUploadArgs[i].setBucket(fileBucket.bucket);
            amzUploadArgs[i].setObject(fileBucket.object);
            amzUploadArgs[i].setRegion(fileBucket.region);
            amzUploadArgs[i].setFile(fileBucket.file);
            amzUploadArgs[i].setUploadKey(fileBucket.uploadKey);
            amzUploadArgs[i].setUpUrl(fileBucket.upUrl);
            amzUploadArgs[i].setUpLink(fileBucket.mUpLink);
        }
        return amzUploadArgs;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * One upload target: its bucket, object and region, the file to send, and an optional token
     * that overrides the shared credentials. The outer class reads these fields directly.
     */
    private static class FileBucket {
        private String bucket;
        private String object;
        private String region;
        private File file;
        private String uploadKey;
        private String upUrl;
        private UploadParams awsToken;
        private int mUpLink;

        private FileBucket(String bucket, String object, String region, File file, String uploadKey,
                           String upUrl, UploadParams awsToken, int upLink) {
            this.bucket = bucket;
            this.object = object;
            this.region = region;
            this.file = file;
            this.uploadKey = uploadKey;
            this.upUrl = upUrl;
            this.awsToken = awsToken;
            this.mUpLink = upLink;
        }

        public FileBucket() {
        }
    }
}
