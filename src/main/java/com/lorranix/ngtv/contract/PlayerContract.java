package com.lorranix.ngtv.contract;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.lorranix.ngtv.data.channel.Channel;

public interface PlayerContract {
    interface PlayerView  {
        /**
         * Actions passed to onAction together with a channel name and the answer.
         */
        enum ChannelAction {Play, Block, Unblock, ChangePlaylist}

        void attach(Activity activity);

        /**
         * isCorrect tells whether the password entered for the action was right.
         */
        void onAction(ChannelAction action, String channelName, boolean isCorrect);

        void pause();

        void stop();

        Observable<String> observePassword();

        void setPassword(String password);

        Observable<Boolean> observeBlocked();

        boolean isBlocked();

        public boolean isPasswordCorrect(String password);

        /**
         * Checks an entered password against the stored one; false when either is empty.
         */
        boolean checkPassword(String password, String storedPassword);

        Single<Boolean> requestBlock(Channel channel);

        Single<Boolean> requestUnblock(Channel channel);

        Single<Boolean> canPlay(Channel channel);
    }
}
