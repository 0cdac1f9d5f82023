/*
 * Each method writes one dependency straight into NGTVApplication's package-private field, with no
 * null check, so a null argument is stored as it is.
 */
package com.lorranix.ngtv;

import com.lorranix.ngtv.data.preferences.PreferenceStore;

/**
 * Sets NGTVApplication's injected fields.
 */
public final class NGTVApplicationInjector {
  public static void injectPreferences(NGTVApplication instance, PreferenceStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectLifecycleMonitor(NGTVApplication instance, LifecycleMonitor lifecycleMonitor) {
    instance.lifecycleMonitor = lifecycleMonitor;
  }

  public static void injectAppConfig(NGTVApplication instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
