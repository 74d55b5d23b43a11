/*
 * Holds one multipart POST parameter as a public content type and value pair, and the one-argument
 * constructor defaults the type to plain text.
 */
package com.android.volley.toolbox.multipart;

/**
 * 支持以multipart POST请求的参数
 **/
public class MultiPartParam {
    private String CONTENTTYPE = "text/plain;";
    public String contentType, value;

    public MultiPartParam(String value) {
        this.contentType = this.CONTENTTYPE;
        this.value = value;
    }

    public MultiPartParam(String contentType, String value) {
        this.contentType = contentType;
        this.value = value;
    }
}
