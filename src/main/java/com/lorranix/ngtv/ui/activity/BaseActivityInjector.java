/*
 * Static setters that write four BaseActivity dependencies straight into its fields, one field per
 * method, with no null check, so a later call overwrites an earlier one.
 */
package com.lorranix.ngtv.ui.activity;

import com.lorranix.device.DeviceConfigLoader;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;

/**
 * Field setters for BaseActivity, each named after the field it sets.
 */
public final class BaseActivityInjector {
  public static void injectSettingsPreferences(BaseActivity instance, PreferencesContract.ParentalFlags settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  public static void injectApplicationPreferences(BaseActivity instance, PreferencesContract.ToggleFlags applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  /**
   * Sets the navigator that AuthActivity.applyInitialSettings calls route or navigate on once
   * authentication completes.
   */
  public static void injectActivityRouter(BaseActivity instance, ActivityNavigator activityRouter) {
    instance.activityRouter = activityRouter;
  }

  public static void injectDeviceConfigHolder(BaseActivity instance, DeviceConfigLoader deviceConfigHolder) {
    instance.deviceConfigHolder = deviceConfigHolder;
  }
}
