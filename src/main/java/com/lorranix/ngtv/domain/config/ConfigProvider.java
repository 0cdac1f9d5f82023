/*
 * Provides a ConfigManager backed by Firebase Remote Config. Building a ConfigProvider creates the
 * manager at once, which loads XML defaults and starts an asynchronous fetch-and-activate whose
 * result is only logged. Later lookups read whichever values are active at that moment: defaults
 * until a fetch activates, then the fetched values.
 */
package com.lorranix.ngtv.domain.config;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import tv.hls.omegatv.boy.R;

public class ConfigProvider {

    private ConfigManager provider;

    public ConfigProvider() {
        // Every ConfigProvider gets its own manager, and each construction starts another fetch.
        provider = new FirebaseConfigManager();
    }

    public static ConfigProvider create(Context context) {
        return new ConfigProvider();
    }

    public ConfigManager getProvider() {
        return provider;
    }

    private static class FirebaseConfigManager implements ConfigManager {

        private FirebaseRemoteConfig firebaseConfig;

        public FirebaseConfigManager() {

            // getInstance returns the shared default instance, so every manager reads and
            // activates the same config state.
            firebaseConfig = FirebaseRemoteConfig.getInstance();
            firebaseConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                    .build());

            // Defaults from this resource answer getBoolean until fetched values are activated.
            firebaseConfig.setDefaults(R.xml.remote_configs_default);

            firebaseConfig.fetchAndActivate()
                    .addOnCompleteListener(FirebaseConfigManager::logFetchResult);
        }

        private static void logFetchResult(Task task) {
            if (task.isSuccessful()) {
                Log.e("DefaultConfigManager", "Fetch Succeeded");
            } else {
                Log.e("DefaultConfigManager", "Fetch Failed: " + task.getException().getMessage());
            }
        }

        @Override
        public void addUpdateListener(UpdateListener listener) {

            // Each call starts a new fetch-and-activate and calls the listener once, only if that
            // fetch succeeds; the listener is not kept for later updates.
            firebaseConfig.fetchAndActivate()
                    .addOnCompleteListener(task -> notifyListener(listener, task));
        }

        private static void notifyListener(UpdateListener listener, Task task) {
            if (task.isSuccessful()) {
                Log.d("DefaultConfigManager", "Fetch Succeeded");

                listener.onRemoteConfigUpdated();
            } else {
                Log.d("DefaultConfigManager", "Fetch Failed: " + task.getException().getMessage());
            }
        }

        @Override
        public boolean getBoolean(String key) {
            // Returns the active value for the key, which is the XML default until a fetch has
            // been activated.
            return firebaseConfig.getBoolean(key);
        }
    }
}
