/*
 * Builds the app's objects by hand: each function takes its dependencies as parameters, so a
 * caller must create them in dependency order. For example, the volume chain comes before the
 * remote key handler, and the six presenters come before the navigator. Bind functions return the
 * same PreferenceStore or SystemVolumeController typed as a narrower interface, so one store can
 * back several contracts. Providers that take a context use the argument, not the constructor
 * field, so the caller picks which context each object gets.
 */
package com.lorranix.ngtv.di

import android.content.Context
import androidx.room.Room
import com.lorranix.device.DeviceConfigLoader
import com.lorranix.ngtv.LifecycleMonitor
import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.DialogContract
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.PermissionContract
import com.lorranix.ngtv.contract.PlaybackNavigator
import com.lorranix.ngtv.contract.PreferencesContract
import com.lorranix.ngtv.data.database.db.AppDatabase
import com.lorranix.ngtv.data.preferences.PreferenceStore
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter
import com.lorranix.ngtv.domain.playback.AppContextHolder
import com.lorranix.ngtv.domain.playback.AppDialogPresenter
import com.lorranix.ngtv.domain.playback.RemoteKeyHandler
import com.lorranix.ngtv.domain.playback.StoragePermissionManager
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.ngtv.mvp.navigation.StageCoordinator
import com.lorranix.ngtv.platform.ConnectivityChecker
import com.lorranix.ngtv.platform.DefaultSchedulerProvider
import com.lorranix.ngtv.platform.DeviceInfo
import com.lorranix.ngtv.platform.ResourceHelper
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.ui.channelmenu.infotelecast.InfoTelecastContract
import com.lorranix.ngtv.ui.channelmenu.infotelecast.InfoTelecastPresenter
import com.lorranix.ngtv.ui.clock.ClockContract
import com.lorranix.ngtv.ui.clock.ClockPresenter
import com.lorranix.ngtv.ui.homemenu.HomeMenuContract
import com.lorranix.ngtv.ui.main.PlaybackContract
import com.lorranix.ngtv.ui.screen.ScreenContract
import com.lorranix.ngtv.ui.selector.SelectorOfChannelContract
import com.lorranix.player.volume.SystemVolumeController
import com.lorranix.player.volume.VolumeController
import com.lorranix.player.volume.VolumeKeyHandler

/**
 * Plain factory with no caching: every provide or bind call returns a new object or its own
 * argument, so keeping single instances is up to the caller. Only provideConnectivityChecker is open,
 * so it is the one provider a subclass can replace.
 */
