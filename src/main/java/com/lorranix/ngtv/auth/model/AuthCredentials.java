/*
 * Holds the uniq and token pair. The nested Gson-based strategy lets a preference store save and
 * load it as JSON.
 */
package com.lorranix.ngtv.auth.model;

import com.google.gson.Gson;

import io.storage.preferences.core.base.store.SerializationStrategy;

public class AuthCredentials {
    private String uniq;
    private String token;

    public AuthCredentials(String uniq, String token) {
        this.uniq = uniq;
        this.token = token;
    }

    /**
     * After this, both fields are null, so isValid returns false.
     */
    public void clear() {
        uniq = null;
        token = null;
    }

    public boolean isValid() {
        // Both values must be non-null and non-empty; for example, uniq "u1" with token "" is
        // invalid.
        return uniq != null && !uniq.isEmpty() && token != null && !token.isEmpty();
    }

    public String getUniq() {
        return uniq;
    }

    public String getToken() {
        return token;
    }

    /**
     * serialize() delegates to toJson and deserialize() to fromJson.
     */
    public static class CredentialsSerializer implements SerializationStrategy<AuthCredentials> {

        /**
         * One Gson instance is kept per serializer and reused for both directions.
         */
        private Gson gson = new Gson();

        @Override
        public String serialize(AuthCredentials object) {
            return toJson(object);
        }

        @Override
        public AuthCredentials deserialize(String s) {
            return fromJson(s);
        }

        public String toJson(AuthCredentials authResponse) {
            return gson.toJson(authResponse);
        }

        public AuthCredentials fromJson(String s) {
            return  gson.fromJson(s, AuthCredentials.class);
        }
    }
}
