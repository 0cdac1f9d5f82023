/*
 * Answers every channel search, whatever the id, with a Single that fails with a RuntimeException,
 * so no list is ever emitted.
 */
package com.lorranix.ngtv.stub;

import io.reactivex.Single;

import com.lorranix.ngtv.contract.ChannelsContract;
import com.lorranix.ngtv.data.channel.Channel;

import java.util.List;

public class StubChannelsApi implements ChannelsContract.ChannelSearch {
    @Override
    public Single<List<Channel>> searchChannels(String id) {
        return Single.error(new RuntimeException("Stub"));
    }
}
