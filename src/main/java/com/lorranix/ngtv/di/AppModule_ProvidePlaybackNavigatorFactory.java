/*
 * Assembles a PlaybackNavigator from six UI collaborators by calling
 * AppModule.providePlaybackNavigator. The collaborators are a MainScreenContract.DrawerView plus
 * the screen, home menu, channel selector, playback and clock presenters. The instance get() hands
 * all six providers to a static get, which resolves each one in parameter order and passes the
 * values to the static get that calls the module and rejects a null result. The factory stores
 * only the module and the six providers. Every get() therefore resolves all six again and asks the
 * module for a new navigator.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.PlaybackNavigator;
import com.lorranix.ngtv.ui.clock.ClockContract;
import com.lorranix.ngtv.ui.homemenu.HomeMenuContract;
import com.lorranix.ngtv.ui.main.PlaybackContract;
import com.lorranix.ngtv.ui.screen.ScreenContract;
import com.lorranix.ngtv.ui.selector.SelectorOfChannelContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PlaybackNavigator (a StageCoordinator) from AppModule.providePlaybackNavigator.
 */
public final class AppModule_ProvidePlaybackNavigatorFactory implements Factory<PlaybackNavigator> {
  private final AppModule module;

  /**
   * Supplies a MainScreenContract.DrawerView, which the module receives as its first argument,
   * channelsMenuPresenter.
   */
  private final Provider<MainScreenContract.DrawerView> channelsMenuPresenterProvider;

  /**
   * Supplies the ScreenContract.Presenter, passed as the module's second argument.
   */
  private final Provider<ScreenContract.Presenter> screenPresenterProvider;

  /**
   * Supplies the HomeMenuContract.HomeMenuPresenter, passed as the third argument.
   */
  private final Provider<HomeMenuContract.HomeMenuPresenter> homeMenuPresenterProvider;

  /**
   * Supplies the SelectorOfChannelContract.Presenter, passed as the fourth argument.
   */
  private final Provider<SelectorOfChannelContract.Presenter> selectorOfChannelPresenterProvider;

  /**
   * Supplies the PlaybackContract.Presenter, passed as the fifth argument.
   */
  private final Provider<PlaybackContract.Presenter> playbackPresenterProvider;

  /**
   * Supplies the ClockContract.Presenter, passed last.
   */
  private final Provider<ClockContract.Presenter> clockPresenterProvider;

  /**
   * Each of the six provider parameters has a different type argument, and Provider is invariant
   * in that argument. A misordered argument therefore fails to compile instead of silently
   * swapping presenters.
   */
  public AppModule_ProvidePlaybackNavigatorFactory(AppModule module, Provider<MainScreenContract.DrawerView> channelsMenuPresenterProvider, Provider<ScreenContract.Presenter> screenPresenterProvider, Provider<HomeMenuContract.HomeMenuPresenter> homeMenuPresenterProvider, Provider<SelectorOfChannelContract.Presenter> selectorOfChannelPresenterProvider, Provider<PlaybackContract.Presenter> playbackPresenterProvider, Provider<ClockContract.Presenter> clockPresenterProvider) {
    this.module = module;
    this.channelsMenuPresenterProvider = channelsMenuPresenterProvider;
    this.screenPresenterProvider = screenPresenterProvider;
    this.homeMenuPresenterProvider = homeMenuPresenterProvider;
    this.selectorOfChannelPresenterProvider = selectorOfChannelPresenterProvider;
    this.playbackPresenterProvider = playbackPresenterProvider;
    this.clockPresenterProvider = clockPresenterProvider;
  }

  @Override
  public PlaybackNavigator get() {
    return get(module, channelsMenuPresenterProvider, screenPresenterProvider, homeMenuPresenterProvider, selectorOfChannelPresenterProvider, playbackPresenterProvider, clockPresenterProvider);
  }

  public static PlaybackNavigator get(AppModule module, Provider<MainScreenContract.DrawerView> channelsMenuPresenterProvider, Provider<ScreenContract.Presenter> screenPresenterProvider, Provider<HomeMenuContract.HomeMenuPresenter> homeMenuPresenterProvider, Provider<SelectorOfChannelContract.Presenter> selectorOfChannelPresenterProvider, Provider<PlaybackContract.Presenter> playbackPresenterProvider, Provider<ClockContract.Presenter> clockPresenterProvider) {
    // The providers are resolved left to right. For example, if homeMenuPresenterProvider throws,
    // the drawer view and screen presenter have already been obtained, but the selector, playback
    // and clock presenters are never requested and the module is not called.
    return get(module, channelsMenuPresenterProvider.get(), screenPresenterProvider.get(), homeMenuPresenterProvider.get(), selectorOfChannelPresenterProvider.get(), playbackPresenterProvider.get(), clockPresenterProvider.get());
  }

  public static AppModule_ProvidePlaybackNavigatorFactory create(AppModule module, Provider<MainScreenContract.DrawerView> channelsMenuPresenterProvider, Provider<ScreenContract.Presenter> screenPresenterProvider, Provider<HomeMenuContract.HomeMenuPresenter> homeMenuPresenterProvider, Provider<SelectorOfChannelContract.Presenter> selectorOfChannelPresenterProvider, Provider<PlaybackContract.Presenter> playbackPresenterProvider, Provider<ClockContract.Presenter> clockPresenterProvider) {
    // The parameter order matches the constructor exactly. create adds nothing beyond calling it.
    return new AppModule_ProvidePlaybackNavigatorFactory(module, channelsMenuPresenterProvider, screenPresenterProvider, homeMenuPresenterProvider, selectorOfChannelPresenterProvider, playbackPresenterProvider, clockPresenterProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PlaybackNavigator get(AppModule module, MainScreenContract.DrawerView channelsMenuPresenter, ScreenContract.Presenter screenPresenter, HomeMenuContract.HomeMenuPresenter homeMenuPresenter, SelectorOfChannelContract.Presenter selectorOfChannelPresenter, PlaybackContract.Presenter playbackPresenter, ClockContract.Presenter clockPresenter) {
    // The six values are not null-checked here. Only the navigator that providePlaybackNavigator
    // returns goes through checkNotNull.
    return Preconditions.checkNotNull(module.providePlaybackNavigator(channelsMenuPresenter, screenPresenter, homeMenuPresenter, selectorOfChannelPresenter, playbackPresenter, clockPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
