/*
 * Produces the ActivityCallbacks value for Dagger by passing an AuthManager, SessionManager,
 * DeviceInfo, SchedulerProvider, ActivationPresenter and StbUniqRetriever to
 * AuthModule.provideAuthPresenter. get forwards to provideInstance, which resolves the six
 * providers and hands the results to proxyProvide. proxyProvide calls the module and rejects a
 * null result. The ActivationPresenter input is the type ActivationPresenterFactory builds.
 * Nothing is cached, so each get repeats the full resolution.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.activation.ActivationPresenter;
import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.auth.domain.stb.StbUniqRetriever;
import com.lorranix.ngtv.contract.ActivityContract.ActivityCallbacks;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.platform.DeviceInfo;
import com.lorranix.ngtv.platform.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityCallbacksFactory
    implements Factory<ActivityCallbacks> {
  /**
   * Supplies provideAuthPresenter, whose result is typed as ActivityCallbacks and is what this
   * factory returns.
   */
  private final AuthModule module;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Resolved in provideInstance before the module call, so a presenter is obtained on every get
   * even before the module method runs.
   */
  private final Provider<ActivationPresenter> activationPresenterProvider;

  private final Provider<StbUniqRetriever> stbUniqRetrieverProvider;

  /**
   * Stores the module and providers only; no provider is called here.
   */
  public ActivityCallbacksFactory(
      AuthModule module,
      Provider<AuthManager> authManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ActivationPresenter> activationPresenterProvider,
      Provider<StbUniqRetriever> stbUniqRetrieverProvider) {
    this.module = module;
    this.authManagerProvider = authManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.schedulerProvider = schedulerProvider;
    this.activationPresenterProvider = activationPresenterProvider;
    this.stbUniqRetrieverProvider = stbUniqRetrieverProvider;
  }

  @Override
  public ActivityCallbacks get() {
    // Delegates with the stored fields, so get and static callers share one build path.
    return provideInstance(
        module,
        authManagerProvider,
        sessionManagerProvider,
        deviceInfoProvider,
        schedulerProvider,
        activationPresenterProvider,
        stbUniqRetrieverProvider);
  }

  public static ActivityCallbacks provideInstance(
      AuthModule module,
      Provider<AuthManager> authManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ActivationPresenter> activationPresenterProvider,
      Provider<StbUniqRetriever> stbUniqRetrieverProvider) {
    // Arguments evaluate left to right: auth manager, session manager, device info, schedulers,
    // activation presenter, then the retriever. An exception from one provider skips the later
    // ones and the module call.
    return proxyProvide(
        module,
        authManagerProvider.get(),
        sessionManagerProvider.get(),
        deviceInfoProvider.get(),
        schedulerProvider.get(),
        activationPresenterProvider.get(),
        stbUniqRetrieverProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same seven arguments.
   */
  public static ActivityCallbacksFactory create(
      AuthModule module,
      Provider<AuthManager> authManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ActivationPresenter> activationPresenterProvider,
      Provider<StbUniqRetriever> stbUniqRetrieverProvider) {
    return new ActivityCallbacksFactory(
        module,
        authManagerProvider,
        sessionManagerProvider,
        deviceInfoProvider,
        schedulerProvider,
        activationPresenterProvider,
        stbUniqRetrieverProvider);
  }

  /**
   * Variant for callers that already hold the six resolved values.
   */
  public static ActivityCallbacks proxyProvide(
      AuthModule instance,
      AuthManager authManager,
      SessionManager sessionManager,
      DeviceInfo deviceInfo,
      SchedulerProvider schedulers,
      ActivationPresenter activationPresenter,
      StbUniqRetriever stbUniqRetriever) {
    // A null from provideAuthPresenter makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideAuthPresenter(
            authManager,
            sessionManager,
            deviceInfo,
            schedulers,
            activationPresenter,
            stbUniqRetriever),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
