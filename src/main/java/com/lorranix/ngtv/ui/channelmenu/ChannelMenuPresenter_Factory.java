package com.lorranix.ngtv.ui.channelmenu;

import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.PlayerContract;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for the drawer view. Each get() asks every provider again and passes the values
 * to ChannelMenuModule.provideDrawerView, returning whatever that method returns.
 */
public final class ChannelMenuPresenter_Factory implements Factory<MainScreenContract.DrawerView> {
  private final ChannelMenuModule module;

  /**
   * Field names don't match types: contextProvider supplies the ChannelMenuInteractor and
   * drawerProvider supplies the PlayerView.
   */
  private final Provider<ChannelMenuInteractor> contextProvider;

  private final Provider<PlayerContract.PlayerView> drawerProvider;

  private final Provider<SettingsContract.SettingsInteractor> settingsProvider;

  private final Provider<SchedulerProvider> schedulersProvider;

  public ChannelMenuPresenter_Factory(
      ChannelMenuModule module,
      Provider<ChannelMenuInteractor> contextProvider,
      Provider<PlayerContract.PlayerView> drawerProvider,
      Provider<SettingsContract.SettingsInteractor> settingsProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.drawerProvider = drawerProvider;
    this.settingsProvider = settingsProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public MainScreenContract.DrawerView get() {
    return provideInstance(module, contextProvider, drawerProvider, settingsProvider, schedulersProvider);
  }

  public static MainScreenContract.DrawerView provideInstance(
      ChannelMenuModule module,
      Provider<ChannelMenuInteractor> contextProvider,
      Provider<PlayerContract.PlayerView> drawerProvider,
      Provider<SettingsContract.SettingsInteractor> settingsProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    // Providers are asked in argument order, so any side effects of their get() calls happen in
    // that order.
    return proxyProvideChannelMenuPresenter(module, contextProvider.get(), drawerProvider.get(), settingsProvider.get(), schedulersProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public static ChannelMenuPresenter_Factory create(
      ChannelMenuModule module,
      Provider<ChannelMenuInteractor> contextProvider,
      Provider<PlayerContract.PlayerView> drawerProvider,
      Provider<SettingsContract.SettingsInteractor> settingsProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    return new ChannelMenuPresenter_Factory(module, contextProvider, drawerProvider, settingsProvider, schedulersProvider);
  }

  public static MainScreenContract.DrawerView proxyProvideChannelMenuPresenter(
      ChannelMenuModule instance,
      ChannelMenuInteractor v,
      PlayerContract.PlayerView repository,
      SettingsContract.SettingsInteractor settings,
      SchedulerProvider schedulers) {
    // A null from the module method fails here as a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDrawerView(v, repository, settings, schedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
