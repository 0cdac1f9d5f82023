/*
 * Supplies the channel menu as a MainScreenContract.DrawerView by resolving the interactor, player
 * view, settings interactor and schedulers from their providers and passing them to
 * ChannelMenuModule.provideDrawerView. Nothing is cached in this factory, so each get asks all
 * four providers again and calls the module method again.
 */
package com.lorranix.ngtv.ui.channelmenu;

import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.PlayerContract;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Typed to the DrawerView interface rather than ChannelMenuPresenter, so code injected with it
 * sees only the contract.
 */
public final class ChannelMenuPresenter_Factory implements Factory<MainScreenContract.DrawerView> {
  private final ChannelMenuModule module;

  private final Provider<ChannelMenuInteractor> interactorProvider;

  private final Provider<PlayerContract.PlayerView> playerViewProvider;

  private final Provider<SettingsContract.SettingsInteractor> settingsProvider;

  private final Provider<SchedulerProvider> schedulersProvider;

  /**
   * Stores references only; the providers are first called from get.
   */
  public ChannelMenuPresenter_Factory(
      ChannelMenuModule module,
      Provider<ChannelMenuInteractor> interactorProvider,
      Provider<PlayerContract.PlayerView> playerViewProvider,
      Provider<SettingsContract.SettingsInteractor> settingsProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.playerViewProvider = playerViewProvider;
    this.settingsProvider = settingsProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public MainScreenContract.DrawerView get() {
    return provideInstance(module, interactorProvider, playerViewProvider, settingsProvider, schedulersProvider);
  }

  public static MainScreenContract.DrawerView provideInstance(
      ChannelMenuModule module,
      Provider<ChannelMenuInteractor> interactorProvider,
      Provider<PlayerContract.PlayerView> playerViewProvider,
      Provider<SettingsContract.SettingsInteractor> settingsProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    // Providers are queried left to right: interactor, player view, settings, then schedulers; one
    // that throws stops the rest.
    return proxyProvideChannelMenuPresenter(module, interactorProvider.get(), playerViewProvider.get(), settingsProvider.get(), schedulersProvider.get());
  }

  public static ChannelMenuPresenter_Factory create(
      ChannelMenuModule module,
      Provider<ChannelMenuInteractor> interactorProvider,
      Provider<PlayerContract.PlayerView> playerViewProvider,
      Provider<SettingsContract.SettingsInteractor> settingsProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    // Builds a factory without resolving any provider.
    return new ChannelMenuPresenter_Factory(module, interactorProvider, playerViewProvider, settingsProvider, schedulersProvider);
  }

  public static MainScreenContract.DrawerView proxyProvideChannelMenuPresenter(
      ChannelMenuModule instance,
      ChannelMenuInteractor interactor,
      PlayerContract.PlayerView playerView,
      SettingsContract.SettingsInteractor settings,
      SchedulerProvider schedulers) {
    // A null from provideDrawerView throws NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.provideDrawerView(interactor, playerView, settings, schedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
