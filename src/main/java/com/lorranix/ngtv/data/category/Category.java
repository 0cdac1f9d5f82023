/*
 * Base model for channel categories, filled from JSON through the Gson field names or made
 * directly from a name by subclasses. A category carries a name, optional names per language, an
 * optional numeric id, an icon set for a remote icon and a local drawable resource id. Identity
 * comes from the id when one is set and otherwise from the name, while sorting compares localized
 * names.
 */
package com.lorranix.ngtv.data.category;

import com.google.gson.annotations.SerializedName;
import com.lorranix.ngtv.data.meta.IconSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

public abstract class Category implements Serializable, Comparable {
    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private Integer id;

    private int drawableResId;

    @SerializedName("icon")
    private IconSet iconSet;

    @SerializedName("names")
    private HashMap<String, String> names;


    public Category(){}

    public Category(String name){
        this.name = name;
        this.drawableResId = 0;
    }

    @Override
    public int compareTo(Object category) {
        // Throws ClassCastException for anything other than a Category, and orders by localized
        // name, not by id.
        return compareByName((Category) category);
    }

    public String getName() {
        // localized names are keyed by language, Ukrainian as "ua"
        if (null != this.names) {
            String language = Locale.getDefault().getLanguage();

            if ("uk".equals(language))
                language = "ua";

            if (this.names.containsKey(language)) {
                // This overwrites the stored name with the localized one, so later reads,
                // including toString, show the translated name.
                name = names.get(language);
            }
        }
        return name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIconUrl() {
        // Gives the standard-definition URL from the icon set, or null when the JSON had no icon.
        return this.iconSet != null ? this.iconSet.getSdUrl() : null;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public int compareByName(Category other) {
        return getName().compareTo(other.getName());
    }

    @Override
    public int hashCode() {
        // Follows equals: the hash of the id when it is set, else of the name, then times 31, so
        // two categories with id 5 both hash to 155.
        int result = getId() != null ? getId().hashCode() : getName().hashCode();
        result = 31 * result;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category that = (Category) o;

        if (getId() != null)
            return getId().equals(that.getId());

        // When this id is null, the other must also lack an id and have the same name, so a
        // category without an id never equals one that has an id.
        return that.getId() == null && getName().equals(that.getName());
    }

    @Override
    public String toString() {
        return "Category{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", drawableResId=" + drawableResId +
                ", iconSet='" + iconSet + "'" +
                ", names='" + names + "'" +
                '}';
    }
}
