/*
 * Writes the presenter straight into the fragment's lateinit field, which Java can reach because
 * it is public.
 */
package com.lorranix.ngtv.ui.parentalcontrol;

/**
 * Sets ParentalDialogFragment's injected presenter.
 */
public final class ParentalDialogFragmentInjector {
  public static void injectPresenter(ParentalDialogFragment instance, ParentalControlContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
