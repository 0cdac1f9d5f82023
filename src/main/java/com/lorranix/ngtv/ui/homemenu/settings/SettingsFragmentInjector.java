/*
 * Assigns SettingsFragment's preferences and device config fields directly, with no null checks.
 */
package com.lorranix.ngtv.ui.homemenu.settings;

import com.lorranix.device.DeviceConfigLoader;
import com.lorranix.ngtv.contract.PreferencesContract;

/**
 * Sets SettingsFragment's injected fields; the presenter goes through setPresenter.
 */
public final class SettingsFragmentInjector {
  public static void injectApplicationPreferences(SettingsFragment instance, PreferencesContract.ToggleFlags applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  public static void injectDeviceConfigHolder(SettingsFragment instance, DeviceConfigLoader deviceConfigHolder) {
    instance.deviceConfigHolder = deviceConfigHolder;
  }

  /**
   * Unlike the other two, this goes through the fragment's setter, so whatever setPresenter does
   * runs on injection.
   */
  public static void injectPresenter(SettingsFragment instance, SettingsContract.SettingsPresenter presenter) {
    instance.setPresenter(presenter);
  }
}
