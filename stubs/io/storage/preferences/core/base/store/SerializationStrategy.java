package io.storage.preferences.core.base.store;

/**
 * Stand-in for the preference-store library: turns a value into the text that is stored, and
 * back.
 */
public interface SerializationStrategy<T> {
    String serialize(T value);

    T deserialize(String text);
}
