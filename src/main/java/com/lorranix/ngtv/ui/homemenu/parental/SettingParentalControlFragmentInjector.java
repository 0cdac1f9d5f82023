/*
 * Assigns the presenter field directly; the fragment's lateinit presenter reads as uninitialized
 * until this runs.
 */
package com.lorranix.ngtv.ui.homemenu.parental;

/**
 * Sets SettingParentalControlFragment's injected presenter.
 */
public final class SettingParentalControlFragmentInjector {
  public static void injectPresenter(SettingParentalControlFragment instance, SettingParentalControlContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
