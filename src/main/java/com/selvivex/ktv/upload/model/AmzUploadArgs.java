package com.selvivex.ktv.upload.model;

import java.io.File;

/**
 * Arguments of one S3 upload: the temporary credentials, where the file goes (region, bucket,
 * object) and the file itself. uploadKey is the key the server handed out for this upload and
 * serves as its id; pic is the address the picture will have once uploaded.
 */
public class AmzUploadArgs extends UploadArgs {

    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String securityToken;
    private String endpoint;
    private String region;
    private String bucket;
    private String object;
    private File file;
    private String uploadKey;
    private String upUrl;
    private int upLink;
    private String pic;

    @Override
    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    @Override
    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    @Override
    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    @Override
    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    @Override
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

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }

    public int getUpLink() {
        return upLink;
    }

    public void setUpLink(int upLink) {
        this.upLink = upLink;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * The file's size in bytes; the file must be set.
     */
    @Override
    public long getFileLength() {
        return file.length();
    }

    @Override
    public String getId() {
        return uploadKey;
    }
}
