/*
 * Dagger factory for GuidePresenter: get() takes one object from each of its four providers and
 * hands them to SessionModule.provideAuthUseCase. The order is SessionManager, SchedulerProvider,
 * ActivityNavigator, LifecycleMonitor. A null from the module fails checkNotNull with a
 * NullPointerException. Nothing is cached, so each get() calls every provider and the module
 * again.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.LifecycleMonitor;
import com.lorranix.ngtv.domain.session.GuidePresenter;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthUseCaseProvider implements Factory<GuidePresenter> {
  private final SessionModule module;

  /**
   * Supplies the SessionManager, the module's first argument; the field names here do not follow
   * the types they provide.
   */
  private final Provider<SessionManager> repositoryProvider;

  private final Provider<SchedulerProvider> configProvider;

  private final Provider<ActivityNavigator> mvpRouterProvider;

  private final Provider<LifecycleMonitor> appHostProvider;

  public AuthUseCaseProvider(SessionModule module,
      Provider<SessionManager> repositoryProvider,
      Provider<SchedulerProvider> configProvider, Provider<ActivityNavigator> mvpRouterProvider,
      Provider<LifecycleMonitor> appHostProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
    this.mvpRouterProvider = mvpRouterProvider;
    this.appHostProvider = appHostProvider;
  }

  @Override
  public GuidePresenter get() {
    return provideInstance(module, repositoryProvider, configProvider, mvpRouterProvider,
        appHostProvider);
  }

  public static GuidePresenter provideInstance(SessionModule module,
      Provider<SessionManager> repositoryProvider,
      Provider<SchedulerProvider> configProvider, Provider<ActivityNavigator> mvpRouterProvider,
      Provider<LifecycleMonitor> appHostProvider) {
    // The providers are called left to right at each request, so a provider that builds new
    // objects yields a fresh set for every presenter.
    return proxyProvideAuthUseCase(module, repositoryProvider.get(), configProvider.get(),
        mvpRouterProvider.get(), appHostProvider.get());
  }

  /**
   * Only stores the module and providers; none of them is called until get().
   */
  public static AuthUseCaseProvider create(SessionModule module,
      Provider<SessionManager> repositoryProvider,
      Provider<SchedulerProvider> configProvider, Provider<ActivityNavigator> mvpRouterProvider,
      Provider<LifecycleMonitor> appHostProvider) {
    return new AuthUseCaseProvider(module, repositoryProvider, configProvider, mvpRouterProvider,
        appHostProvider);
  }
  public static GuidePresenter proxyProvideAuthUseCase(SessionModule instance,
      SessionManager sessionManager, SchedulerProvider schedulers, ActivityNavigator navigator,
      LifecycleMonitor monitor) {
    // Static, so a caller that already holds the four dependencies can build the presenter without
    // going through Provider objects.
    return Preconditions.checkNotNull(instance.provideAuthUseCase(sessionManager, schedulers, navigator, monitor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
