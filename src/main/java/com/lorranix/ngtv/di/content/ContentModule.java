/*
 * Builds the two content objects that the factories in this package hand out. One is the channel
 * list model, made as a new ContentUseCase from eight collaborators. The other is the ChannelCache
 * over the app database. Neither method keeps state, so every call returns a new object.
 */
package com.lorranix.ngtv.di.content;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.data.database.db.AppDatabase;
import com.lorranix.ngtv.data.preferences.PreferenceStore;
import com.lorranix.ngtv.data.cache.ChannelCache;
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController;
import com.lorranix.ngtv.domain.settings.ContentUseCase;
import com.lorranix.ngtv.platform.ResourceHelper;
import com.lorranix.ngtv.platform.SchedulerProvider;

public class ContentModule {

    /**
     * Package-private, so InteractorFactory in this package can call it. Each argument goes to
     * ContentUseCase in the same position it arrives.
     */
    MainScreenContract.ChannelListModel provideInteractor(
            MainScreenContract.UserPreferences userPreferences,
            ChannelCache channelCache,
            DataContract.PlaybackSource epg,
            SourceContracts.SourceManager sourceManager,
            PlaylistDownloadController playlistDownloadController,
            ResourceHelper helper,
            SchedulerProvider schedulerProvider,
            PreferenceStore preferenceStore) {
        return new ContentUseCase(
                userPreferences,
                channelCache,
                epg,
                sourceManager,
                playlistDownloadController,
                helper,
                schedulerProvider,
                preferenceStore);
    }

    ChannelCache provideChannelCache(AppDatabase database) {
        return new ChannelCache(database);
    }
}
