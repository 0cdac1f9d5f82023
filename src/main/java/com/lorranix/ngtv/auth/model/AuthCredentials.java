package com.lorranix.ngtv.auth.model;

public class AuthCredentials {
    private String uniq;
    private String token;

    public AuthCredentials(String uniq, String token) {
        this.uniq = uniq;
        this.token = token;
    }

    public void clear() {
        uniq = null;
        token = null;
    }

    /**
     * Both fields must be non-null and non-empty, so this is always false after clear().
     */
    public boolean isValid() {
        return uniq != null && !uniq.isEmpty() && token != null && !token.isEmpty();
    }

    public String getUniq() {
        return uniq;
    }

    public String getToken() {
        return token;
    }

    /**
     * a() delegates to toJson and b() to fromJson. a() casts its argument, so anything other than
     * AuthCredentials throws ClassCastException.
     */
    public static class CredentialsSerializer implements b.a.a.a.a.f.f {

        private com.google.b.e_2 gson = new com.google.b.e_2();

        @Override
        public String a(Object object) {
            return toJson((AuthCredentials) object);
        }

        @Override
        public Object b(String s) {
            return fromJson(s);
        }

        public String toJson(AuthCredentials authResponse) {
            return gson.a(authResponse);
        }

        public AuthCredentials fromJson(String s) {
            return  gson.a(s, AuthCredentials.class);
        }
    }
}
