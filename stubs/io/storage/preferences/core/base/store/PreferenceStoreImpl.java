package io.storage.preferences.core.base.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the preference-store library: the store over the app's SharedPreferences file of
 * the given name.
 */
public class PreferenceStoreImpl implements PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStoreImpl(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences get() {
        return preferences;
    }

    @Override
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
