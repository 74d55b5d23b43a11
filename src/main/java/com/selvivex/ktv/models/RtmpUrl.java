/*
 * Holds an RTMP subscribe URL, publish URL and sig string, filled from JSON by Gson using the
 * @SerializedName keys and readable or replaceable through plain getters and setters.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtmpUrl implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable as long as field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = 6121086656464849563L;

	@SerializedName("subscribe_url")
	private String subscribe_url;
	
	@SerializedName("publish_url")
	private String publish_url;
	
	@SerializedName("sig")
	private String sig;

	public String getSubscribe_url() {
		return subscribe_url;
	}

	public void setSubscribe_url(String subscribe_url) {
		this.subscribe_url = subscribe_url;
	}

	public String getPublish_url() {
		return publish_url;
	}

	public void setPublish_url(String publish_url) {
		this.publish_url = publish_url;
	}

	public String getSig() {
		return sig;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}
}
