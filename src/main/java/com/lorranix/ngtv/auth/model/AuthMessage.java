/*
 * Gson model of a server message with a name, phone text and url.
 */
package com.lorranix.ngtv.auth.model;

import com.google.gson.annotations.SerializedName;

public class AuthMessage {
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String[] getPhones(){
        if (phone != null) {
            // Splits only on a comma followed by a space, so "1, 2" gives two entries but "1,2"
            // stays one. Returns null when no phone was sent.
            return phone.split(", ");
        }
        return null;
    }
}
