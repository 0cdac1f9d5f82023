/*
 * Holds one cached text entry tied to a playlist source and a key, with a display mode, a timeout
 * in seconds and a priority. The text itself is not stored: each call to getText asks the
 * TextSource for it. Entries are made either by the constructor or by the nested builder, and
 * expiry is measured from the second recorded at construction. The nested adapter turns entries
 * into JSON and back with Gson for the SerializationStrategy interface.
 */
package com.lorranix.ngtv.data.cache;

import io.storage.preferences.core.base.store.SerializationStrategy;

import com.google.gson.Gson;
import com.lorranix.ngtv.data.source.PlaylistSource;

public class CacheEntry {

    private final PlaylistSource source;
    private final String key;
    private final TextSource provider;
    private DisplayMode mode;
    private int timeout;
    private long createdAt;
    private int priority;

    public CacheEntry(PlaylistSource source, String key, TextSource provider, DisplayMode mode, int timeout, int priority) {
        this.source = source;
        this.key = key;
        this.provider = provider;
        this.mode = mode;
        this.timeout = timeout;
        // Creation time is kept in whole seconds, so getAge and isExpired compare seconds against
        // timeout.
        this.createdAt = System.currentTimeMillis() / 1000l;
        this.priority = priority;
    }

    public MutableText getText() {
        // The provider is asked on every call, so the result is whatever it hands back at that
        // moment.
        return provider.getText();
    }

    public PlaylistSource getSource() {
        return source;
    }

    public String getKey() {
        return key;
    }

    public DisplayMode getMode() {
        return mode;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getPriority() {
        return priority;
    }

    // a timeout of 0 means the entry never expires
    public boolean isExpired() {
        // With timeout 30, an entry created at second 1000 counts as expired from second 1030 on,
        // because the test is >=.
        return timeout != 0 && getAge() >= timeout;
    }

    // age in seconds
    public long getAge() {
        // Both times are cut to whole seconds, so the result can differ from the true elapsed time
        // by up to one second.
        return ((System.currentTimeMillis() / 1000) - createdAt);
    }

    public enum DisplayMode {
        FULL,
        BIG_PROMO,
        SMALL_PROMO,
        PAUSED,
    }

    public static class CacheEntryBuilder {
        private PlaylistSource source;
        private String key;
        private TextSource provider;
        /**
         * Defaults used when a setter is not called are FULL mode, timeout 0 (no expiry) and
         * priority 0, while source, key and provider stay null.
         */
        private DisplayMode mode = DisplayMode.FULL;
        private int timeout = 0;
        private int priority = 0;

        public CacheEntryBuilder setSource(PlaylistSource source) {
            this.source = source;
            return this;
        }

        public CacheEntryBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public CacheEntryBuilder setProvider(TextSource mutableTextProvider) {
            this.provider = mutableTextProvider;
            return this;
        }

        public CacheEntryBuilder setMode(DisplayMode mode) {
            this.mode = mode;
            return this;
        }

        public CacheEntryBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public CacheEntryBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public CacheEntry build() {
            // Each call makes a new entry with its own creation second, so one builder can yield
            // several entries with different ages.
            return new CacheEntry(source, key, provider, mode, timeout, priority);
        }
    }


    /**
     * Converts entries to and from JSON through the interface methods serialize and deserialize.
     */
    public static class CacheEntryAdapter implements SerializationStrategy {

        Gson gson;

        public CacheEntryAdapter() {
            gson = new Gson();
        }

        @Override
        public String serialize(Object o) {
            // The cast throws ClassCastException when the object is not a CacheEntry.
            return this.toJson((CacheEntry) o);
        }

        @Override
        public Object deserialize(String s) {
            return this.fromJson(s);
        }

        public String toJson(CacheEntry entry) {
            return gson.toJson(entry);
        }

        public CacheEntry fromJson(String json) {
            // Gson restores createdAt from the JSON too, so a reloaded entry keeps its original
            // age instead of starting again.
            return gson.fromJson(json, CacheEntry.class);
        }

    }

}
