/*
 * Writes injected dependencies straight into fields of a ScreenView: its presenter, navigator,
 * state listener, error handler and playback presenter. Each method sets one field without any
 * checks, so a null argument leaves that field null.
 */
package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.contract.PlaybackNavigator;
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter;

public final class ScreenViewInjector {
  public static void injectPresenter(ScreenView target, ScreenContract.Presenter presenter) {
    target.presenter = presenter;
  }

  public static void injectPlayControl(ScreenView target, PlaybackNavigator playbackNavigator) {
    // The navigator lands in the field named playControl.
    target.playControl = playbackNavigator;
  }

  public static void injectStateListener(ScreenView target, ScreenContract.ScreenStateContract.StateListener stateListener) {
    target.stateListener = stateListener;
  }

  public static void injectErrorHandler(ScreenView target, ScreenContract.ScreenStateContract.ErrorStateHandler errorHandler) {
    target.errorHandler = errorHandler;
  }

  public static void injectPlayerManager(ScreenView target, PlaybackPresenter playbackPresenter) {
    // The playback presenter lands in the field named playerManager.
    target.playerManager = playbackPresenter;
  }
}
