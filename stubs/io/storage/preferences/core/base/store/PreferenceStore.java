package io.storage.preferences.core.base.store;

import android.content.SharedPreferences;

/**
 * Stand-in for the preference-store library (not served by any registry): a named
 * SharedPreferences file that PreferenceStoreStrategy keeps values in.
 */
public interface PreferenceStore {
    SharedPreferences get();

    SharedPreferences.Editor edit();
}
