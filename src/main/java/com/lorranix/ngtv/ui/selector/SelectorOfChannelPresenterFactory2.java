package com.lorranix.ngtv.ui.selector;

import a.a.b_2;
import a.a.d_2;

import com.lorranix.ngtv.contract.ChannelListContract.ChannelListModel;
import com.lorranix.ngtv.platform.SchedulerProvider;

import javax.a.a_2;

/**
 * Supplies SelectorOfChannelContract.Presenter from the module's createPresenter. On every request
 * it reads a ChannelListModel and a SchedulerProvider from the two held sources.
 */
public final class SelectorOfChannelPresenterFactory2 implements b_2<SelectorOfChannelContract.Presenter> {
  private final SelectorOfChannelPresenterFactory module;

  private final a_2<ChannelListModel> channelRepositoryProvider;

  private final a_2<SchedulerProvider> channelSourceProvider;

  public SelectorOfChannelPresenterFactory2(SelectorOfChannelPresenterFactory module, a_2<ChannelListModel> channelRepositoryProvider, a_2<SchedulerProvider> channelSourceProvider) {
    this.module = module;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.channelSourceProvider = channelSourceProvider;
  }

  @Override
  public SelectorOfChannelContract.Presenter b() {
    return getPresenter();
  }

  public SelectorOfChannelContract.Presenter getPresenter() {
    return provideInstance(module, channelRepositoryProvider, channelSourceProvider);
  }

  /**
   * Nothing is cached, so every call runs createPresenter again and can return a new presenter.
   */
  public static SelectorOfChannelContract.Presenter provideInstance(SelectorOfChannelPresenterFactory module, a_2<ChannelListModel> channelRepositoryProvider, a_2<SchedulerProvider> channelSourceProvider) {
    return providePresenter(module, channelRepositoryProvider.b(), channelSourceProvider.b());
  }

  public static SelectorOfChannelPresenterFactory2 create(SelectorOfChannelPresenterFactory module, a_2<ChannelListModel> channelRepositoryProvider, a_2<SchedulerProvider> channelSourceProvider) {
    return new SelectorOfChannelPresenterFactory2(module, channelRepositoryProvider, channelSourceProvider);
  }

  /**
   * The scheduler argument comes from channelSourceProvider. The createPresenter result is passed
   * through d_2.a with the non-null message before it is returned.
   */
  public static SelectorOfChannelContract.Presenter providePresenter(SelectorOfChannelPresenterFactory instance, ChannelListModel channelList, SchedulerProvider scheduler) {
    return d_2.a(instance.createPresenter(channelList, scheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
