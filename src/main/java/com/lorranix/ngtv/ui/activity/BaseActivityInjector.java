package com.lorranix.ngtv.ui.activity;

import com.lorranix.device.DeviceConfigLoader;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;

/**
 * Field setters for BaseActivity. The setter names don't match the fields they set, for example
 * injectTertiaryDependency sets applicationPreferences. Match them by parameter type.
 */
public final class BaseActivityInjector {
  public static void injectPrimaryDependency(BaseActivity instance, PreferencesContract.ParentalFlags settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  public static void injectTertiaryDependency(BaseActivity instance, PreferencesContract.ToggleFlags applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  public static void injectPresenterDependency(BaseActivity instance, ActivityNavigator activityRouter) {
    instance.activityRouter = activityRouter;
  }

  public static void injectDeviceDependency(BaseActivity instance, DeviceConfigLoader deviceConfigHolder) {
    instance.deviceConfigHolder = deviceConfigHolder;
  }
}
