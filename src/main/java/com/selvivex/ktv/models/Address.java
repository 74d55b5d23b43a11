/*
 * Gson-mapped postal address. The JSON key consignee fills name; the other fields use their own
 * names as keys.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {
    public String phone;
    @SerializedName("consignee")
    public String name;
    public String zipcode;
    private int isdefault;
    public int addressid;
    public int province;
    public String city;
    public String address;

    public int getIsdefault() {
        return isdefault;
    }

    /**
     * Only the value 1 counts as default, so any other number, including 0 from a missing key, is
     * false.
     */
    public boolean isDefault() {
        return isdefault == 1;
    }

    public String getAddress() {
        // Joins address, city and zipcode with "; ". A null part is printed as the text null.
        return address + "; " + city + "; " + zipcode;
    }
}