open class AppModule(
    val context: Context
) {

    /**
     * Providers
     */
    fun getApplicationContext() = context

    /**
     * Both provideRemoteKeyController and provideActivityNavigator take this loader, so passing
     * one instance to both lets them share it.
     */
    fun provideDeviceConfigHolder(context: Context) = DeviceConfigLoader(context)

    fun provideLifecycleMonitor(context: Context) = LifecycleMonitor(context)

    /**
     * This needs a PlaybackNavigator, so providePlaybackNavigator and its six presenters must be
     * built first.
     */
    fun provideInfoTelecastPresenter(
        epgRepository: DataContract.ContentSource,
        schedulerProvider: SchedulerProvider,
        resourceProvider: ResourceHelper,
        catchUpManager: CatchUpPresenter,
        playbackNavigator: PlaybackNavigator
    ): InfoTelecastContract.InfoTelecastPresenter =
        InfoTelecastPresenter(
            epgRepository,
            schedulerProvider,
            resourceProvider,
            catchUpManager,
            playbackNavigator
        )

    fun provideClockPresenter(): ClockContract.Presenter = ClockPresenter()

    /**
     * The six bind functions accept only a PreferenceStore, so this is where their argument comes
     * from within the module.
     */
    fun provideSharedPrefManager(context: Context): PreferenceStore = PreferenceStore(context)

    /**
     * Binds
     */
    fun bindToggleFlags(sharedPrefManager: PreferenceStore): PreferencesContract.ToggleFlags =
        sharedPrefManager

    /**
     * Passing the same PreferenceStore to all six binds puts one object behind all six preference
     * contracts.
     */
    fun bindProfileSettings(sharedPrefManager: PreferenceStore): PreferencesContract.ProfileSettings =
        sharedPrefManager

    fun bindParentalFlags(sharedPrefManager: PreferenceStore): PreferencesContract.ParentalFlags =
        sharedPrefManager

    fun bindLockFlag(sharedPrefManager: PreferenceStore): PreferencesContract.LockFlag =
        sharedPrefManager

    fun bindProfileName(sharedPrefManager: PreferenceStore): PreferencesContract.ProfileName =
        sharedPrefManager

    fun bindGuidePrefs(sharedPrefManager: PreferenceStore): PreferencesContract.DisplayFlags =
        sharedPrefManager

    /**
     * Each call returns a fresh DefaultSchedulerProvider; InfoTelecastPresenter is its only
     * consumer in this module.
     */
    fun provideSchedulerProvider(): SchedulerProvider = DefaultSchedulerProvider()

    /**
     * Each call opens a new Room database object on the file named app_db with every migration
     * AppDatabase lists, so two calls give two objects on one file.
     */
    fun provideAppDatabase(context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "app_db")
            .addMigrations(*AppDatabase.migrations)
            .build()

    /**
     * Returns a StageCoordinator over the six presenters; provideRemoteKeyController and
     * provideInfoTelecastPresenter then need the navigator it yields.
     */
    fun providePlaybackNavigator(
        channelsMenuPresenter: MainScreenContract.DrawerView,
        screenPresenter: ScreenContract.Presenter,
        homeMenuPresenter: HomeMenuContract.HomeMenuPresenter,
        selectorOfChannelPresenter: SelectorOfChannelContract.Presenter,
        playbackPresenter: PlaybackContract.Presenter,
        clockPresenter: ClockContract.Presenter
    ): PlaybackNavigator = StageCoordinator(
        channelsMenuPresenter,
        screenPresenter,
        homeMenuPresenter,
        selectorOfChannelPresenter,
        playbackPresenter,
        clockPresenter
    )

    /**
     * Its VolumeKeyHandler comes from the chain provideVolumeManager, bindVolumeController,
     * provideDpadVolumeController, each fed the previous result.
     */
    fun provideRemoteKeyController(
        playbackNavigator: PlaybackNavigator,
        dpadVolumeController: VolumeKeyHandler,
        deviceConfigHolder: DeviceConfigLoader
    ): RemoteKeyHandler = RemoteKeyHandler(
        playbackNavigator, dpadVolumeController, deviceConfigHolder
    )

    /**
     * Its result feeds providePermissionHost together with the LockFlag.
     */
    fun provideDialogManager(): DialogContract.DialogActions = AppDialogPresenter()

    /**
     * In this module only bindLockFlag yields a LockFlag.
     */
    fun providePermissionHost(
        dialogManager: DialogContract.DialogActions,
        sharedPrefManager: PreferencesContract.LockFlag
    ): PermissionContract.PermissionHost = StoragePermissionManager(dialogManager, sharedPrefManager)

    fun provideResourceProvider(context: Context) = ResourceHelper(context)

    fun provideSystemInfoProvider(context: Context) = DeviceInfo(context)

    /**
     * Overriding this changes only the checker built here, since nothing else in this module calls
     * it.
     */
    open fun provideConnectivityChecker(context: Context): ConnectivityChecker =
        ConnectivityChecker(context)

    fun provideAppContextHolder(context: Context): AppContextHolder = AppContextHolder(context)

    /**
     * This takes the DisplayFlags view, which bindGuidePrefs yields from the PreferenceStore, plus
     * the shared device config loader.
     */
    fun provideActivityNavigator(
        context: Context,
        guidePreferences: PreferencesContract.DisplayFlags,
        deviceConfigHolder: DeviceConfigLoader
    ): ActivityNavigator = ActivityNavigator(context, guidePreferences, deviceConfigHolder)

    fun provideVolumeManager(context: Context): SystemVolumeController =
        SystemVolumeController(context)

    fun bindVolumeController(volumeManager: SystemVolumeController): VolumeController =
        volumeManager

    /**
     * Wraps whatever VolumeController it is given, so a different controller can be passed in
     * without changing the key handler.
     */
    fun provideDpadVolumeController(iVolumeController: VolumeController): VolumeKeyHandler =
        VolumeKeyHandler(iVolumeController)

}
