/*
 * Builds the TimeshiftRepository by passing a TimeshiftClient, the source manager, an
 * AppContextHolder, SourcesConfig and the session manager to
 * DomainModule.provideTimeshiftRepository. get() forwards the stored providers to the static
 * Provider overload. That overload resolves each once in argument order and hands the values to
 * the static value overload, which calls the module and rejects null. No instance is cached, so
 * each get() calls the module again.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.data.timeshift.TimeshiftRepository;
import com.lorranix.ngtv.domain.playback.AppContextHolder;
import com.lorranix.ngtv.domain.playlist.SourcesConfig;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.timeshift.api.TimeshiftClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies TimeshiftRepository from DomainModule.provideTimeshiftRepository.
 */
public final class DomainModule_ProvideTimeshiftRepositoryFactory implements Factory<TimeshiftRepository> {
  private final DomainModule module;

  /**
   * The timeshift interactor's factory consumes the same TimeshiftClient type. Whether both end up
   * with one client depends on how this provider is scoped, since this factory keeps nothing.
   */
  private final Provider<TimeshiftClient> defaultTimeshiftClientProvider;

  private final Provider<SourceContracts.SourceManager> sourceManagerProvider;

  /**
   * Passed to the module as its screenHelper argument, between the source manager and
   * SourcesConfig.
   */
  private final Provider<AppContextHolder> screenHelperProvider;

  private final Provider<SourcesConfig> sourcesConfigProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Stores the providers without calling them, so constructing the factory resolves no dependency.
   */
  public DomainModule_ProvideTimeshiftRepositoryFactory(DomainModule module, Provider<TimeshiftClient> defaultTimeshiftClientProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<AppContextHolder> screenHelperProvider, Provider<SourcesConfig> sourcesConfigProvider, Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.defaultTimeshiftClientProvider = defaultTimeshiftClientProvider;
    this.sourceManagerProvider = sourceManagerProvider;
    this.screenHelperProvider = screenHelperProvider;
    this.sourcesConfigProvider = sourcesConfigProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public TimeshiftRepository get() {
    return get(module, defaultTimeshiftClientProvider, sourceManagerProvider, screenHelperProvider, sourcesConfigProvider, sessionManagerProvider);
  }

  public static TimeshiftRepository get(DomainModule module, Provider<TimeshiftClient> defaultTimeshiftClientProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<AppContextHolder> screenHelperProvider, Provider<SourcesConfig> sourcesConfigProvider, Provider<SessionManager> sessionManagerProvider) {
    // Resolution runs left to right: client, source manager, AppContextHolder, SourcesConfig, then
    // SessionManager. A throwing provider leaves the later ones untouched.
    return get(module, defaultTimeshiftClientProvider.get(), sourceManagerProvider.get(), screenHelperProvider.get(), sourcesConfigProvider.get(), sessionManagerProvider.get());
  }

  /**
   * Static path to the constructor.
   */
  public static DomainModule_ProvideTimeshiftRepositoryFactory create(DomainModule module, Provider<TimeshiftClient> defaultTimeshiftClientProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<AppContextHolder> screenHelperProvider, Provider<SourcesConfig> sourcesConfigProvider, Provider<SessionManager> sessionManagerProvider) {
    return new DomainModule_ProvideTimeshiftRepositoryFactory(module, defaultTimeshiftClientProvider, sourceManagerProvider, screenHelperProvider, sourcesConfigProvider, sessionManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static TimeshiftRepository get(DomainModule module, TimeshiftClient defaultTimeshiftClient, SourceContracts.SourceManager sourceManager, AppContextHolder screenHelper, SourcesConfig sourcesConfig, SessionManager sessionManager) {
    // Returns the module's repository unchanged when it is non-null.
    return Preconditions.checkNotNull(module.provideTimeshiftRepository(defaultTimeshiftClient, sourceManager, screenHelper, sourcesConfig, sessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
