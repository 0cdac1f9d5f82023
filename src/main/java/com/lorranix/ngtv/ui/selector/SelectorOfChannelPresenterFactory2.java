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
public final class SelectorOfChannelPresenterFactory2 implements Factory<SelectorOfChannelContract.Presenter> {
  private final SelectorOfChannelPresenterFactory module;

  private final Provider<ChannelListModel> channelRepositoryProvider;

  private final Provider<SchedulerProvider> channelSourceProvider;

  public SelectorOfChannelPresenterFactory2(SelectorOfChannelPresenterFactory module, Provider<ChannelListModel> channelRepositoryProvider, Provider<SchedulerProvider> channelSourceProvider) {
    this.module = module;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.channelSourceProvider = channelSourceProvider;
  }

  @Override
  public SelectorOfChannelContract.Presenter get() {
    return getPresenter();
  }

  public SelectorOfChannelContract.Presenter getPresenter() {
    return provideInstance(module, channelRepositoryProvider, channelSourceProvider);
  }

  /**
   * Nothing is cached, so every call runs createPresenter again and can return a new presenter.
   */
  public static SelectorOfChannelContract.Presenter provideInstance(SelectorOfChannelPresenterFactory module, Provider<ChannelListModel> channelRepositoryProvider, Provider<SchedulerProvider> channelSourceProvider) {
    return providePresenter(module, channelRepositoryProvider.get(), channelSourceProvider.get());
  }

  public static SelectorOfChannelPresenterFactory2 create(SelectorOfChannelPresenterFactory module, Provider<ChannelListModel> channelRepositoryProvider, Provider<SchedulerProvider> channelSourceProvider) {
    return new SelectorOfChannelPresenterFactory2(module, channelRepositoryProvider, channelSourceProvider);
  }

  /**
   * The scheduler argument comes from channelSourceProvider. The createPresenter result is passed
   * through Preconditions.checkNotNull with the non-null message before it is returned.
   */
  public static SelectorOfChannelContract.Presenter providePresenter(SelectorOfChannelPresenterFactory instance, ChannelListModel channelList, SchedulerProvider scheduler) {
    return Preconditions.checkNotNull(instance.createPresenter(channelList, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
