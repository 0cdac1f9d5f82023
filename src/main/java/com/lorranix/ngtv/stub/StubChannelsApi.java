package com.lorranix.ngtv.stub;

import b.b.u;

import com.lorranix.ngtv.contract.ChannelsContract;
import com.lorranix.ngtv.data.channel.Channel;

import java.util.List;

/**
 * Ignores the id; every call builds its result from a new RuntimeException("Stub").
 */
public class StubChannelsApi implements ChannelsContract.ChannelSearch {
    @Override
    public u<List<Channel>> searchChannels(String id) {
        return u.b(new RuntimeException("Stub"));
    }
}
