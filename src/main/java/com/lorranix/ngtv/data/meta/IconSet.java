/*
 * Holds the icon URLs of a category as parsed from JSON, keeping only the standard-definition URL
 * under "sd", which Category returns as its icon URL.
 */
package com.lorranix.ngtv.data.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IconSet {

    @SerializedName("sd")
    @Expose
    private String sdUrl;

    public String getSdUrl() {
        return sdUrl;
    }

    @Override
    public String toString() {
        return "IconSet{" +
                ", sd='" + sdUrl + "'" +
                '}';
    }
}
