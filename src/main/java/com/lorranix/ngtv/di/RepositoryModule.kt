/*
 * Builds the repository layer. PlaylistRepository serves as the UserPreferences implementation,
 * assembled from the database, settings, schedulers, source manager, both channel providers, a
 * PlaylistSource and a SourcesConfig. provideDownloadResolution yields the PlaylistSource that
 * provideRepository expects, so it is built first and passed in.
 */
package com.lorranix.ngtv.di

import com.lorranix.ngtv.contract.ChannelsContract.ChannelSearch
import com.lorranix.ngtv.contract.ChannelsContract.ChannelSource
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.PermissionContract.PermissionHost
import com.lorranix.ngtv.contract.PreferencesContract.ProfileSettings
import com.lorranix.ngtv.contract.SourceContracts.SourceManager
import com.lorranix.ngtv.data.database.db.AppDatabase
import com.lorranix.ngtv.data.playlist.PlaylistRepository
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController
import com.lorranix.ngtv.domain.playlist.PlaylistSource
import com.lorranix.ngtv.domain.playlist.SourcesConfig
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.ngtv.platform.ConnectivityChecker
import com.lorranix.ngtv.platform.SchedulerProvider

open class RepositoryModule {
    /**
     * Only this method is open, so a subclass can swap in another SourcesConfig; the default one
     * reports both flags off.
     */
    open fun createDisabledSourcesConfig(): SourcesConfig = DisabledSourcesConfig()

    /**
     * Arguments go to PlaylistRepository positionally in this same order, so the two lists must be
     * reordered together.
     */
    fun provideRepository(
        appDatabase: AppDatabase,
        sharedPrefManager: ProfileSettings,
        schedulerProvider: SchedulerProvider,
        sourceManager: SourceManager,
        defaultPlaylistProvider: ChannelSource,
        customPlaylistProvider: ChannelSearch,
        downloadPlaylistResolution: PlaylistSource,
        sourcesConfig: SourcesConfig
    ): MainScreenContract.UserPreferences = PlaylistRepository(
        appDatabase,
        sharedPrefManager,
        schedulerProvider,
        sourceManager,
        defaultPlaylistProvider,
        customPlaylistProvider,
        downloadPlaylistResolution,
        sourcesConfig
    )

    /**
     * The permission host here is the same type that providePlaylistDownloadController takes.
     */
    fun provideDownloadResolution(
        connectionChecker: ConnectivityChecker,
        permissionManager: PermissionHost,
        sourcesConfig: SourcesConfig
    ): PlaylistSource =
        PlaylistSource(connectionChecker, permissionManager, sourcesConfig)

    fun providePlaylistDownloadController(
        activityRouter: ActivityNavigator,
        permissionManager: PermissionHost
    ): PlaylistDownloadController =
        PlaylistDownloadController(activityRouter, permissionManager)
}
