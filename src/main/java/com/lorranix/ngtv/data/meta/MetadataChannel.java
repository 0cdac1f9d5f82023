/*
 * Plain record of flags for one channel: favorite, blocked, aspect ratio and adult, plus its own
 * uid. Its uid, favorite, blocked and aspect ratio fields mirror the same local state on Channel.
 * Its channel id and url are the two values Channel.equals checks first to identify a channel. It
 * has no logic beyond getters, setters and toString.
 */
package com.lorranix.ngtv.data.meta;

public class MetadataChannel {

    private int uid;

    /**
     * Boxed so it can be null, like the id on Channel, in which case the url is the identifying
     * value.
     */
    private Integer channelId;
    private String channelUrl;
    private boolean favorite;
    private boolean blocked;
    /**
     * Plain int, matching the aspect ratio field on Channel.
     */
    private int aspectRatio;
    private boolean adult;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    @Override
    public String toString() {
        return "MetadataChannel{" +
                "uid=" + uid +
                ", channelId=" + channelId +
                ", channelUrl='" + channelUrl + '\'' +
                ", favorite=" + favorite +
                ", blocked=" + blocked +
                ", aspectRatio=" + aspectRatio +
                '}';
    }
}
