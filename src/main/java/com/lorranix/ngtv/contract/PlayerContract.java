package com.lorranix.ngtv.contract;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.lorranix.ngtv.data.channel.Channel;

public interface PlayerContract {
    interface PlayerView  {
        /**
         * Actions passed to onAction together with a channel id and a boolean state.
         */
        enum ChannelAction {Play, Block, Unblock, ChangePlaylist}

        void attach(Activity activity);

        /**
         * The meaning of state depends on the action given.
         */
        void onAction(ChannelAction action, String channelId, boolean state);

        void pause();

        void stop();

        Observable<String> observeUrl();

        void setCurrentUrl(String url);

        Observable<Boolean> observePlaying();

        boolean isBlocked();

        public boolean isChannelLocked(String channelId);

        /**
         * Checks a channel id together with a track URL.
         */
        boolean isPlaylistAllowed(String channelId, String trackUrl);

        Single<Boolean> requestBlock(Channel channel);

        Single<Boolean> requestPlay(Channel channel);

        Single<Boolean> canPlay(Channel channel);
    }
}
