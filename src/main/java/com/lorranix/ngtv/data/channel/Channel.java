/*
 * Represents a playable TV channel read from JSON, with name, stream link, logo, genre, id, type,
 * adult flag, key code and timeshift flag, plus local state such as favorite, block, aspect ratio,
 * list number and uid. Blocking joins an explicit flag with an adult lock that lifts once an adult
 * channel is marked unlocked. Identity falls back in order from id to url to name to number, and
 * hashCode follows the same order. A shared empty channel with id -1 serves as a placeholder for
 * isEmpty, and a nested comparator orders channels by numeric key code.
 */
package com.lorranix.ngtv.data.channel;

import com.google.gson.annotations.SerializedName;
import com.lorranix.ngtv.data.category.GenericCategory;

import java.io.Serializable;
import java.util.Comparator;

public class Channel implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("link")
    private String url;
    @SerializedName("logo")
    private String logo;
    @SerializedName("ganre")
    private GenericCategory category;
    @SerializedName("id")
    private Integer id;
    @SerializedName("type")
    private String type;
    @SerializedName("adult_only")
    private int adultOnly;
    @SerializedName("key")
    private String keycode;
    /**
     * Stays 0, which isTimeshift reads as off, when the JSON lacks the key, since Gson builds
     * through the no-arg constructor.
     */
    @SerializedName("timeshift")
    private int timeshift = 0;
    private int uid;
    private boolean favorite;
    private int aspectRatio;
    private int number;
    private boolean blocked;
    private boolean unlockedAdult;

    private static final Channel EMPTY_CHANNEL = new Channel("EMPTY", "EMPTY", "EMPTY", "EMPTY", "4:3", -1, "EMPTY", "EMPTY");

    public Channel() {
    }

    public Channel(String name, String url, String logo, String category, String aspectRatio, Integer id, String keycode, String type) {
        this.name = name;
        this.url = url;
        this.logo = logo;
        // The genre string is wrapped in a GenericCategory without an id, so such categories
        // compare by name.
        this.category = new GenericCategory(category);
        this.id = id;
        this.keycode = keycode;
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public GenericCategory getCategory() {
        return category;
    }

    public void setCategory(GenericCategory category) {
        this.category = category;
    }

    public String getKeycode() {
        return keycode;
    }

    public void setKeycode(String keycode) {
        this.keycode = keycode;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        // Falls back to "default" when no type was given.
        return this.type != null ? this.type : "default";
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isBlocked() {
        // True when blocked explicitly, or when the channel is adult-only and not yet unlocked, so
        // setBlocked(false) alone does not clear the adult lock.
        return blocked || isAdultLocked();
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isUnlockedAdult() {
        return this.unlockedAdult;
    }

    public void setUnlockedAdult(boolean unlockedAdult) {
        this.unlockedAdult = unlockedAdult;
    }

    public boolean isAdultOnly() {
        // Only the value 1 marks a channel as adult, and 0 or any other value counts as open.
        return adultOnly == 1;
    }

    private boolean isAdultLocked() {
        return isAdultOnly() && !unlockedAdult;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isTimeshift() {
        return timeshift == 1;
    }

    public void setTimeshift(int timeshift) {
        this.timeshift = timeshift;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel that = (Channel) o;

        // The first field set on this channel decides: with id 7 on both sides, urls and names are
        // ignored, and if this id is null but the other is 7, the two differ at once.
        if (this.id != null)
            return this.id.equals(that.id);

        if (that.id != null)
            return false;

        // The same rule applies to url and then to name, and only when all three are null on both
        // sides does the list number decide.
        if (this.url != null)
            return this.url.equals(that.url);

        if (that.url != null)
            return false;

        if (this.name != null)
            return this.name.equals(that.name);

        if (that.name != null)
            return false;

        return this.number == that.number;
    }

    @Override
    public int hashCode() {
        // Hash from the field that decides equals: id, else url, else name, else number.
        return id != null ? id.hashCode() : url != null ? url.hashCode() : name != null ? name.hashCode() : number;
    }

    @Override
    public String toString() {
        return "ChannelItem{" +
                "uid=" + uid +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", logo='" + logo + '\'' +
                ", category='" + category + '\'' +
                ", type='" + type + '\'' +
                ", favorite=" + favorite +
                ", aspectRatio=" + aspectRatio +
                ", number=" + number +
                ", keycode=" + keycode +
                ", blocked=" + blocked +
                '}';
    }

    public boolean isEmpty() {
        // This compares with equals, not by reference, so any channel whose id is -1 also counts
        // as empty.
        return this.equals(EMPTY_CHANNEL);
    }

    public static Channel getEmptyChannel() {
        return EMPTY_CHANNEL;
    }

    public static class KeycodeComparator {
        /**
         * Orders by key code read as an integer, so "3" comes before "12", while string order
         * would put "12" first.
         */
        public static final Comparator<Channel> BY_KEYCODE = (left, right) -> compareKeycodes(left, right);

        private static int compareKeycodes(Channel left, Channel right) {
            // parseInt throws NumberFormatException for a null or non-numeric key code, so every
            // compared channel needs a numeric one; for example "12" against "3" gives 9.
            return Integer.parseInt(left.keycode) - Integer.parseInt(right.keycode);
        }
    }
}
