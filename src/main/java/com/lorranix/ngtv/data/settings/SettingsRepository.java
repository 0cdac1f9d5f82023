/*
 * Backs the settings screen model by forwarding each toggle's read and write to the parental
 * preferences interface, and supplies the session key from the session manager. No state is kept
 * here beyond the two injected collaborators, so values come from and go straight to those
 * sources.
 */
package com.lorranix.ngtv.data.settings;

import io.reactivex.Observable;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.cache.CacheEntry;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;

public class SettingsRepository implements SettingsContract.Model {
  /**
   * Used only by getSessionKey.
   */
  private final SessionManager sessionManager;
  /**
   * Receives every start-after-boot, full-screen, lite-player, debug-mode and show-current-program
   * read and write.
   */
  private final PreferencesContract.ParentalFlags preferences;

  public SettingsRepository(PreferencesContract.ParentalFlags preferences, SessionManager sessionManager) {
    this.sessionManager = sessionManager;
    this.preferences = preferences;
  }

  @Override
  public Observable<Boolean> observeStartAfterBootEnabled() {
    // Returns the preference stream unchanged; what it emits and when is decided by the
    // preferences implementation.
    return preferences.observeStartAfterBootEnabled();
  }

  @Override
  public void setStartAfterBootEnabled(boolean isEnabled) {
    preferences.setStartAfterBootEnabled(isEnabled);
  }

  @Override
  public Observable<Boolean> observeFullScreenEnabled() {
    return preferences.observeFullScreenEnabled();
  }

  @Override
  public void setFullScreenEnabled(boolean isEnabled) {
    preferences.setFullScreenEnabled(isEnabled);
  }

  @Override
  public Observable<Boolean> observeLitePlayerEnabled() {
    return preferences.observeLitePlayerEnabled();
  }

  @Override
  public void setLitePlayerEnabled(boolean isEnabled) {
    preferences.setLitePlayerEnabled(isEnabled);
  }

  @Override
  public Observable<Boolean> observeDebugModeEnabled() {
    return preferences.observeDebugModeEnabled();
  }

  @Override
  public void setDebugModeEnabled(boolean isEnabled) {
    preferences.setDebugModeEnabled(isEnabled);
  }

  // Falls back to a zero key while there is no session
  @Override
  public String getSessionKey() {
    // Read once into a local so the null check and getKey act on the same session object even if
    // the manager's session changes between calls.
    CacheEntry session = sessionManager.getSession();
    return session != null ? session.getKey() : "0000000000000000";
  }

  @Override
  public Observable<Boolean> observeShowCurrentProgramEnabled() {
    return preferences.observeShowCurrentProgramEnabled();
  }

  @Override
  public void setShowCurrentProgramEnabled(boolean isEnabled) {
    preferences.setShowCurrentProgramEnabled(isEnabled);
  }
}
