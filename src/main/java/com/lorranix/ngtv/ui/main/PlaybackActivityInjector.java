/*
 * Static setters that each write one PlaybackActivity field, with no null check and no required
 * order between them. Several field names differ from their types: the PlayerContract.PlayerView
 * is stored as parentalControlManager, the DialogContract.DialogActions as dialogManager, the
 * PermissionContract.PermissionHost as permissionManager and the RemoteKeyHandler as
 * keyEventManager.
 */
package com.lorranix.ngtv.ui.main;

import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.PermissionContract;
import com.lorranix.ngtv.contract.PlayerContract;
import com.lorranix.ngtv.domain.playback.RemoteKeyHandler;
import com.lorranix.ngtv.mvp.navigation.StageCoordinator;
import com.lorranix.ngtv.ui.clock.ClockContract;
import com.lorranix.ngtv.ui.homemenu.HomeMenuContract;
import com.lorranix.ngtv.ui.selector.SelectorOfChannelContract;

/**
 * Field setters for PlaybackActivity. injectChannelMenuBinding sets channelMenuPresenter,
 * injectHomeMenu sets homeMenuPresenter and injectStageCoordinator sets playbackNavigator.
 */
public final class PlaybackActivityInjector {
  /**
   * Shares its contract with PlaybackContract.PlaybackView, the interface
   * DownloadPlaylistStateView implements.
   */
  public static void injectPresenter(PlaybackActivity instance, PlaybackContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectChannelMenuBinding(PlaybackActivity instance, MainScreenContract.DrawerView channelMenuPresenter) {
    instance.channelMenuPresenter = channelMenuPresenter;
  }

  public static void injectHomeMenu(PlaybackActivity instance, HomeMenuContract.HomeMenuPresenter homeMenuPresenter) {
    instance.homeMenuPresenter = homeMenuPresenter;
  }

  public static void injectSelectorPresenter(PlaybackActivity instance, SelectorOfChannelContract.Presenter selectorPresenter) {
    instance.selectorPresenter = selectorPresenter;
  }

  public static void injectClockPresenter(PlaybackActivity instance, ClockContract.Presenter clockPresenter) {
    instance.clockPresenter = clockPresenter;
  }

  /**
   * PlayerContract.PlayerView is the same type SettingParentalControlPresenter takes for observing
   * and saving the PIN.
   */
  public static void injectParentalControlManager(PlaybackActivity instance, PlayerContract.PlayerView parentalControlManager) {
    instance.parentalControlManager = parentalControlManager;
  }

  public static void injectDialogManager(PlaybackActivity instance, DialogContract.DialogActions dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectPermissionManager(PlaybackActivity instance, PermissionContract.PermissionHost permissionManager) {
    instance.permissionManager = permissionManager;
  }

  public static void injectKeyEventManager(PlaybackActivity instance, RemoteKeyHandler keyEventManager) {
    instance.keyEventManager = keyEventManager;
  }

  public static void injectStageCoordinator(PlaybackActivity instance, StageCoordinator playbackNavigator) {
    instance.playbackNavigator = playbackNavigator;
  }
}
