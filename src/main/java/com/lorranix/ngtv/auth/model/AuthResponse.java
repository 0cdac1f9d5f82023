package com.lorranix.ngtv.auth.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Fields may arrive at the top level or inside "success". Most getters prefer the success payload
 * when it is present.
 */
public class AuthResponse {

    @a_2
    @c_2(a = "error")
    private Integer errorCode;
    @a_2
    @c_2(a = "error_msg")
    private String errorMessage;
    @a_2
    @c_2(a = "uniq")
    private String uniq;
    @a_2
    @c_2(a = "token")
    private String token;
    @a_2
    @c_2(a = "message")
    private AuthMessage message;
    @a_2
    @c_2(a = "trashed")
    private AuthType trashed;
    @a_2
    @c_2(a = "success")
    private SuccessPayload success;

    public Integer getErrorCode() {
        return errorCode;
    }

    public boolean hasSuccess() {
        return success != null;
    }

    /**
     * Unlike getToken, this has no fallback: if success is present without a uniq, the result is
     * null even when a top-level uniq exists.
     */
    public String getUniq() {
        return success != null ? success.getUniq() : uniq;
    }

    /**
     * The top-level token is used when there is no success payload or when its token is null.
     */
    public String getToken() {
        return success != null && success.getToken() != null ? success.getToken() : token;
    }

    public AuthType getTrashed() {
        return trashed;
    }

    /**
     * Precedence is the promo message inside success, then the success message, then the top-level
     * message.
     */
    public AuthMessage getMessage() {
        return success != null && success.getMessage() != null ? success.getMessage() : message;
    }

    /**
     * This and the following URL and playlist getters return null whenever the success payload is
     * absent.
     */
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
        // This is true only when a success payload exists and carries promo info.
        return hasSuccess() && success != null && success.getTrashed() != null;
    }

    private class SuccessPayload {
        @a_2
        @c_2(a = "uniq")
        private String uniq;
        @a_2
        @c_2(a = "trashed")
        private PromoInfo trashed;
        @a_2
        @c_2(a = "token")
        private String token;
        @a_2
        @c_2(a = "epg_v3")
        private String epgV3;
        @a_2
        @c_2(a = "playlist_url")
        private String playlistUrl;
        @a_2
        @c_2(a = "playlist")
        private String playlistName;
        @a_2
        @c_2(a = "custom_cdn")
        private String customCdn;
        @a_2
        @c_2(a = "message")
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
     * This is the serializer used by AuthResponseCache. A new converter is created on every call.
     */
    public static class AuthResponseSerializer implements b.a.a.a.a.f.f {

        @Override
        public String a(Object object) {
            return toJson((AuthResponse) object);
        }

        @Override
        public Object b(String s) {
            return fromJson(s);
        }

        public String toJson(AuthResponse authResponse) {
            return new com.google.b.e_2().a(authResponse);
        }

        public AuthResponse fromJson(String s) {
            return new com.google.b.e_2().a(s, AuthResponse.class);
        }
    }
}
