/*
 * A single program tag from JSON, holding just the name under the "name" key.
 */
package com.lorranix.ngtv.data.program;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramTag {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
