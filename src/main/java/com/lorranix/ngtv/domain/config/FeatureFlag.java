/*
 * Names one remote config key. isEnabled looks the key up in the application-wide ConfigManager on
 * every call, so it always reflects the currently active config.
 */
package com.lorranix.ngtv.domain.config;

import android.content.Context;

import com.lorranix.ngtv.NGTVApplication;

public class FeatureFlag {

    private final String key;

    private FeatureFlag(String key) {
        this.key = key;
    }

    public static FeatureFlag of(String key) {
        return new FeatureFlag(key);
    }

    public boolean isEnabled(Context context) {
        return NGTVApplication.getInstance().getConfigManager().getBoolean(key);
    }
}
