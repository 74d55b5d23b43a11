/*
 * Upload target details read from JSON: the bucket, endpoint and region of the storage, a list of
 * object names, a list of upload URLs, and an UploadParams value under awstoken. All getters
 * return the stored values as they are.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotosInfo implements Serializable {
    @SerializedName(value = "bucket")
    private String bucket;
    @SerializedName(value = "endpoint")
    private String endpoint;
    @SerializedName(value = "region")
    private String region;
    /**
     * Both lists are null when their keys are absent, and the getters pass that null on.
     */
    @SerializedName(value = "photoobs")
    private List<String> photoobs;
    @SerializedName(value = "upUrls")
    private List<String> upUrls;

    /**
     * Has no name annotation, so Gson matches the JSON key awstoken.
     */
    private UploadParams awstoken;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<String> getPhotoobs() {
        return photoobs;
    }

    public void setPhotoobs(List<String> photoobs) {
        this.photoobs = photoobs;
    }

    public UploadParams getAwstoken() {
        return awstoken;
    }

    public void setAwstoken(UploadParams awstoken) {
        this.awstoken = awstoken;
    }

    public List<String> getUpUrls() {
        return upUrls;
    }

    public void setUpUrls(List<String> upUrls) {
        this.upUrls = upUrls;
    }

    /**
     * Leaves out upUrls and awstoken, so neither appears in the text this returns.
     */
    @Override
    public String toString() {
        return "PhotosInfo{" +
                "bucket='" + bucket + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", region='" + region + '\'' +
                ", photoobs=" + photoobs +
                '}';
    }
}
