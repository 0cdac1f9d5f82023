package com.lorranix.ngtv.ui.activity;

import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.SettingsContract2;

/**
 * Field setters for GuideActivity. setGuideErrorHandler assigns the dialogManager field.
 */
public final class GuideActivityInjector {
  public static void setGuideErrorHandler(GuideActivity instance, DialogContract.DialogActions dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void setGuideDependency(GuideActivity instance, SettingsContract2.DisplayFlags guidePreferences) {
    instance.guidePreferences = guidePreferences;
  }
}
