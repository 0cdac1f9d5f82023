package com.lorranix.ngtv.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.reactivex.Observable;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.model.playback.ChannelPayload;
import com.lorranix.ngtv.data.model.playback.ChannelPayloadJson;

/**
 * A single SharedPreferences-backed store behind several settings interfaces. Each method reads or
 * writes the key string shown in its body, and is named after the value kept under that key.
 */
public class PreferenceStore implements PreferencesContract.ToggleFlags, PreferencesContract.DisplayFlags,
                                        PreferencesContract.ProfileName, PreferencesContract.LockFlag,
                                        PreferencesContract.ProfileSettings, PreferencesContract.ParentalFlags {
  private SharedPreferences prefs;
  private final Preference<Boolean> startAfterBootPref;
  private final Preference<Boolean> fullScreenPref;
  private final Preference<Boolean> hasFavoritePref;
  private final Preference<Boolean> debugModePref;
  private final Preference<Boolean> hasBlockedPref;
  private final Preference<Boolean> litePlayerPref;
  private final Preference<Boolean> showCurrentProgramPref;

  private final Preference<String> parentPasswordPref;

  private final Preference<String> lastCategoryChannelNamePref;
  private final Preference<Integer> lastCategoryChannelIdPref;

  private final Preference<String> lastWatchedChannelUrlPref;
  private final Preference<Integer> lastWatchedChannelIdPref;


  /**
   * All wrappers built here and all direct reads below share the one default SharedPreferences
   * instance, so both paths see the same stored values.
   */
  public PreferenceStore(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    RxSharedPreferences rxSharedPreferences = RxSharedPreferences.create(prefs);
    startAfterBootPref = rxSharedPreferences.getBoolean("start_after_boot_enabled", false);
    fullScreenPref = rxSharedPreferences.getBoolean("full_screen_enabled", false);
    litePlayerPref = rxSharedPreferences.getBoolean("lite_player_enabled", false);
    debugModePref = rxSharedPreferences.getBoolean("debug_mode_enabled", false);
    showCurrentProgramPref = rxSharedPreferences.getBoolean("show_current_program_enabled", true);

    parentPasswordPref = rxSharedPreferences.getString("parent_password", "");

    lastCategoryChannelNamePref = rxSharedPreferences.getString("last_category_channel_name", "");
    lastCategoryChannelIdPref = rxSharedPreferences.getInteger("last_category_channel_id", -1);
    lastWatchedChannelUrlPref = rxSharedPreferences.getString("last_watched_channel_url", "");
    lastWatchedChannelIdPref = rxSharedPreferences.getInteger("last_watched_channel_id", -1);

    hasFavoritePref = rxSharedPreferences.getBoolean("has_favorite", false);
    hasBlockedPref = rxSharedPreferences.getBoolean("has_blocked", false);
  }

  // The last watched channel is kept either by id or by url, never both
  @Override
  public void setLastWatchedChannelId(int channelId) {
    // Writing the id removes the url in the same edit, so getLastWatchedChannelUrl returns null
    // afterwards.
    prefs.edit()
      .putInt("last_watched_channel_id", channelId)
      .remove("last_watched_channel_url")
      .apply();
  }

  @Override
  public void setLastWatchedChannelUrl(String url) {
    // Writing the url removes the id in the same edit, so getLastWatchedChannelId falls back to -1
    // afterwards.
    prefs.edit()
      .putString("last_watched_channel_url", url)
      .remove("last_watched_channel_id")
      .apply();
  }

  @Override
  public void clearLastWatchedChannel() {
    // Stores -1 instead of removing the id. getLastWatchedChannelId returns -1 either way, which
    // matches the unset default.
    prefs.edit()
      .remove("last_watched_channel_url")
      .putInt("last_watched_channel_id", -1)
      .apply();
  }

  @Override
  public int getLastWatchedChannelId() {
    return prefs.getInt("last_watched_channel_id", -1);
  }

  public Observable<Integer> observeLastWatchedChannelId() {
    return lastWatchedChannelIdPref.asObservable();
  }

  @Override
  public String getLastWatchedChannelUrl() {
    // Returns null, not an empty string, when no url is stored.
    return prefs.getString("last_watched_channel_url", null);
  }

  public Observable<String> observeLastWatchedChannelUrl() {
    return lastWatchedChannelUrlPref.asObservable();
  }

  // The last category is kept either by name or by id, never both
  @Override
  public void setLastCategoryChannelName(String name) {
    // Removes the id in the same edit, so getLastCategoryChannelId then returns -1.
    prefs.edit()
      .putString("last_category_channel_name", name)
      .remove("last_category_channel_id")
      .apply();
  }

  @Override
  public void setLastCategoryChannelId(int categoryId) {
    // Removes the name in the same edit, so getLastCategoryChannelName then returns null.
    prefs.edit()
      .putInt("last_category_channel_id", categoryId)
      .remove("last_category_channel_name")
      .apply();
  }

  @Override
  public String getLastCategoryChannelName() {
    return prefs.getString("last_category_channel_name", null);
  }

  public Observable<String> observeLastCategoryChannelName() {
    return lastCategoryChannelNamePref.asObservable();
  }

  public Observable<Integer> observeLastCategoryChannelId() {
    return lastCategoryChannelIdPref.asObservable();
  }

  @Override
  public int getLastCategoryChannelId() {
    return prefs.getInt("last_category_channel_id", -1);
  }

  @Override
  public void clearLastCategory() {
    // Clears the last category, so getLastCategoryChannelName returns null and
    // getLastCategoryChannelId returns -1 afterwards.
    prefs.edit()
      .remove("last_category_channel_name")
      .putInt("last_category_channel_id", -1)
      .apply();
  }

  @Override
  public void setStartAfterBootEnabled(boolean enabled) {
    startAfterBootPref.set(enabled);
  }

  @Override
  public boolean isStartAfterBootEnabled() {
    return startAfterBootPref.get();
  }

  @Override
  public Observable<Boolean> observeStartAfterBootEnabled() {
    return startAfterBootPref.asObservable();
  }

  @Override
  public void setDebugModeEnabled(boolean enabled) {
    debugModePref.set(enabled);
  }

  @Override
  public Observable<Boolean> observeDebugModeEnabled() {
    return debugModePref.asObservable();
  }

  @Override
  public boolean isFullScreenEnabled() {
    return prefs.getBoolean("full_screen_enabled", false);
  }

  @Override
  public void setFullScreenEnabled(boolean enabled) {
    fullScreenPref.set(enabled);
  }

  @Override
  public Observable<Boolean> observeFullScreenEnabled() {
    return fullScreenPref.asObservable();
  }

  @Override
  public void setLitePlayerEnabled(boolean enabled) {
    prefs.edit()
      .putBoolean("lite_player_enabled", enabled)
      .apply();
  }

  @Override
  public Observable<Boolean> observeLitePlayerEnabled() {
    return litePlayerPref.asObservable();
  }

  @Override
  public String getParentPassword() {
    return prefs.getString("parent_password", null);
  }

  @Override
  public void setParentPassword(String password) {
    // apply changes the in-memory value at once and writes to disk in the background, so a
    // following getParentPassword already sees the new value.
    prefs.edit().putString("parent_password", password).apply();
  }

  @Override
  public void setStoragePermissionSettingsFlow(boolean usesSettingsFlow) {
    // Stored under permission_read_storage. isStoragePermissionSettingsFlow reads false until this
    // is first called.
    prefs.edit().putBoolean("permission_read_storage", usesSettingsFlow).apply();
  }

  @Override
  public boolean isStoragePermissionSettingsFlow() {
    return prefs.getBoolean("permission_read_storage", false);
  }

  @Override
  public Observable<String> observeParentPassword() {
    return parentPasswordPref.asObservable();
  }

  /* App version */

  public int getAppVersion() {
    // Returns 0 when no version has ever been stored.
    return prefs.getInt("app_version", 0);
  }

  public void setAppVersion(int version) {
    prefs.edit().putInt("app_version", version).apply();
  }

  @Override
  public boolean isEnabled() {
    // Defaults to true when the key has never been written, as do isFirstLaunch and isSoftNavBar.
    return prefs.getBoolean("show_guide_enabled", true);
  }

  @Override
  public void setEnabled(boolean isEnabled) {
    prefs.edit().putBoolean("show_guide_enabled", isEnabled).apply();
  }

  @Override
  public boolean isFullScreenDefaultSet() {
    return prefs.getBoolean("fs", false);
  }

  @Override
  public void setFullScreenDefaultSet(boolean isSet) {
    prefs.edit().putBoolean("fs", isSet).apply();
  }

  @Override
  public boolean isFirstLaunch() {
    return prefs.getBoolean("first_launch", true);
  }

  @Override
  public void setFirstLaunch(boolean firstLaunch) {
    prefs.edit().putBoolean("first_launch", firstLaunch).apply();
  }

  @Override
  public boolean isSoftNavBar() {
    return prefs.getBoolean("soft_nav_bar", true);
  }

  @Override
  public void setSoftNavBar(boolean softNavBar) {
    prefs.edit().putBoolean("soft_nav_bar", softNavBar).apply();
  }

  @Override
  public ChannelPayload getPlaybackState() {
    // Returns null when nothing was saved, and also after setPlaybackState(null).
    String json = prefs.getString("playback_persist_state", null);
    if (json != null) {
      return ChannelPayload.Parser.parse(json);
    }
    return null;
  }

  @Override
  public void setPlaybackState(ChannelPayload state) {
    // A null state stores a null string, which SharedPreferences treats as removing the key.
    String json = state != null ? ChannelPayloadJson.toJson(state) : null;
    prefs.edit().putString("playback_persist_state", json).apply();
  }

  @Override
  public void setShowCurrentProgramEnabled(boolean enabled) {
    showCurrentProgramPref.set(enabled);
  }

  @Override
  public Observable<Boolean> observeShowCurrentProgramEnabled() {
    return showCurrentProgramPref.asObservable();
  }
}
