/*
 * Stores the useAdId flag in private SharedPreferences, where AuthUseCase reads and updates it
 * during each device check.
 */
package com.lorranix.ngtv.auth.preferences

import android.content.Context
import android.content.SharedPreferences

class AuthPreferences(context: Context) {
    private val preferences: SharedPreferences
    private val prefsName = "auth_preferences"
    private val useAdIdKey = "use_ad_id"

    init {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    /**
     * The flag reads false until it is first set; apply() writes asynchronously, but later reads
     * return the new value.
     */
    var useAdId: Boolean
        get() = preferences.getBoolean(useAdIdKey, false)
        set(value: Boolean) = preferences.edit().putBoolean(useAdIdKey, value).apply()
}
