/*
 * Assigns the presenter field directly, with no null check, so a later call overwrites it.
 */
package com.lorranix.ngtv.ui.homemenu.about;

/**
 * Sets AboutAppFragment's injected presenter.
 */
public final class AboutAppFragmentInjector {
  public static void injectPresenter(AboutAppFragment instance, AboutAppContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
