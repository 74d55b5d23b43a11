/*
 * Upload credentials and target read from JSON: Gson fills the access key pair, expiry, security
 * token, bucket, object, endpoint and region, plus work, duet, photo and gif details. Most values
 * are plain strings with getters, and only some have setters. headphoto, pic, gif and upUrl have
 * no SerializedName, so they map by field name. isUploaded is the one derived check.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadParams implements Serializable {
    private static final long serialVersionUID = -4364444071840556949L;

    @SerializedName(value = "photos")
    private PhotosInfo photos;
    /**
     * These capitalized fields spell their JSON keys exactly, and the setters assign them without
     * this because the parameter names start lower-case.
     */
    @SerializedName(value = "AccessKeyId")
    private String AccessKeyId;
    @SerializedName(value = "AccessKeySecret")
    private String AccessKeySecret;
    @SerializedName(value = "Expiration")
    private String Expiration;
    /**
     * Reads either the SecurityToken key or uptoken; when Gson writes the object, it uses
     * SecurityToken.
     */
    @SerializedName(value = "SecurityToken", alternate = "uptoken")
    private String SecurityToken;
    @SerializedName(value = "bucket")
    private String bucket;
    @SerializedName(value = "object")
    private String object;
    @SerializedName(value = "endpoint")
    private String endpoint;
    @SerializedName(value = "workid")
    private String workid;

    @SerializedName(value = "region")
    private String region;
    /**
     * Kept as a raw string; isUploaded below is the only place it is interpreted.
     */
    @SerializedName(value = "uploaded")
    private String uploaded;
    @SerializedName(value = "duetid")
    private String duetid;
    /**
     * This field has no SerializedName and no setter, so only a JSON key spelled headphoto fills
     * it.
     */
    private String headphoto;
    /**
     * Read from the JSON key named key and exposed as getUploadKey; it has no setter, so only
     * deserialization sets it.
     */
    @SerializedName(value = "key")
    private String uploadKey;

    /**
     * 上传地址
     */
    private String upUrl;

    public PhotosInfo getPhotos() {
        return photos;
    }

    public void setPhotos(PhotosInfo photos) {
        this.photos = photos;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUploaded() {
        return uploaded;
    }
    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
    }
    /**
     * True only for exactly "1"; null, "0", "true" or " 1" all read as not uploaded.
     */
    public boolean isUploaded() {
        return "1".equals(uploaded);
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getDuetid() {
        return duetid;
    }

    public Gif getGif() {
        return gif;
    }

    /**
     * gif and pic map by field name; gif has no setter, while pic has one.
     */
    private Gif gif;
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    private String pic;

    public String getUploadKey() {
        return uploadKey;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }

    /**
     * Lists all seventeen instance fields in a fixed order. A null field prints as the text null,
     * and photos and gif print through their own toString.
     */
    @Override
    public String toString() {
        return "UploadParams{" +
                "AccessKeyId='" + AccessKeyId + '\'' +
                ", AccessKeySecret='" + AccessKeySecret + '\'' +
                ", Expiration='" + Expiration + '\'' +
                ", SecurityToken='" + SecurityToken + '\'' +
                ", bucket='" + bucket + '\'' +
                ", object='" + object + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", region='" + region + '\'' +
                ", photos=" + photos +
                ", workid='" + workid + '\'' +
                ", duetid='" + duetid + '\'' +
                ", uploaded='" + uploaded + '\'' +
                ", headphoto='" + headphoto + '\'' +
                ", pic='" + pic + '\'' +
                ", uploadKey='" + uploadKey + '\'' +
                ", upUrl='" + upUrl + '\'' +
                ", gif=" + gif +
                '}';
    }
}
