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

        Observable<String> observePassword();

        void setPassword(String password);

        Observable<Boolean> observePlaying();

        boolean isBlocked();

        public boolean isPasswordCorrect(String password);

        /**
         * Checks an entered password against the stored one; false when either is empty.
         */
        boolean checkPassword(String password, String storedPassword);

        Single<Boolean> requestBlock(Channel channel);

        Single<Boolean> requestPlay(Channel channel);

        Single<Boolean> canPlay(Channel channel);
    }
}
