/*
 * Builds the TimeshiftInteractor from a repository, a client, the session manager, a scheduler
 * provider, the channel list model and a SessionGuide, passed to
 * DomainModule.provideTimeshiftInteractor. get() hands the stored providers to the static Provider
 * overload. That overload resolves each one in argument order and forwards the values to the
 * static value overload, where the module's result is checked for null. No result is kept, so each
 * get() repeats the whole chain and calls the module again.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.TimeshiftContracts;
import com.lorranix.ngtv.data.timeshift.TimeshiftRepository;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.domain.settings.SessionGuide;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.timeshift.api.TimeshiftClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TimeshiftInteractor from DomainModule.provideTimeshiftInteractor.
 */
public final class DomainModule_ProvideTimeshiftInteractorFactory implements Factory<TimeshiftContracts.TimeshiftInteractor> {
  /**
   * Module that performs the construction; it is reused on every get().
   */
  private final DomainModule module;

  /**
   * When this provider is backed by DomainModule_ProvideTimeshiftRepositoryFactory, resolving it
   * asks for a TimeshiftClient and a SessionManager as well. One get() here can therefore reach
   * those sources twice: once through this provider and once through the two fields below.
   */
  private final Provider<TimeshiftRepository> defaultTimeshiftRepositoryProvider;

  private final Provider<TimeshiftClient> defaultTimeshiftClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider;

  private final Provider<SessionGuide> epgInteractorProvider;

  /**
   * Only stores the providers. No dependency is created until get(), and a null provider surfaces
   * as NullPointerException at that point.
   */
  public DomainModule_ProvideTimeshiftInteractorFactory(DomainModule module, Provider<TimeshiftRepository> defaultTimeshiftRepositoryProvider, Provider<TimeshiftClient> defaultTimeshiftClientProvider, Provider<SessionManager> sessionManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider, Provider<SessionGuide> epgInteractorProvider) {
    this.module = module;
    this.defaultTimeshiftRepositoryProvider = defaultTimeshiftRepositoryProvider;
    this.defaultTimeshiftClientProvider = defaultTimeshiftClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.channelsInteractorProvider = channelsInteractorProvider;
    this.epgInteractorProvider = epgInteractorProvider;
  }

  @Override
  public TimeshiftContracts.TimeshiftInteractor get() {
    return get(module, defaultTimeshiftRepositoryProvider, defaultTimeshiftClientProvider, sessionManagerProvider, schedulerProviderProvider, channelsInteractorProvider, epgInteractorProvider);
  }

  public static TimeshiftContracts.TimeshiftInteractor get(DomainModule module, Provider<TimeshiftRepository> defaultTimeshiftRepositoryProvider, Provider<TimeshiftClient> defaultTimeshiftClientProvider, Provider<SessionManager> sessionManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider, Provider<SessionGuide> epgInteractorProvider) {
    // Arguments are evaluated left to right, so the repository is resolved before the client and
    // the SessionGuide last. An exception from one provider stops the rest from being asked.
    return get(module, defaultTimeshiftRepositoryProvider.get(), defaultTimeshiftClientProvider.get(), sessionManagerProvider.get(), schedulerProviderProvider.get(), channelsInteractorProvider.get(), epgInteractorProvider.get());
  }

  /**
   * Static equivalent of the constructor; it performs no resolution.
   */
  public static DomainModule_ProvideTimeshiftInteractorFactory create(DomainModule module, Provider<TimeshiftRepository> defaultTimeshiftRepositoryProvider, Provider<TimeshiftClient> defaultTimeshiftClientProvider, Provider<SessionManager> sessionManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider, Provider<SessionGuide> epgInteractorProvider) {
    return new DomainModule_ProvideTimeshiftInteractorFactory(module, defaultTimeshiftRepositoryProvider, defaultTimeshiftClientProvider, sessionManagerProvider, schedulerProviderProvider, channelsInteractorProvider, epgInteractorProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static TimeshiftContracts.TimeshiftInteractor get(DomainModule module, TimeshiftRepository defaultTimeshiftRepository, TimeshiftClient defaultTimeshiftClient, SessionManager sessionManager, SchedulerProvider schedulerProvider, MainScreenContract.ChannelListModel channelsInteractor, SessionGuide epgInteractor) {
    // The module's return value passes through unchanged unless it is null.
    return Preconditions.checkNotNull(module.provideTimeshiftInteractor(defaultTimeshiftRepository, defaultTimeshiftClient, sessionManager, schedulerProvider, channelsInteractor, epgInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
