/*
 * Builds and wires the application's object graph, from device context and preferences up to the
 * presenters and key handlers of the playback screen. A Builder takes an AppModule, fills every
 * other module with a default instance, and hands itself to the private constructor. initialize
 * then assigns the provider fields in dependency order. Most of these providers are wrapped in
 * DoubleCheck, so each binding is created on its first get() and that one instance is then shared
 * by every consumer in this component. The inject methods push those shared instances into
 * activities, fragments, views and receivers through per-class injector helpers. authComponent
 * opens a subcomponent whose own cached auth bindings read parent providers through
 * DaggerAppComponent.this.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.ngtv.NGTVApplication;
import com.lorranix.ngtv.auth.di.AuthComponent;
import com.lorranix.ngtv.auth.di.AuthModule;
import com.lorranix.ngtv.data.database.db.AppDatabase;
import com.lorranix.ngtv.data.receiver.BootReceiver;
import com.lorranix.ngtv.data.receiver.PlaybackReceiver;
import com.lorranix.ngtv.ui.activity.AuthActivity;
import com.lorranix.ngtv.ui.activity.GuideActivity;
import com.lorranix.ngtv.ui.channelmenu.infotelecast.ViewInfoTelecast;
import com.lorranix.ngtv.ui.clock.ClockContract;
import com.lorranix.ngtv.ui.homemenu.about.AboutAppContract;
import com.lorranix.ngtv.ui.homemenu.about.AboutAppFragment;
import com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlContract;
import com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlFragment;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsFragment;
import com.lorranix.ngtv.ui.main.PlaybackActivity;
import com.lorranix.ngtv.ui.main.PlaybackContract;
import com.lorranix.ngtv.ui.parentalcontrol.ParentalDialogFragment;
import com.lorranix.ngtv.ui.screen.ScreenContract;
import com.lorranix.ngtv.ui.screen.ScreenView;
import com.lorranix.ngtv.ui.selector.SelectorOfChannelContract;
import com.lorranix.ngtv.ui.selector.SelectorOfChannelView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one provider per binding. The fields are not final and start null; initialize assigns all
 * of them from the constructor, so the component is complete once build() returns.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached PermissionHost built from the dialog actions and the lock flag. It feeds the
   * PlaylistSource, the playlist download controller and PlaybackActivity, and all three get the
   * same instance.
   */
  private Provider<com.lorranix.ngtv.contract.PermissionContract.PermissionHost> permissionManagerProvider;

  /**
   * Holds a PlaylistSource made by the repository module's download-resolution factory from
   * connectivity, the permission host and the sources config. Its only consumer here is the
   * channel repository binding below.
   */
  private Provider<com.lorranix.ngtv.domain.playlist.PlaylistSource> configInteractorProvider;

  /**
   * Holds a UserPreferences instance made by the channel repository factory. Its eight inputs are
   * the database, profile settings, schedulers, source manager, playlist loader and parser, the
   * PlaylistSource and the sources config.
   */
  private Provider<com.lorranix.ngtv.contract.MainScreenContract.UserPreferences> channelRepositoryProvider;

  /**
   * Holds a ChannelCache over the AppDatabase, passed beside the binding above into the channel
   * list model.
   */
  private Provider<com.lorranix.ngtv.data.cache.ChannelCache> favoriteRepositoryProvider;

  /**
   * Not wrapped in DoubleCheck, so this component keeps no instance of its product. It is read
   * when epgApiProvider builds its value.
   */
  private com.lorranix.ngtv.di.NetworkModule_CreateEpgLoggerFactory epgLoggerFactory;

  private Provider<com.lorranix.ngtv.data.remote.EpgClientFactory> epgApiProvider;

  /**
   * Holds a VodSource made by the EPG loader factory from the EPG client factory, the source
   * manager and the sources config.
   */
  private Provider<com.lorranix.ngtv.contract.DataContract.VodSource> epgLoaderProvider;

  private Provider<com.lorranix.ngtv.contract.DataContract.SearchSource> epgParserProvider;

  /**
   * Holds a ContentSource that combines the source manager, the EPG loader and the EPG parser. It
   * is read by the EPG interactor, the session guide factory and the info telecast presenter.
   */
  private Provider<com.lorranix.ngtv.contract.DataContract.ContentSource> epgRepositoryProvider;

  /**
   * Holds an EpgCache built only from the schedulers. The EPG interactor, playback presenter,
   * session guide factory, channel menu interactor, screen presenter and playback controller share
   * this one instance.
   */
  private Provider<com.lorranix.ngtv.domain.epg.EpgCache> epgClockProvider;

  /**
   * Unscoped, and passed to both epgInteractorProvider and sessionGuideFactory. Whether those two
   * end up holding the same product depends on this factory, not on anything this component
   * caches.
   */
  private com.lorranix.ngtv.domain.epg.PresenterFactory presenterFactory;

  /**
   * Holds a PlaybackSource. It is consumed by the channel list model, the playback presenter, the
   * catch-up presenter and the channel menu interactor.
   */
  private Provider<com.lorranix.ngtv.contract.DataContract.PlaybackSource> epgInteractorProvider;

  private Provider<com.lorranix.ngtv.domain.playlist.PlaylistDownloadController> appInfoInteractorProvider;

  private Provider<com.lorranix.ngtv.platform.ResourceHelper> resourcesHelperProvider;

  /**
   * Holds the ChannelListModel, the binding with the most dependants in this graph. The playback
   * presenter, timeshift interactor, catch-up presenter, channel menu interactor, selector
   * presenter and screen presenter all share this instance.
   */
  private Provider<com.lorranix.ngtv.contract.MainScreenContract.ChannelListModel> channelManagerProvider;

  private Provider<com.lorranix.ngtv.contract.SourceContracts.SourceEvents> sourceEventsProvider;

  /**
   * Holds a GuidePresenter made by the auth module's use-case provider from the session manager,
   * schedulers, activity navigator and lifecycle monitor.
   */
  private Provider<com.lorranix.ngtv.domain.session.GuidePresenter> sessionInteractorProvider;

  private Provider<PlaybackContract.Presenter> playbackPresenterProvider;

  private com.lorranix.ngtv.di.NetworkModule_CreateTimeshiftLoggerFactory timeshiftLoggerFactory;

  private Provider<com.lorranix.ngtv.timeshift.api.TimeshiftClient> streamApiProvider;

  private Provider<com.lorranix.ngtv.data.timeshift.TimeshiftRepository> streamRepositoryProvider;

  /**
   * Unscoped factory built from the same EPG repository, EPG cache, schedulers and presenter
   * factory that the EPG interactor uses. Its only consumer is streamResolverProvider.
   */
  private com.lorranix.ngtv.domain.settings.SessionGuideFactory sessionGuideFactory;

  private Provider<com.lorranix.ngtv.contract.TimeshiftContracts.TimeshiftInteractor> streamResolverProvider;

  private Provider<com.lorranix.ngtv.domain.catchup.CatchUpPresenter> playbackInteractorProvider;

  private Provider<com.lorranix.ngtv.ui.channelmenu.ChannelMenuInteractor> channelMenuPresenterProvider;

  private Provider<com.lorranix.ngtv.contract.PreferencesContract.ProfileName> parentalSettingsProvider;

  /**
   * One of two Context providers from the app module. This one backs the preference store,
   * lifecycle monitor, device config loader and database. The other context consumers, including
   * the auth subcomponent's stores, use appContextProvider.
   */
  private Provider<Context> contextProvider;

  /**
   * One cached ParentalControlManager shared by the channel menu controller, screen presenter,
   * both parental presenters, PlaybackActivity, SelectorOfChannelView and PlaybackReceiver. A lock
   * state set through one of them is therefore seen by the others.
   */
  private Provider<com.lorranix.ngtv.domain.playback.ParentalControlManager> parentalControlManagerProvider;

  private Provider<SettingsContract.Model> settingsModelProvider;

  private Provider<SettingsContract.SettingsInteractor> settingsInteractorProvider;

  private Provider<com.lorranix.ngtv.contract.MainScreenContract.DrawerView> channelMenuControllerProvider;

  private Provider<com.lorranix.ngtv.ui.homemenu.HomeMenuContract.HomeMenuPresenter> homeMenuPresenterProvider;

  private Provider<SelectorOfChannelContract.Presenter> selectorPresenterProvider;

  private Provider<ClockContract.Presenter> clockPresenterProvider;

  private Provider<ScreenContract.Presenter> screenPresenterProvider;

  /**
   * Holds a PlaybackNavigator built from the same six presenter providers, in the same order, that
   * newMvpPresenter passes to its StageCoordinator.
   */
  private Provider<com.lorranix.ngtv.contract.PlaybackNavigator> presenterDispatcherProvider;

  private Provider<com.lorranix.player.volume.SystemVolumeController> audioManagerWrapperProvider;

  private Provider<com.lorranix.player.volume.VolumeController> volumeControllerProvider;

  private Provider<com.lorranix.player.volume.VolumeKeyHandler> volumeKeyListenerProvider;

  private Provider<com.lorranix.ngtv.domain.playback.RemoteKeyHandler> keyEventManagerProvider;

  private Provider<com.lorranix.ngtv.ui.channelmenu.infotelecast.InfoTelecastContract.InfoTelecastPresenter>
      infoTelecastPresenterProvider;

  private Provider<com.lorranix.ngtv.ui.screen.stateview.PlaybackStatePresenter> stateViewControllerProvider;

  private Provider<ScreenContract.ScreenStateContract.StateListener> stateListenerProvider;

  private Provider<ScreenContract.ScreenStateContract.ErrorStateHandler> errorHandlerProvider;

  private Provider<com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter> playbackControllerProvider;

  private Provider<SettingsContract.SettingsPresenter> settingsPresenterProvider;

  private Provider<AboutAppContract.Presenter> aboutPresenterProvider;

  private Provider<SettingParentalControlContract.Presenter> parentalSettingsPresenterProvider;

  private Provider<com.lorranix.ngtv.ui.parentalcontrol.ParentalControlContract.Presenter>
      parentalDialogPresenterProvider;

  /**
   * In this file it is read only by AuthComponentImpl, for the auth HTTP client, the auth use case
   * and the auth controller.
   */
  private Provider<com.lorranix.ngtv.platform.DeviceInfo> deviceIdentityProvider;

  /**
   * Base for the ParentalFlags, ToggleFlags, DisplayFlags, ProfileSettings, ProfileName and
   * LockFlag bindings. It is also handed directly to the channel list model, to NGTVApplication
   * and to the pin gate.
   */
  private Provider<com.lorranix.ngtv.data.preferences.PreferenceStore> preferenceStoreProvider;

  private Provider<com.lorranix.ngtv.LifecycleMonitor> lifecycleMonitorProvider;

  private Provider<com.lorranix.ngtv.AppConfig> appConfigProvider;

  private Provider<com.lorranix.ngtv.contract.PreferencesContract.ParentalFlags> appSettingsProvider;

  private Provider<com.lorranix.ngtv.contract.PreferencesContract.ToggleFlags> applicationPreferencesProvider;

  private Provider<Context> appContextProvider;

  private Provider<com.lorranix.ngtv.contract.PreferencesContract.DisplayFlags> guideSettingsProvider;

  private Provider<com.lorranix.device.DeviceConfigLoader> deviceConfigHolderProvider;

  private Provider<com.lorranix.ngtv.mvp.navigation.ActivityNavigator> viewManagerProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<com.lorranix.ngtv.contract.PreferencesContract.ProfileSettings> channelSettingsProvider;

  /**
   * Holds the SchedulerProvider. Nearly every presenter and interactor here takes it, and in this
   * graph it is built from the app module alone.
   */
  private Provider<com.lorranix.ngtv.platform.SchedulerProvider> schedulerProvider;

  /**
   * Unscoped. Its only consumer is sessionRepositoryProvider, which reads it once when it first
   * builds the SessionManager.
   */
  private com.lorranix.ngtv.auth.di.SessionStoreProvider sessionStoreFactory;

  /**
   * Holds the SessionManager that the source manager, HTTP client factory, timeshift API and
   * repository, timeshift interactor, guide presenter, settings model, screen presenter and auth
   * controller all share.
   */
  private Provider<com.lorranix.ngtv.domain.session.SessionManager> sessionRepositoryProvider;

  private Provider<com.lorranix.ngtv.contract.SourceContracts.SourceManager> sourceManagerProvider;

  /**
   * Unscoped. The channels, EPG and timeshift API providers each read it when they are first
   * built, and this component keeps no shared instance of its product.
   */
  private com.lorranix.ngtv.di.NetworkModule_ProvideHttpClientFactory httpClientFactory;

  private com.lorranix.ngtv.di.NetworkModule_CreatePlaylistLoggerFactory playlistLoggerFactory;

  private Provider<com.lorranix.ngtv.data.remote.PlaylistClientFactory> channelsApiProvider;

  private Provider<com.lorranix.ngtv.domain.playback.AppContextHolder> appContextHolderProvider;

  /**
   * Holds the SourcesConfig. Its factory takes only the repository module, so it has no
   * dependencies in this graph.
   */
  private Provider<com.lorranix.ngtv.domain.playlist.SourcesConfig> remoteConfigProvider;

  private Provider<com.lorranix.ngtv.contract.ChannelsContract.ChannelSource> playlistLoaderProvider;

  private Provider<com.lorranix.ngtv.contract.ChannelsContract.ChannelSearch> playlistParserProvider;

  private Provider<com.lorranix.ngtv.platform.ConnectivityChecker> connectivityCheckerProvider;

  private Provider<com.lorranix.ngtv.contract.DialogContract.DialogActions> dialogManagerProvider;

  private Provider<com.lorranix.ngtv.contract.PreferencesContract.LockFlag> permissionSettingsProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already filled every module
   * that initialize reads.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder. The caller must set appModule on it before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: each call constructs a new StageCoordinator. Its six arguments come from
   * DoubleCheck providers, so every coordinator receives the same presenter instances, in the
   * order channel menu, screen, home menu, selector, playback, clock.
   */
  private com.lorranix.ngtv.mvp.navigation.StageCoordinator newMvpPresenter() {
    return new com.lorranix.ngtv.mvp.navigation.StageCoordinator(
        channelMenuControllerProvider.get(),
        screenPresenterProvider.get(),
        homeMenuPresenterProvider.get(),
        selectorPresenterProvider.get(),
        playbackPresenterProvider.get(),
        clockPresenterProvider.get());
  }

  /**
   * Each factory create call receives whatever value the provider field holds at that moment. A
   * binding must therefore be assigned after everything it depends on. For example, moving the
   * preferenceStoreProvider assignment above contextProvider would hand its factory a null
   * provider, and its first get() would fail.
   */
  private void initialize(final Builder builder) {

    // Assigned first because the preference store, lifecycle monitor, device config loader and
    // database all take it.
    this.contextProvider =
        DoubleCheck.provider(ContextFactory.create(builder.appModule));

    // The preference store is assigned early because six flag and settings bindings below read it.
    this.preferenceStoreProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferenceStoreFactory.create(builder.appModule, contextProvider));

    this.lifecycleMonitorProvider =
        DoubleCheck.provider(
            AppModule_ProvideLifecycleMonitorFactory.create(builder.appModule, contextProvider));

    this.appConfigProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.AppConfigModule_ProvideAppConfigFactory.create(builder.appConfigModule));

    // ParentalFlags over the preference store. It is injected into the base activities and
    // BootReceiver, and is passed to the settings model and the screen presenter.
    this.appSettingsProvider =
        DoubleCheck.provider(
            RepositoryProviderFactory.create(builder.appModule, preferenceStoreProvider));

    this.applicationPreferencesProvider =
        DoubleCheck.provider(
            AppModule_BindToggleFlagsFactory.create(
                builder.appModule, preferenceStoreProvider));

    this.appContextProvider =
        DoubleCheck.provider(AppContextFactory.create(builder.appModule));

    this.guideSettingsProvider =
        DoubleCheck.provider(
            AppModule_ProvideGuideSettingsFactory.create(builder.appModule, preferenceStoreProvider));

    this.deviceConfigHolderProvider =
        DoubleCheck.provider(
            AppModule_ProvideDeviceConfigHolderFactory.create(builder.appModule, contextProvider));

    // Holds the ActivityNavigator, built from the app context, display flags and device config
    // loader, all of which are assigned just above.
    this.viewManagerProvider =
        DoubleCheck.provider(
            MvpPresenterFactory.create(
                builder.appModule, appContextProvider, guideSettingsProvider, deviceConfigHolderProvider));

    this.appDatabaseProvider =
        DoubleCheck.provider(
            DatabaseFactory.create(builder.appModule, contextProvider));

    this.channelSettingsProvider =
        DoubleCheck.provider(
            AppModule_BindProfileSettingsFactory.create(builder.appModule, preferenceStoreProvider));

    this.schedulerProvider =
        DoubleCheck.provider(AppModule_ProvideSchedulerProviderFactory.create(builder.appModule));

    // The session store factory must exist before sessionRepositoryProvider, which reads it when
    // it is created.
    this.sessionStoreFactory =
        com.lorranix.ngtv.auth.di.SessionStoreProvider.create(
            builder.sessionModule, appContextProvider);

    this.sessionRepositoryProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.auth.di.SessionRepositoryProvider.create(
                builder.sessionModule, schedulerProvider, sessionStoreFactory));

    // The source manager depends on the session manager assigned just above. The playlist, EPG and
    // timeshift bindings below all read it.
    this.sourceManagerProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.ProvidersModule_ProvideSourceManagerFactory.create(
                builder.providersModule, appContextProvider, sessionRepositoryProvider));

    // The HTTP client factory takes the session manager, so it can only be created after
    // sessionRepositoryProvider.
    this.httpClientFactory =
        com.lorranix.ngtv.di.NetworkModule_ProvideHttpClientFactory.create(
            builder.networkModule, sessionRepositoryProvider);

    this.playlistLoggerFactory =
        com.lorranix.ngtv.di.NetworkModule_CreatePlaylistLoggerFactory.create(builder.networkModule);

    // Holds the PlaylistClientFactory. It combines the unscoped HTTP client factory with the
    // playlist logger factory, and the wrapper caches the result after the first get().
    this.channelsApiProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.NetworkModule_ProvideChannelsApiFactory.create(
                builder.networkModule, httpClientFactory, playlistLoggerFactory));

    this.appContextHolderProvider =
        DoubleCheck.provider(
            AppModule_ProvideAppContextHolderFactory.create(builder.appModule, appContextProvider));

    // The sources config is created before every loader and repository below that reads it.
    this.remoteConfigProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.RepositoryModule_CreateDisabledSourcesConfigFactory.create(builder.repositoryModule));

    // Needs the channels API, source manager, app context holder and remote config, all assigned
    // above.
    this.playlistLoaderProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.NetworkModule_ProvidePlaylistLoaderFactory.create(
                builder.networkModule,
                channelsApiProvider,
                sourceManagerProvider,
                appContextHolderProvider,
                remoteConfigProvider));

    this.playlistParserProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.ProvidersModule_ProvidePlaylistParserFactory.create(builder.providersModule));

    this.connectivityCheckerProvider =
        DoubleCheck.provider(
            AppModule_ProvideConnectivityCheckerFactory.create(builder.appModule, appContextProvider));

    this.dialogManagerProvider =
        DoubleCheck.provider(AppModule_ProvideDialogManagerFactory.create(builder.appModule));

    this.permissionSettingsProvider =
        DoubleCheck.provider(
            AppModule_BindLockFlagFactory.create(builder.appModule, preferenceStoreProvider));

    // dialogManagerProvider and permissionSettingsProvider are assigned directly above because
    // this factory takes both.
    this.permissionManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvidePermissionHostFactory.create(
                builder.appModule, dialogManagerProvider, permissionSettingsProvider));

    // Connectivity, the permission host and the sources config are all assigned above; the channel
    // repository below reads this binding.
    this.configInteractorProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.RepositoryModule_ProvideDownloadResolutionFactory.create(
                builder.repositoryModule,
                connectivityCheckerProvider,
                permissionManagerProvider,
                remoteConfigProvider));

    // Last of the playlist chain. Every one of its eight inputs must already be assigned, which is
    // why it comes after the playlist loader, the parser and the download-resolution binding.
    this.channelRepositoryProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.RepositoryModule_ProvideChannelRepositoryFactory.create(
                builder.repositoryModule,
                appDatabaseProvider,
                channelSettingsProvider,
                schedulerProvider,
                sourceManagerProvider,
                playlistLoaderProvider,
                playlistParserProvider,
                configInteractorProvider,
                remoteConfigProvider));

    this.favoriteRepositoryProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.content.RepositoryFactory.create(
                builder.contentModule, appDatabaseProvider));

    // Unscoped like the other logger factories. Read once, when epgApiProvider first builds.
    this.epgLoggerFactory =
        com.lorranix.ngtv.di.NetworkModule_CreateEpgLoggerFactory.create(builder.networkModule);

    // The EPG API reuses the same unscoped HTTP client factory as the channels API, but pairs it
    // with its own logger factory.
    this.epgApiProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.NetworkModule_ProvideEpgApiFactory.create(
                builder.networkModule, httpClientFactory, epgLoggerFactory));

    this.epgLoaderProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.NetworkModule_ProvideEpgLoaderFactory.create(
                builder.networkModule, epgApiProvider, sourceManagerProvider, remoteConfigProvider));

    this.epgParserProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.ProvidersModule_ProvideEpgParserFactory.create(builder.providersModule));

    // Built from the source manager, the EPG loader and the EPG parser; the two EPG bindings above
    // must be assigned first.
    this.epgRepositoryProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.ActivityModule_ProvideEpgRepositoryFactory.create(
                builder.activityModule, sourceManagerProvider, epgLoaderProvider, epgParserProvider));

    this.epgClockProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.ActivityModule_ProvideEpgCacheFactory.create(
                builder.activityModule, schedulerProvider));

    // Not wrapped in DoubleCheck. It takes the activity navigator and the source manager, and is
    // passed both to the EPG interactor and to sessionGuideFactory.
    this.presenterFactory =
        com.lorranix.ngtv.domain.epg.PresenterFactory.createFactory(viewManagerProvider, sourceManagerProvider);

    // The EPG interactor needs the repository, cache, schedulers and presenter factory assigned
    // just above.
    this.epgInteractorProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.ActivityModule_ProvideEpgInteractorFactory.create(
                builder.activityModule,
                epgRepositoryProvider,
                epgClockProvider,
                schedulerProvider,
                presenterFactory));

    // Holds the PlaylistDownloadController, built from the activity navigator and the permission
    // host.
    this.appInfoInteractorProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.RepositoryModule_ProvidePlaylistDownloadControllerFactory.create(
                builder.repositoryModule, viewManagerProvider, permissionManagerProvider));

    this.resourcesHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvideResourcesHelperFactory.create(builder.appModule, appContextProvider));

    // The channel list model gathers both channel repositories, the EPG interactor, the source
    // manager, the download controller, resources, schedulers and the preference store. It has to
    // be assigned before any presenter that takes it.
    this.channelManagerProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.content.InteractorFactory.create(
                builder.contentModule,
                channelRepositoryProvider,
                favoriteRepositoryProvider,
                epgInteractorProvider,
                sourceManagerProvider,
                appInfoInteractorProvider,
                resourcesHelperProvider,
                schedulerProvider,
                preferenceStoreProvider));

    this.sourceEventsProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.ProvidersModule_ProvideSourceEventsFactory.create(builder.providersModule));

    // The guide presenter comes from the session module and needs the session manager, schedulers,
    // navigator and lifecycle monitor.
    this.sessionInteractorProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.auth.di.AuthUseCaseProvider.create(
                builder.sessionModule,
                sessionRepositoryProvider,
                schedulerProvider,
                viewManagerProvider,
                lifecycleMonitorProvider));

    // The playback presenter takes the channel list model, EPG interactor, source events,
    // schedulers, guide presenter and EPG cache, all of which are assigned above.
    this.playbackPresenterProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.main.PlaybackPresenterModule_ProvidePresenterFactory.create(
                builder.playbackPresenterModule,
                channelManagerProvider,
                epgInteractorProvider,
                sourceEventsProvider,
                schedulerProvider,
                sessionInteractorProvider,
                epgClockProvider));

    this.timeshiftLoggerFactory =
        com.lorranix.ngtv.di.NetworkModule_CreateTimeshiftLoggerFactory.create(builder.networkModule);

    // The stream API takes the session manager as well as the shared HTTP client factory and its
    // own timeshift logger factory.
    this.streamApiProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.NetworkModule_ProvideStreamApiFactory.create(
                builder.networkModule, httpClientFactory, timeshiftLoggerFactory, sessionRepositoryProvider));

    // The timeshift repository combines the stream API, source manager, app context holder,
    // sources config and session manager.
    this.streamRepositoryProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.DomainModule_ProvideTimeshiftRepositoryFactory.create(
                builder.domainModule,
                streamApiProvider,
                sourceManagerProvider,
                appContextHolderProvider,
                remoteConfigProvider,
                sessionRepositoryProvider));

    // Must be assigned before streamResolverProvider, which receives this field's value.
    this.sessionGuideFactory =
        com.lorranix.ngtv.domain.settings.SessionGuideFactory.create(
            epgRepositoryProvider, epgClockProvider, schedulerProvider, presenterFactory);

    // The timeshift interactor reads the stream API both directly and through the timeshift
    // repository, and also takes the session manager, schedulers, channel list model and session
    // guide factory.
    this.streamResolverProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.DomainModule_ProvideTimeshiftInteractorFactory.create(
                builder.domainModule,
                streamRepositoryProvider,
                streamApiProvider,
                sessionRepositoryProvider,
                schedulerProvider,
                channelManagerProvider,
                sessionGuideFactory));

    // Holds the CatchUpPresenter, which needs the timeshift interactor; it therefore follows
    // streamResolverProvider.
    this.playbackInteractorProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.DomainModule_ProvideCatchUpPresenterFactory.create(
                builder.domainModule,
                channelManagerProvider,
                streamResolverProvider,
                epgInteractorProvider,
                channelSettingsProvider,
                dialogManagerProvider,
                resourcesHelperProvider,
                schedulerProvider));

    // Holds the ChannelMenuInteractor. Its inputs are the channel list model, EPG interactor,
    // timeshift interactor, catch-up presenter, EPG cache and schedulers.
    this.channelMenuPresenterProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.channelmenu.ChannelMenuInteractor_Factory.create(
                builder.channelMenuModule,
                channelManagerProvider,
                epgInteractorProvider,
                streamResolverProvider,
                playbackInteractorProvider,
                epgClockProvider,
                schedulerProvider));

    this.parentalSettingsProvider =
        DoubleCheck.provider(
            AppModule_BindProfileNameFactory.create(builder.appModule, preferenceStoreProvider));

    // The parental control manager depends only on the ProfileName binding just above.
    this.parentalControlManagerProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.parentalcontrol.ParentalControlModule_ProvideParentalControlManagerFactory
                .create(builder.parentalControlModule, parentalSettingsProvider));

    this.settingsModelProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.settings.ModelFactory.create(
                builder.settingsModule, appSettingsProvider, sessionRepositoryProvider));

    // Holds the SettingsInteractor built from the settings model. The channel menu controller,
    // settings presenter and about presenter all share it.
    this.settingsInteractorProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.settings.PresenterFactory.create(
                builder.settingsModule, settingsModelProvider));

    // The raw Provider cast passes the cached parental control manager to a parameter whose
    // declared type differs. Java does not check the element type here, so any mismatch would
    // appear only when the value is used.
    this.channelMenuControllerProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.channelmenu.ChannelMenuPresenter_Factory.create(
                builder.channelMenuModule,
                channelMenuPresenterProvider,
                (Provider) parentalControlManagerProvider,
                settingsInteractorProvider,
                schedulerProvider));

    this.homeMenuPresenterProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.homemenu.HomeMenuModule_ProvideHomeMenuPresenterFactory.create(
                builder.homeMenuModule));

    // Selector presenter over the shared channel list model and schedulers.
    this.selectorPresenterProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.selector.SelectorOfChannelPresenterFactory_ProvidePresenterFactory.create(
                builder.selectorPresenterModule, channelManagerProvider, schedulerProvider));

    this.clockPresenterProvider =
        DoubleCheck.provider(ClockPresenterFactory.create(builder.appModule));

    // The screen presenter receives the same raw-cast parental control manager. Its other inputs
    // are the channel list model, timeshift interactor, catch-up presenter, EPG cache, schedulers,
    // ParentalFlags and session manager.
    this.screenPresenterProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.screen.PresenterFactory.create(
                builder.screenPresenterModule,
                channelManagerProvider,
                streamResolverProvider,
                playbackInteractorProvider,
                epgClockProvider,
                schedulerProvider,
                (Provider) parentalControlManagerProvider,
                appSettingsProvider,
                sessionRepositoryProvider));

    // Placed after all six presenter providers, because the navigator factory takes every one of
    // them.
    this.presenterDispatcherProvider =
        DoubleCheck.provider(
            AppModule_ProvidePlaybackNavigatorFactory.create(
                builder.appModule,
                channelMenuControllerProvider,
                screenPresenterProvider,
                homeMenuPresenterProvider,
                selectorPresenterProvider,
                playbackPresenterProvider,
                clockPresenterProvider));

    // Start of the volume chain. The volume manager feeds the VolumeController, which feeds the
    // VolumeKeyHandler, which the remote key handler then takes.
    this.audioManagerWrapperProvider =
        DoubleCheck.provider(
            AppModule_ProvideVolumeManagerFactory.create(builder.appModule, appContextProvider));

    this.volumeControllerProvider =
        DoubleCheck.provider(
            AppModule_BindVolumeControllerFactory.create(builder.appModule, audioManagerWrapperProvider));

    this.volumeKeyListenerProvider =
        DoubleCheck.provider(
            AppModule_ProvideDpadVolumeControllerFactory.create(builder.appModule, volumeControllerProvider));

    // The remote key handler routes through the navigator, the volume key handler and the device
    // config loader, so it must come after the volume chain.
    this.keyEventManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideRemoteKeyControllerFactory.create(
                builder.appModule,
                presenterDispatcherProvider,
                volumeKeyListenerProvider,
                deviceConfigHolderProvider));

    // The info telecast presenter reads the EPG repository, schedulers, resources, catch-up
    // presenter and navigator.
    this.infoTelecastPresenterProvider =
        DoubleCheck.provider(
            InfoTelecastPresenterFactory.create(
                builder.appModule,
                epgRepositoryProvider,
                schedulerProvider,
                resourcesHelperProvider,
                playbackInteractorProvider,
                presenterDispatcherProvider));

    // A single cached PlaybackStatePresenter is built here. Both the state listener and the error
    // handler below wrap this same instance, so they act on one shared state view.
    this.stateViewControllerProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.screen.StateViewFactory.create(
                builder.screenPresenterModule, connectivityCheckerProvider));

    this.stateListenerProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.screen.ContractActionsFactory.create(
                builder.screenPresenterModule, stateViewControllerProvider));

    this.errorHandlerProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.screen.ContractViewFactory.create(
                builder.screenPresenterModule, stateViewControllerProvider));

    // The playback controller combines schedulers, the EPG cache, the timeshift interactor and
    // connectivity.
    this.playbackControllerProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.screen.PlaybackPresenterFactory.create(
                builder.screenPresenterModule,
                schedulerProvider,
                epgClockProvider,
                streamResolverProvider,
                connectivityCheckerProvider));

    // Settings presenter over the shared settings interactor, schedulers and activity navigator.
    this.settingsPresenterProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.di.settings.SettingsPresenterFactory.create(
                builder.settingsModule, settingsInteractorProvider, schedulerProvider, viewManagerProvider));

    // The about presenter reuses the settings interactor and adds the navigator and resources.
    this.aboutPresenterProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.homemenu.HomeMenuModule_ProvideAboutPresenterFactory.create(
                builder.homeMenuModule, settingsInteractorProvider, viewManagerProvider, resourcesHelperProvider));

    // The parental settings presenter and the parental dialog presenter below both receive the
    // same manager instance.
    this.parentalSettingsPresenterProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.homemenu.HomeMenuModule_ProvideParentalSettingsPresenterFactory.create(
                builder.homeMenuModule, parentalControlManagerProvider));

    this.parentalDialogPresenterProvider =
        DoubleCheck.provider(
            com.lorranix.ngtv.ui.parentalcontrol.ParentalControlModule_ProvideParentalDialogPresenterFactory
                .create(builder.parentalControlModule, parentalControlManagerProvider));

    // Assigned last. Its only readers are in AuthComponentImpl, which can only be created after
    // this constructor has finished, so the field is already set by then.
    this.deviceIdentityProvider =
        DoubleCheck.provider(
            AppModule_ProvideSystemInfoProviderFactory.create(builder.appModule, appContextProvider));
  }

  /**
   * Each public inject method hands off to a private helper that returns the instance it filled;
   * the public method ignores that return value.
   */
  @Override
  public void injectApplication(NGTVApplication app) {
    injectApplication2(app);
  }

  @Override
  public void injectPlaybackActivity(PlaybackActivity activity) {
    injectPlaybackActivity2(activity);
  }

  @Override
  public void injectViewInfoTelecast(ViewInfoTelecast instance) {
    injectViewInfoTelecast2(instance);
  }

  @Override
  public void injectGuideActivity(GuideActivity activity) {
    injectGuideActivity2(activity);
  }

  @Override
  public void injectScreenView(ScreenView view) {
    injectScreenView2(view);
  }

  @Override
  public void injectSelectorView(SelectorOfChannelView view) {
    injectSelectorOfChannelView(view);
  }

  @Override
  public void injectSettingsFragment(SettingsFragment fragment) {
    injectSettingsFragment2(fragment);
  }

  @Override
  public void injectAboutView(AboutAppFragment fragment) {
    injectAboutAppFragment(fragment);
  }

  @Override
  public void injectParentalControlFragment(SettingParentalControlFragment fragment) {
    injectSettingParentalControlFragment(fragment);
  }

  @Override
  public void injectBootReceiver(BootReceiver receiver) {
    injectBootReceiver2(receiver);
  }

  @Override
  public void injectPlaybackReceiver(PlaybackReceiver receiver) {
    injectReceiver(receiver);
  }

  @Override
  public void injectParentalDialogFragment(ParentalDialogFragment fragment) {
    injectParentalDialogFragment2(fragment);
  }

  /**
   * Each call builds a new AuthComponentImpl with its own DoubleCheck providers. Two calls
   * therefore give two separate sets of auth instances, while the parent bindings they read stay
   * shared.
   */
  @Override
  public AuthComponent authComponent(AuthModule module) {
    return new AuthComponentImpl(module);
  }

  /**
   * Fills the application with the preference store, lifecycle monitor and app config. These are
   * the same cached instances that the rest of the graph uses.
   */
  private NGTVApplication injectApplication2(NGTVApplication instance) {
    com.lorranix.ngtv.NGTVApplicationInjector.injectPreferences(instance, preferenceStoreProvider.get());
    com.lorranix.ngtv.NGTVApplicationInjector.injectLifecycleMonitor(instance, lifecycleMonitorProvider.get());
    com.lorranix.ngtv.NGTVApplicationInjector.injectAppConfig(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * The four base activity fields are filled first, then the playback-specific ones. The playback
   * fields share the cached presenter and manager instances that the other inject methods use.
   */
  private PlaybackActivity injectPlaybackActivity2(PlaybackActivity instance) {
    com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectSettingsPreferences(
        instance, appSettingsProvider.get());
    com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectApplicationPreferences(
        instance, applicationPreferencesProvider.get());
    com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectActivityRouter(
        instance, viewManagerProvider.get());
    com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectDeviceConfigHolder(
        instance, deviceConfigHolderProvider.get());
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectPresenter(
        instance, playbackPresenterProvider.get());
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectChannelMenuBinding(
        instance, channelMenuControllerProvider.get());
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectHomeMenu(
        instance, homeMenuPresenterProvider.get());
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectSelectorPresenter(
        instance, selectorPresenterProvider.get());
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectClockPresenter(
        instance, clockPresenterProvider.get());
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectParentalControlManager(
        instance, parentalControlManagerProvider.get());
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectDialogManager(
        instance, dialogManagerProvider.get());
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectPermissionManager(
        instance, permissionManagerProvider.get());
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectKeyEventManager(
        instance, keyEventManagerProvider.get());
    // Gets a new StageCoordinator on each injection, unlike the cached fields above. Two
    // PlaybackActivity instances get separate coordinators that wrap the same presenters.
    com.lorranix.ngtv.ui.main.PlaybackActivityInjector.injectStageCoordinator(instance, newMvpPresenter());
    return instance;
  }

  /**
   * The view receives the cached info telecast presenter, so every injected ViewInfoTelecast
   * shares it.
   */
  private ViewInfoTelecast injectViewInfoTelecast2(ViewInfoTelecast instance) {
    com.lorranix.ngtv.ui.channelmenu.infotelecast.ViewInfoTelecastInjector.injectInfoTelecastPresenter(
        instance, infoTelecastPresenterProvider.get());
    return instance;
  }

  /**
   * Same base activity fields as PlaybackActivity, plus the dialog actions and DisplayFlags
   * specific to the guide screen.
   */
  private GuideActivity injectGuideActivity2(GuideActivity instance) {
    com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectSettingsPreferences(
        instance, appSettingsProvider.get());
    com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectApplicationPreferences(
        instance, applicationPreferencesProvider.get());
    com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectActivityRouter(
        instance, viewManagerProvider.get());
    com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectDeviceConfigHolder(
        instance, deviceConfigHolderProvider.get());
    com.lorranix.ngtv.ui.activity.GuideActivityInjector.injectDialogManager(
        instance, dialogManagerProvider.get());
    com.lorranix.ngtv.ui.activity.GuideActivityInjector.injectGuidePreferences(
        instance, guideSettingsProvider.get());
    return instance;
  }

  /**
   * The screen view gets the navigator as its play control, and the state listener and error
   * handler, which both wrap one shared state presenter.
   */
  private ScreenView injectScreenView2(ScreenView instance) {
    com.lorranix.ngtv.ui.screen.ScreenViewInjector.injectPresenter(instance, screenPresenterProvider.get());
    com.lorranix.ngtv.ui.screen.ScreenViewInjector.injectPlayControl(
        instance, presenterDispatcherProvider.get());
    com.lorranix.ngtv.ui.screen.ScreenViewInjector.injectStateListener(instance, stateListenerProvider.get());
    com.lorranix.ngtv.ui.screen.ScreenViewInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    com.lorranix.ngtv.ui.screen.ScreenViewInjector.injectPlayerManager(
        instance, playbackControllerProvider.get());
    return instance;
  }

  /**
   * The selector view shares its parental manager with PlaybackActivity, the channel menu and the
   * screen presenter.
   */
  private SelectorOfChannelView injectSelectorOfChannelView(SelectorOfChannelView instance) {
    com.lorranix.ngtv.ui.selector.SelectorOfChannelViewInjector.injectPresenter(
        instance, selectorPresenterProvider.get());
    com.lorranix.ngtv.ui.selector.SelectorOfChannelViewInjector.injectParentalControlManager(
        instance, parentalControlManagerProvider.get());
    return instance;
  }

  /**
   * Settings fragment fields: toggle flags, the device config loader and the cached settings
   * presenter.
   */
  private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
    com.lorranix.ngtv.ui.homemenu.settings.SettingsFragmentInjector.injectApplicationPreferences(
        instance, applicationPreferencesProvider.get());
    com.lorranix.ngtv.ui.homemenu.settings.SettingsFragmentInjector.injectDeviceConfigHolder(
        instance, deviceConfigHolderProvider.get());
    com.lorranix.ngtv.ui.homemenu.settings.SettingsFragmentInjector.injectPresenter(
        instance, settingsPresenterProvider.get());
    return instance;
  }

  private AboutAppFragment injectAboutAppFragment(AboutAppFragment instance) {
    com.lorranix.ngtv.ui.homemenu.about.AboutAppFragmentInjector.injectPresenter(
        instance, aboutPresenterProvider.get());
    return instance;
  }

  /**
   * Parental settings fragment receives the cached presenter built over the shared parental
   * manager.
   */
  private SettingParentalControlFragment injectSettingParentalControlFragment(
      SettingParentalControlFragment instance) {
    com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlFragmentInjector.injectPresenter(
        instance, parentalSettingsPresenterProvider.get());
    return instance;
  }

  /**
   * Boot receiver gets ParentalFlags and the lifecycle monitor; both are cached, so a receiver
   * instance sees the same objects the activities use.
   */
  private BootReceiver injectBootReceiver2(BootReceiver instance) {
    com.lorranix.ngtv.data.receiver.BootReceiverInjector.injectSettings(instance, appSettingsProvider.get());
    com.lorranix.ngtv.data.receiver.BootReceiverInjector.injectSession(
        instance, lifecycleMonitorProvider.get());
    return instance;
  }

  /**
   * The playback receiver's listener is the shared ParentalControlManager itself.
   */
  private PlaybackReceiver injectReceiver(PlaybackReceiver instance) {
    com.lorranix.ngtv.data.receiver.PlaybackReceiverInjector.injectListener(
        instance, parentalControlManagerProvider.get());
    return instance;
  }

  /**
   * Parental dialog fragment receives the cached dialog presenter over the shared parental
   * manager.
   */
  private ParentalDialogFragment injectParentalDialogFragment2(ParentalDialogFragment instance) {
    com.lorranix.ngtv.ui.parentalcontrol.ParentalDialogFragmentInjector.injectPresenter(
        instance, parentalDialogPresenterProvider.get());
    return instance;
  }

  /**
   * Inner, non-static class, so it can read the parent's provider fields through
   * DaggerAppComponent.this. It adds its own cached auth bindings on top of them.
   */
  private final class AuthComponentImpl implements AuthComponent {
    private AuthModule authModule;

    private com.lorranix.ngtv.auth.di.AuthApiModule authApiModule;

    private com.lorranix.ngtv.ui.migration.di.MigrationHelper migrationHelper;

    private Provider<io.storage.preferences.core.base.store.PreferenceStore> authStorageProvider;

    private Provider<io.storage.preferences.core.base.store.PreferenceStoreStrategy<com.lorranix.ngtv.auth.model.AuthCredentials>>
        credentialsPreferenceProvider;

    private Provider<com.lorranix.ngtv.auth.domain.AuthManager> credentialsStoreProvider;

    private com.lorranix.ngtv.auth.di.HttpLoggingInterceptorFactory authApiHelperFactory;

    private com.lorranix.ngtv.auth.di.OkHttpClientFactory authClientFactory;

    private Provider<com.lorranix.ngtv.auth.data.network.api.AuthApi> authApiProvider;

    private Provider<com.lorranix.ngtv.auth.domain.stb.StbUniqRetriever> stbUniqRetrieverProvider;

    private Provider<com.lorranix.ngtv.auth.preferences.AuthPreferences> authPreferencesProvider;

    private Provider<com.lorranix.ngtv.auth.domain.AuthUseCase> authUseCaseProvider;

    private Provider<com.lorranix.ngtv.auth.domain.ErrorTransformer> errorTransformerProvider;

    private Provider<io.storage.preferences.core.base.store.PreferenceStore> cacheStorageProvider;

    private Provider<com.lorranix.ngtv.auth.preferences.AuthResponseCache> authResponseCacheProvider;

    private Provider<com.lorranix.ngtv.auth.activation.ActivationPresenter> activationPresenterProvider;

    private Provider<com.lorranix.ngtv.contract.ActivityContract.ActivityCallbacks> authControllerProvider;

    private Provider<com.lorranix.ngtv.contract.PinContract.PinGate> pinGateProvider;

    private AuthComponentImpl(AuthModule authModuleParam) {
      initialize(authModuleParam);
    }

    /**
     * Same assignment-order rule as the parent: each factory receives the field values at the
     * moment of the call, so every auth binding follows its inputs.
     */
    private void initialize(final AuthModule authModuleParam) {

      // A null module throws here, before any factory receives it. The later calls pass
      // authModuleParam, the same reference that was checked.
      this.authModule = Preconditions.checkNotNull(authModuleParam);

      // The first of two PreferenceStore providers in this subcomponent. This one backs the
      // credentials strategy; cacheStorageProvider is a second, separate store for the response
      // cache.
      this.authStorageProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.TokenPreferenceStoreFactory.create(
                  authModuleParam, DaggerAppComponent.this.appContextProvider));

      this.credentialsPreferenceProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.AuthPreferenceStoreStrategyFactory.create(
                  authModuleParam, authStorageProvider));

      // The AuthManager here is read by the auth HTTP client, the use case, the error transformer,
      // the activation presenter and the auth controller, and all of them share one instance.
      this.credentialsStoreProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.AuthManagerFactory.create(
                  authModuleParam, credentialsPreferenceProvider));

      // Created here rather than taken from the builder, so each subcomponent gets its own
      // AuthApiModule.
      this.authApiModule = new com.lorranix.ngtv.auth.di.AuthApiModule();

      this.authApiHelperFactory =
          com.lorranix.ngtv.auth.di.HttpLoggingInterceptorFactory.create(authApiModule);

      // Unscoped client factory that combines device identity, the auth manager and the logging
      // interceptor factory. The auth API provider reads it once when it is first built.
      this.authClientFactory =
          com.lorranix.ngtv.auth.di.OkHttpClientFactory.create(
              authApiModule,
              DaggerAppComponent.this.deviceIdentityProvider,
              credentialsStoreProvider,
              authApiHelperFactory);

      this.authApiProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.AuthApiProvider.create(
                  authApiModule, authClientFactory));

      this.stbUniqRetrieverProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.StbUniqRetrieverFactory.create(authModuleParam));

      this.authPreferencesProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.AuthPreferencesFactory.create(
                  authModuleParam, DaggerAppComponent.this.appContextProvider));

      // The auth use case takes the auth API, device identity, auth manager, device id retriever
      // and auth preferences.
      this.authUseCaseProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.AuthUseCaseFactory.create(
                  authModuleParam,
                  authApiProvider,
                  DaggerAppComponent.this.deviceIdentityProvider,
                  credentialsStoreProvider,
                  stbUniqRetrieverProvider,
                  authPreferencesProvider));

      // The error transformer mixes parent bindings (resources, connectivity) with the
      // subcomponent's auth manager.
      this.errorTransformerProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.ErrorTransformerFactory.create(
                  authModuleParam,
                  DaggerAppComponent.this.resourcesHelperProvider,
                  DaggerAppComponent.this.connectivityCheckerProvider,
                  credentialsStoreProvider));

      this.cacheStorageProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.ApiAnswerPreferenceStoreFactory.create(
                  authModuleParam, DaggerAppComponent.this.appContextProvider));

      this.authResponseCacheProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.AuthResponseCacheFactory.create(
                  authModuleParam, cacheStorageProvider));

      // The activation presenter pulls together the use case, parent schedulers, the auth manager,
      // the error transformer and the response cache.
      this.activationPresenterProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.ActivationPresenterFactory.create(
                  authModuleParam,
                  authUseCaseProvider,
                  DaggerAppComponent.this.schedulerProvider,
                  credentialsStoreProvider,
                  errorTransformerProvider,
                  authResponseCacheProvider));

      // The auth controller links the subcomponent's auth manager and activation presenter with
      // the parent's session manager, device identity and schedulers.
      this.authControllerProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.auth.di.ActivityCallbacksFactory.create(
                  authModuleParam,
                  credentialsStoreProvider,
                  DaggerAppComponent.this.sessionRepositoryProvider,
                  DaggerAppComponent.this.deviceIdentityProvider,
                  DaggerAppComponent.this.schedulerProvider,
                  activationPresenterProvider,
                  stbUniqRetrieverProvider));

      // Created with a plain constructor inside each subcomponent, like authApiModule.
      this.migrationHelper = new com.lorranix.ngtv.ui.migration.di.MigrationHelper();

      // The pin gate needs the parent's preference store and the auth controller, so it is
      // assigned last.
      this.pinGateProvider =
          DoubleCheck.provider(
              com.lorranix.ngtv.ui.migration.di.MigrationHelper_ProvidePinGateFactory.create(
                  migrationHelper, DaggerAppComponent.this.preferenceStoreProvider, authControllerProvider));
    }

    @Override
    public void inject(AuthActivity activity) {
      injectAuthActivity(activity);
    }

    /**
     * The base activity fields come from the parent component. The data loader and login manager
     * are this subcomponent's auth controller and pin gate.
     */
    private AuthActivity injectAuthActivity(AuthActivity instance) {
      com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectSettingsPreferences(
          instance, DaggerAppComponent.this.appSettingsProvider.get());
      com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectApplicationPreferences(
          instance, DaggerAppComponent.this.applicationPreferencesProvider.get());
      com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectActivityRouter(
          instance, DaggerAppComponent.this.viewManagerProvider.get());
      com.lorranix.ngtv.ui.activity.BaseActivityInjector.injectDeviceConfigHolder(
          instance, DaggerAppComponent.this.deviceConfigHolderProvider.get());
      com.lorranix.ngtv.ui.activity.AuthActivityInjector.injectAuthenticator(
          instance, authControllerProvider.get());
      com.lorranix.ngtv.ui.activity.AuthActivityInjector.injectMigrationManager(instance, pinGateProvider.get());
      // Schedulers and dialog actions come from the parent, so AuthActivity shares them with the
      // other screens.
      com.lorranix.ngtv.ui.activity.AuthActivityInjector.injectSchedulers(
          instance, DaggerAppComponent.this.schedulerProvider.get());
      com.lorranix.ngtv.ui.activity.AuthActivityInjector.injectDialogActions(
          instance, DaggerAppComponent.this.dialogManagerProvider.get());
      return instance;
    }
  }

  /**
   * Only AppModule can be set from outside. Nothing in this builder sets the other module fields,
   * so build() constructs each of them with its no-argument constructor.
   */
  public static final class Builder {
    private AppModule appModule;

    private com.lorranix.ngtv.di.AppConfigModule appConfigModule;

    private com.lorranix.ngtv.ui.main.PlaybackPresenterFactory playbackPresenterModule;

    private com.lorranix.ngtv.di.content.ContentModule contentModule;

    private com.lorranix.ngtv.di.RepositoryModule repositoryModule;

    private com.lorranix.ngtv.di.ProvidersModule providersModule;

    private com.lorranix.ngtv.auth.di.SessionModule sessionModule;

    private com.lorranix.ngtv.di.NetworkModule networkModule;

    private com.lorranix.ngtv.di.ActivityModule activityModule;

    private com.lorranix.ngtv.ui.channelmenu.ChannelMenuModule channelMenuModule;

    private com.lorranix.ngtv.di.DomainModule domainModule;

    private com.lorranix.ngtv.ui.parentalcontrol.ParentalControlModule parentalControlModule;

    private com.lorranix.ngtv.di.settings.SettingsModule settingsModule;

    private com.lorranix.ngtv.ui.homemenu.HomeMenuModule homeMenuModule;

    private com.lorranix.ngtv.ui.selector.SelectorOfChannelPresenterFactory
        selectorPresenterModule;

    private com.lorranix.ngtv.ui.screen.ScreenPresenterFactory screenPresenterModule;

    private Builder() {}

    /**
     * Validates and fills the modules, then constructs the component. Calling build() again reuses
     * the same module objects but creates a new component with its own DoubleCheck providers, so
     * the cached instances are not shared between the two.
     */
    public AppComponent build() {
      // AppModule is the one required module. Without it the call fails with IllegalStateException
      // whose message is the class's canonical name followed by " must be set".
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (appConfigModule == null) {
        this.appConfigModule = new com.lorranix.ngtv.di.AppConfigModule();
      }
      if (playbackPresenterModule == null) {
        this.playbackPresenterModule = new com.lorranix.ngtv.ui.main.PlaybackPresenterFactory();
      }
      if (contentModule == null) {
        this.contentModule = new com.lorranix.ngtv.di.content.ContentModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new com.lorranix.ngtv.di.RepositoryModule();
      }
      if (providersModule == null) {
        this.providersModule = new com.lorranix.ngtv.di.ProvidersModule();
      }
      if (sessionModule == null) {
        this.sessionModule = new com.lorranix.ngtv.auth.di.SessionModule();
      }
      if (networkModule == null) {
        this.networkModule = new com.lorranix.ngtv.di.NetworkModule();
      }
      if (activityModule == null) {
        this.activityModule = new com.lorranix.ngtv.di.ActivityModule();
      }
      if (channelMenuModule == null) {
        this.channelMenuModule = new com.lorranix.ngtv.ui.channelmenu.ChannelMenuModule();
      }
      if (domainModule == null) {
        this.domainModule = new com.lorranix.ngtv.di.DomainModule();
      }
      if (parentalControlModule == null) {
        this.parentalControlModule =
            new com.lorranix.ngtv.ui.parentalcontrol.ParentalControlModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new com.lorranix.ngtv.di.settings.SettingsModule();
      }
      if (homeMenuModule == null) {
        this.homeMenuModule = new com.lorranix.ngtv.ui.homemenu.HomeMenuModule();
      }
      if (selectorPresenterModule == null) {
        this.selectorPresenterModule =
            new com.lorranix.ngtv.ui.selector.SelectorOfChannelPresenterFactory();
      }
      if (screenPresenterModule == null) {
        this.screenPresenterModule = new com.lorranix.ngtv.ui.screen.ScreenPresenterFactory();
      }
      // By this point no module field is null, so initialize can read every builder module
      // directly.
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once through checkNotNull, so a missing module shows up here rather than
     * later in build(). Returns the builder so calls can be chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
