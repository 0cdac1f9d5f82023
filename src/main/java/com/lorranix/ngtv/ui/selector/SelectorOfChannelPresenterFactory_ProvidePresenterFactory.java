/*
 * A Dagger Factory for the selector presenter. get builds the presenter by calling the module's
 * createPresenter with values read fresh from the two Providers. The static methods let the same
 * path run without an instance: create wraps the three sources, provideInstance reads the
 * providers and providePresenter calls the module. A null from createPresenter becomes a
 * NullPointerException rather than a null presenter.
 */
package com.lorranix.ngtv.ui.selector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.lorranix.ngtv.contract.MainScreenContract.ChannelListModel;
import com.lorranix.ngtv.platform.SchedulerProvider;

import javax.inject.Provider;

/**
 * Supplies SelectorOfChannelContract.Presenter from the module's createPresenter. On every request
 * it reads a ChannelListModel and a SchedulerProvider from the two held sources.
 */
public final class SelectorOfChannelPresenterFactory_ProvidePresenterFactory implements Factory<SelectorOfChannelContract.Presenter> {
  /**
   * The module whose createPresenter is called on each request.
   */
  private final SelectorOfChannelPresenterFactory module;

  /**
   * Read once per request; whether it returns the same model each time is up to the provider.
   */
  private final Provider<ChannelListModel> interactorProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * Only stores the three sources; nothing is read or built here.
   */
  public SelectorOfChannelPresenterFactory_ProvidePresenterFactory(SelectorOfChannelPresenterFactory module, Provider<ChannelListModel> interactorProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  /**
   * Delegates to getPresenter, so both entry points behave the same.
   */
  @Override
  public SelectorOfChannelContract.Presenter get() {
    return getPresenter();
  }

  public SelectorOfChannelContract.Presenter getPresenter() {
    return provideInstance(module, interactorProvider, schedulerProviderProvider);
  }

  /**
   * Nothing is cached, so every call runs createPresenter again and can return a new presenter.
   */
  public static SelectorOfChannelContract.Presenter provideInstance(SelectorOfChannelPresenterFactory module, Provider<ChannelListModel> interactorProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return providePresenter(module, interactorProvider.get(), schedulerProviderProvider.get());
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static SelectorOfChannelPresenterFactory_ProvidePresenterFactory create(SelectorOfChannelPresenterFactory module, Provider<ChannelListModel> interactorProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new SelectorOfChannelPresenterFactory_ProvidePresenterFactory(module, interactorProvider, schedulerProviderProvider);
  }

  /**
   * The scheduler argument comes from schedulerProviderProvider. The createPresenter result is
   * passed through Preconditions.checkNotNull with the non-null message before it is returned.
   */
  public static SelectorOfChannelContract.Presenter providePresenter(SelectorOfChannelPresenterFactory instance, ChannelListModel channelList, SchedulerProvider scheduler) {
    return Preconditions.checkNotNull(instance.createPresenter(channelList, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
