/*
 * Gives a ViewInfoTelecast its presenter by writing the view's public lateinit field directly.
 */
package com.lorranix.ngtv.ui.channelmenu.infotelecast;

public final class ViewInfoTelecastInjector {

  /**
   * Writes straight into the view's field; the view calls its component in its constructor.
   */
  public static void injectInfoTelecastPresenter(ViewInfoTelecast instance,
      InfoTelecastContract.InfoTelecastPresenter presenter) {
    // No null check here; a second call replaces the presenter.
    instance.presenter = presenter;
  }
}
