/*
 * Two single-method interfaces, each answering with an RxJava Single: one loads the channel list,
 * the other returns channels matching a query string.
 */
package com.lorranix.ngtv.contract;

import io.reactivex.Single;

import com.lorranix.ngtv.data.channel.Channel;

import java.util.List;

public interface ChannelsContract {


    interface ChannelSource {
        Single<List<Channel>> loadChannels();
    }

    interface ChannelSearch {
        Single<List<Channel>> searchChannels(String query);
    }
}
