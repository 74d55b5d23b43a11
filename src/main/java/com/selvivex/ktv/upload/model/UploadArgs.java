/*
 * Abstract contract for upload arguments: temporary credentials, an endpoint, an identifier and
 * the total number of bytes to send.
 */
package com.selvivex.ktv.upload.model;

public abstract class UploadArgs {

    public abstract String getAccessKeyId();

    public abstract String getAccessKeySecret();

    public abstract String getExpiration();

    public abstract String getSecurityToken();

    public abstract long getFileLength();

    public abstract String getId();

    public abstract String getEndpoint();
}
