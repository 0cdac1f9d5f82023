package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.contract.PlaybackNavigator;
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter;

/**
 * Static setters that assign ScreenView fields directly, so those fields must stay visible within
 * this package.
 */
public final class ScreenViewInjector {
  public static void setPresenter(ScreenView target, ScreenContract.Presenter presenter) {
    target.presenter = presenter;
  }

  /**
   * Sets playbackNavigator despite the method name.
   */
  public static void setInfoHelper(ScreenView target, PlaybackNavigator playbackNavigator) {
    target.playbackNavigator = playbackNavigator;
  }

  public static void setStateListener(ScreenView target, ScreenContract.State.StateListener stateListener) {
    target.stateListener = stateListener;
  }

  public static void setErrorHandler(ScreenView target, ScreenContract.State.ErrorStateHandler errorHandler) {
    target.errorStateHandler = errorHandler;
  }

  public static void setPlaybackPresenter(ScreenView target, PlaybackPresenter playbackPresenter) {
    target.playbackPresenter = playbackPresenter;
  }
}
