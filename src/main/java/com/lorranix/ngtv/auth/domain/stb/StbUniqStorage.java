/*
 * Caches the STB-Uniq string in the private SharedPreferences file CACHE_STB_UNIQ under key
 * STB_UNIQ. Reads return null when nothing is saved, and writes use apply(), so they reach disk
 * asynchronously.
 */
package com.lorranix.ngtv.auth.domain.stb;

import android.content.Context;
import android.content.SharedPreferences;

public class StbUniqStorage {
    private SharedPreferences prefs;

    public StbUniqStorage(Context context) {
        prefs = context.getSharedPreferences("CACHE_STB_UNIQ", Context.MODE_PRIVATE);
    }

    public String getStbUniq() {
        return prefs.getString("STB_UNIQ", null);
    }

    public void saveStbUniq(String stbUniq) {
        prefs.edit().putString("STB_UNIQ", stbUniq).apply();
    }

    public void clearStbUniq() {
        prefs.edit().remove("STB_UNIQ").apply();
    }
}
