package com.lorranix.ngtv.contract;

import android.app.Activity;

import b.b.o;
import b.b.u;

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

        o<String> observeUrl();

        void setCurrentUrl(String url);

        o<Boolean> observePlaying();

        boolean isBlocked();

        public boolean isChannelLocked(String channelId);

        /**
         * Checks a channel id together with a track URL.
         */
        boolean isPlaylistAllowed(String channelId, String trackUrl);

        u<Boolean> requestBlock(Channel channel);

        u<Boolean> requestPlay(Channel channel);

        u<Boolean> canPlay(Channel channel);
    }
}
