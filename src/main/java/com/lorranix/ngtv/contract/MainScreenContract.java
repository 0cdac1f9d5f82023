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
     * Stage view that also receives the navigation drawer to fill.
     */
    interface DrawerView extends StageView {
        void bindDrawer(MultiLevelNavigationDrawer drawer);

        void releaseDrawer();

        void toggleFavorite();
    }

    /**
     * Channel list state exposed as streams alongside direct getters.
     */
    interface ChannelListModel {
        void release();

        void selectCategory(Category category);

        void initialize();

        /**
         * Takes a position index, as getChannelAt does.
         */
        void selectChannelAt(int i);

        void selectChannel(Channel channel);

        void saveChannel(Channel channel);

        void setBusy(boolean isBusy);

        void setRefreshing(boolean isRefreshing);

        Flowable<List<Channel>> observeChannels();

        Flowable<List<Category>> getCategories();

        Flowable<Category> getSelectedCategory();

        Channel getChannelAt(int pos);

        /**
         * Returns a fresh list type, unlike the stream getters.
         */
        ArrayList<Channel> getChannelsForCategory(Category category);

        Flowable<Channel> observeCurrentChannel();

        Observable<ArrayList<Channel>> observeFavorites();

        Flowable<Boolean> observeBusy();

        Flowable<DownloadPlaylistState> observeStatus();
    }

    /**
     * Profile settings. The PIN is kept as a String.
     */
    interface UserPreferences {
        Single<List<Channel>> observeProfiles();

        void setProfileName(String name);

        String getProfileName();

        void setPin(String pin);

        String getPin();

        /**
         * Takes the number of attempts left, not the number used.
         */
        void setPinAttempts(int attemptsLeft);

        int getPinAttempts();

        int getSortMode();

        void setSortMode(int sortType);

        /**
         * Changes go through saveChanges, which returns a Completable.
         */
        void reset();

        Completable saveChanges();
    }
}
