package com.lorranix.ngtv.ui.activity;

import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.PreferencesContract;

/**
 * Field setters for GuideActivity, each named after the field it sets.
 */
public final class GuideActivityInjector {
  public static void injectDialogManager(GuideActivity instance, DialogContract.DialogActions dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectGuidePreferences(GuideActivity instance, PreferencesContract.DisplayFlags guidePreferences) {
    instance.guidePreferences = guidePreferences;
  }
}
