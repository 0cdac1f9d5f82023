package com.lorranix.ngtv.domain.config;

/**
 * Read-only boolean config lookup by key, plus a callback for remote config updates.
 */
public interface ConfigManager {

    void addUpdateListener(UpdateListener listener);
    boolean getBoolean(String key);

    interface UpdateListener {
        void onRemoteConfigUpdated();
    }
}
