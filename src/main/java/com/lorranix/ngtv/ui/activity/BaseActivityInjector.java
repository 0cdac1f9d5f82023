package com.lorranix.ngtv.ui.activity;

import com.lorranix.device.DeviceConfigLoader;
import com.lorranix.ngtv.contract.SettingsContract2;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;

/**
 * Field setters for BaseActivity. The setter names don't match the fields they set, for example
 * setPresenterDependency sets applicationPreferences. Match them by parameter type.
 */
public final class BaseActivityInjector {
  public static void setPrimaryDependency(BaseActivity instance, SettingsContract2.ParentalFlags settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  public static void setPresenterDependency(BaseActivity instance, SettingsContract2.ToggleFlags applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  public static void setSecondaryDependency(BaseActivity instance, ActivityNavigator activityRouter) {
    instance.activityRouter = activityRouter;
  }

  public static void setTertiaryDependency(BaseActivity instance, DeviceConfigLoader deviceConfigHolder) {
    instance.deviceConfigHolder = deviceConfigHolder;
  }
}
