/*
 * Holds one package-private result string read from the JSON result key.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneCode implements Serializable {
    @SerializedName(value = "result")
    String result;

}
