/*
 * Describes a broadcast program as parsed from JSON with Gson: a description under "desc", a part
 * of it under "desc_part", and lists of posters and tags. With getters only, the fields come
 * solely from deserialization, and each stays null when its key is absent.
 */
package com.lorranix.ngtv.data.program;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramInfo {

    @Expose
    @SerializedName("desc")
    private String description;

    @Expose
    @SerializedName("desc_part")
    private String descriptionPart;

    @Expose
    @SerializedName("images")
    private List<ProgramPoster> images;

    @Expose
    @SerializedName("tags")
    private List<ProgramTag> tags;

    public String getDescription() {
        return description;
    }

    public String getDescriptionPart() {
        return descriptionPart;
    }

    public List<ProgramPoster> getImages() {
        return images;
    }

    public List<ProgramTag> getTags() {
        return tags;
    }
}
