/*
 * Static setters that write a presenter and a PlayerContract.PlayerView named
 * parentalControlManager straight into fields of a SelectorOfChannelView, before the view relies
 * on either.
 */
package com.lorranix.ngtv.ui.selector;

import com.lorranix.ngtv.contract.PlayerContract;

public final class SelectorOfChannelViewInjector {
  public SelectorOfChannelViewInjector() {
  }

  public static void injectPresenter(SelectorOfChannelView instance, SelectorOfChannelContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectParentalControlManager(SelectorOfChannelView instance,
      PlayerContract.PlayerView parentalControlManager) {
    instance.parentalControlManager = parentalControlManager;
  }
}
