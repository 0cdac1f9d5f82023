package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's start-up callback (not served by any registry).
 */
public interface InitializationCallback<T> {
    void success(T fabric);

    void failure(Exception exception);
}
