package com.lorranix.ngtv.ui.activity;

import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.PreferencesContract;

/**
 * Field setters for GuideActivity. injectGuideErrorHandler assigns the dialogManager field.
 */
public final class GuideActivityInjector {
  public static void injectGuideErrorHandler(GuideActivity instance, DialogContract.DialogActions dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectGuideDependency(GuideActivity instance, PreferencesContract.DisplayFlags guidePreferences) {
    instance.guidePreferences = guidePreferences;
  }
}
