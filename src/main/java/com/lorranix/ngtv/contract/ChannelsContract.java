package com.lorranix.ngtv.contract;

import b.b.u;

import com.lorranix.ngtv.data.channel.Channel;

import java.util.List;

public interface ChannelsContract {


    /**
     * Loads the full channel list.
     */
    interface ChannelSource {
        u<List<Channel>> loadChannels();
    }

    interface ChannelSearch {
        /**
         * Returns channels that match the query text.
         */
        u<List<Channel>> searchChannels(String query);
    }
}
