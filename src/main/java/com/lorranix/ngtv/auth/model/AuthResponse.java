/*
 * Gson model of the auth reply, which can arrive flat or with a nested success object. Getters for
 * uniq, token and message prefer the success values and fall back to top-level fields. Playlist,
 * EPG, CDN and promo data exist only inside success, so those getters return null without it. The
 * nested serializer converts the reply to and from JSON for the preference store.
 */
package com.lorranix.ngtv.auth.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.storage.preferences.core.base.store.SerializationStrategy;

public class AuthResponse {

    @Expose
    @SerializedName("error")
    private Integer errorCode;
    @Expose
    @SerializedName("error_msg")
    private String errorMessage;
    @Expose
    @SerializedName("uniq")
    private String uniq;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("message")
    private AuthMessage message;
    @Expose
    @SerializedName("trashed")
    private AuthType trashed;
    @Expose
    @SerializedName("success")
    private SuccessPayload success;

    public Integer getErrorCode() {
        return errorCode;
    }

    public boolean hasSuccess() {
        return success != null;
    }

    public String getUniq() {
        // This falls back to the top-level uniq only when success is absent. A success object with
        // a null uniq returns null, unlike getToken.
        return success != null ? success.getUniq() : uniq;
    }

    public String getToken() {
        // The token also falls back to the top-level value when success exists but carries no
        // token.
        return success != null && success.getToken() != null ? success.getToken() : token;
    }

    public AuthType getTrashed() {
        return trashed;
    }

    public AuthMessage getMessage() {
        // The order is: the promo message inside success, then the plain success message, then the
        // top-level message.
        return success != null && success.getMessage() != null ? success.getMessage() : message;
    }

    public String getPlaylistUrl() {
        return success != null ? success.getPlaylistUrl() : null;
    }

    public String getEpgUrl() {
        return success != null ? success.getEpgV3() : null;
    }

    public String getPlaylist() {
        return success != null ? success.getPlaylistName() : null;
    }

    public String getCustomCdn() {
        return success != null ? success.getCustomCdn() : null;
    }

    public PromoInfo getTrashedInfo() {
        return success != null ? success.getTrashed() : null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasTrashedInfo() {
        // This is true only when success is present and includes a trashed promo block.
        return hasSuccess() && success != null && success.getTrashed() != null;
    }

    /**
     * Fields of the nested success object. Every getter is a plain read except getMessage.
     */
    private class SuccessPayload {
        @Expose
        @SerializedName("uniq")
        private String uniq;
        @Expose
        @SerializedName("trashed")
        private PromoInfo trashed;
        @Expose
        @SerializedName("token")
        private String token;
        @Expose
        @SerializedName("epg_v3")
        private String epgV3;
        @Expose
        @SerializedName("playlist_url")
        private String playlistUrl;
        @Expose
        @SerializedName("playlist")
        private String playlistName;
        @Expose
        @SerializedName("custom_cdn")
        private String customCdn;
        @Expose
        @SerializedName("message")
        private AuthMessage message;

        String getPlaylistName() {
            return playlistName;
        }

        PromoInfo getTrashed() {
            return trashed;
        }

        String getUniq() {
            return uniq;
        }

        String getToken() {
            return token;
        }

        String getEpgV3() {
            return epgV3;
        }

        String getPlaylistUrl() {
            return playlistUrl;
        }

        String getCustomCdn() {
            return customCdn;
        }

        // The promo message takes precedence over the plain message
        public AuthMessage getMessage() {
            return getTrashed() != null && getTrashed().getMessage() != null ? getTrashed().getMessage() : message;
        }
    }

    /**
     * This uses the raw SerializationStrategy type, so serialize casts its Object to AuthResponse;
     * any other type throws ClassCastException. Each call creates a new Gson.
     */
    public static class AuthResponseSerializer implements SerializationStrategy {

        @Override
        public String serialize(Object object) {
            return toJson((AuthResponse) object);
        }

        @Override
        public Object deserialize(String s) {
            return fromJson(s);
        }

        public String toJson(AuthResponse authResponse) {
            return new Gson().toJson(authResponse);
        }

        public AuthResponse fromJson(String s) {
            return new Gson().fromJson(s, AuthResponse.class);
        }
    }
}
