/*
 * One program image from JSON, with a thumbnail URL under "thumb" and a main image URL under
 * "main".
 */
package com.lorranix.ngtv.data.program;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramPoster {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("thumb")
    private String thumbUrl;
    @Expose
    @SerializedName("main")
    private String mainUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    @Override
    public String toString() {
        return "ProgramPoster{" +
                "id=" + id +
                ", main=" + mainUrl +
                ", thumb=" + thumbUrl +
                '}';
    }
}
