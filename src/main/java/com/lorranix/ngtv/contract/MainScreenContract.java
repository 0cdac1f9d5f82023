/*
 * Contracts for the main screen: a drawer view bound to a multi-level navigation drawer, a
 * channel-list model, and the user preferences it keeps. The model takes commands, such as
 * selecting a category or channel and setting busy or refreshing. It exposes the results as RxJava
 * streams: channels, categories, the selected category, current channel, favourites, the busy flag
 * and the playlist download state.
 */
package com.lorranix.ngtv.contract;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.lorranix.ngtv.data.category.Category;
import com.lorranix.ngtv.data.channel.Channel;
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController.DownloadPlaylistState;
import com.lorranix.ngtv.mvp.stage.StageView;
import com.lorranix.ngtv.widgets.multileveldrawer.MultiLevelNavigationDrawer;

import java.util.ArrayList;
import java.util.List;

public interface MainScreenContract {
    /**
     * Extends StageView, so a drawer view is also a stage; bindDrawer and releaseDrawer frame the
     * time it holds a drawer.
     */
    interface DrawerView extends StageView {
        void bindDrawer(MultiLevelNavigationDrawer drawer);

        void releaseDrawer();

        void toggleFavorite();
    }

    interface ChannelListModel {
        void release();

        void selectCategory(Category category);

        void initialize();

        void selectChannelAt(int i);

        void selectChannel(Channel channel);

        void saveChannel(Channel channel);

        void setBusy(boolean isBusy);

        void setRefreshing(boolean isRefreshing);

        Flowable<List<Channel>> observeChannels();

        Flowable<List<Category>> getCategories();

        Flowable<Category> getSelectedCategory();

        /**
         * Index-based read, the counterpart of selectChannelAt(int).
         */
        Channel getChannelAt(int pos);

        /**
         * Returns a plain list rather than a stream, for a synchronous read of one category's
         * channels.
         */
        ArrayList<Channel> getChannelsForCategory(Category category);

        Flowable<Channel> observeCurrentChannel();

        Observable<ArrayList<Channel>> observeFavorites();

        Flowable<Boolean> observeBusy();

        Flowable<DownloadPlaylistState> observeStatus();
    }

    /**
     * The playlist's channels, and the last category and last watched channel kept between runs.
     */
    interface UserPreferences {
        Single<List<Channel>> loadPlaylist();

        void setLastCategoryChannelName(String name);

        String getLastCategoryChannelName();

        void setLastWatchedChannelUrl(String url);

        String getLastWatchedChannelUrl();

        /**
         * Keeps the last category by its id, dropping a name kept before.
         */
        void setLastCategoryChannelId(int categoryId);

        int getLastCategoryChannelId();

        /**
         * The last watched channel can be kept by id or by url, and the last category by id or by
         * name.
         */
        int getLastWatchedChannelId();

        void setLastWatchedChannelId(int channelId);

        /**
         * Forgets both the last watched channel and the last category.
         */
        void clearLastChannelAndCategory();

        Completable deleteCachedChannels();
    }
}
