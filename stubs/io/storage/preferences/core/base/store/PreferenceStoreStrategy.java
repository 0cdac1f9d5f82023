package io.storage.preferences.core.base.store;

/**
 * Stand-in for the preference-store library: keeps one value under one key of a store, through
 * its serialization strategy.
 */
public class PreferenceStoreStrategy<T> {
    private final PreferenceStore store;
    private final SerializationStrategy<T> serializer;
    private final String key;

    public PreferenceStoreStrategy(PreferenceStore store, SerializationStrategy<T> serializer, String key) {
        this.store = store;
        this.serializer = serializer;
        this.key = key;
    }

    public void save(T value) {
        store.edit().putString(key, serializer.serialize(value)).apply();
    }

    /** The stored value, or null when none is stored. */
    public T restore() {
        String text = store.get().getString(key, null);
        return text == null ? null : serializer.deserialize(text);
    }

    public void clear() {
        store.edit().remove(key).apply();
    }
}
