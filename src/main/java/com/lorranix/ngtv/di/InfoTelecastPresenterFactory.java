/*
 * Supplies the info-telecast presenter by resolving five Providers and passing their values, in a
 * fixed order, to AppModule.provideInfoTelecastPresenter. The instance get() hands the stored
 * Providers to the static get, which calls each Provider's get() and then the plain-value
 * overload. That last step rejects a null result with NullPointerException. When changing the
 * wiring, match fields by their type and argument position, not by their name.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.PlaybackNavigator;
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter;
import com.lorranix.ngtv.platform.ResourceHelper;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.ui.channelmenu.infotelecast.InfoTelecastContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InfoTelecastPresenterFactory implements Factory<InfoTelecastContract.InfoTelecastPresenter> {
  private final AppModule module;

  /**
   * Yields the ContentSource, passed first.
   */
  private final Provider<DataContract.ContentSource> channelRepositoryProvider;

  /**
   * Yields the SchedulerProvider, passed second.
   */
  private final Provider<SchedulerProvider> epgProvider;

  /**
   * Yields the ResourceHelper, passed third.
   */
  private final Provider<ResourceHelper> channelProvider;

  /**
   * Yields the CatchUpPresenter, passed fourth.
   */
  private final Provider<CatchUpPresenter> useCaseProvider;

  /**
   * Yields the PlaybackNavigator, passed last.
   */
  private final Provider<PlaybackNavigator> clockProvider;

  public InfoTelecastPresenterFactory(AppModule module,
      Provider<DataContract.ContentSource> channelRepositoryProvider,
      Provider<SchedulerProvider> epgProvider,
      Provider<ResourceHelper> channelProvider,
      Provider<CatchUpPresenter> useCaseProvider,
      Provider<PlaybackNavigator> clockProvider) {
    this.module = module;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.epgProvider = epgProvider;
    this.channelProvider = channelProvider;
    this.useCaseProvider = useCaseProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public InfoTelecastContract.InfoTelecastPresenter get() {
    return get(module, channelRepositoryProvider, epgProvider, channelProvider, useCaseProvider, clockProvider);
  }

  public static InfoTelecastContract.InfoTelecastPresenter get(AppModule module,
      Provider<DataContract.ContentSource> channelRepositoryProvider,
      Provider<SchedulerProvider> epgProvider,
      Provider<ResourceHelper> channelProvider,
      Provider<CatchUpPresenter> useCaseProvider,
      Provider<PlaybackNavigator> clockProvider) {
    // Providers are called left to right, so the ContentSource is resolved first. If a Provider
    // throws, the Providers after it are not called.
    return get(module, channelRepositoryProvider.get(), epgProvider.get(), channelProvider.get(), useCaseProvider.get(), clockProvider.get());
  }

  public static InfoTelecastPresenterFactory create(AppModule module,
      Provider<DataContract.ContentSource> channelRepositoryProvider,
      Provider<SchedulerProvider> epgProvider,
      Provider<ResourceHelper> channelProvider,
      Provider<CatchUpPresenter> useCaseProvider,
      Provider<PlaybackNavigator> clockProvider) {
    return new InfoTelecastPresenterFactory(module, channelRepositoryProvider, epgProvider, channelProvider, useCaseProvider, clockProvider);
  }

  /**
   * Callers that already hold the five values can use this overload directly and skip the Provider
   * lookups.
   */
  public static InfoTelecastContract.InfoTelecastPresenter get(AppModule module,
      DataContract.ContentSource channelRepository, SchedulerProvider epg, ResourceHelper channel,
      CatchUpPresenter useCase, PlaybackNavigator clock) {
    return Preconditions.checkNotNull(module.provideInfoTelecastPresenter(channelRepository, epg, channel, useCase, clock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
