/*
 * Builds the channel, guide and source objects. The source manager wraps the session manager,
 * while the channel search, guide search and source event objects come from stub classes. Every
 * method creates a new object on each call, so sharing depends on whoever calls them.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.ngtv.contract.ChannelsContract;
import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.stub.SessionSourceManager;
import com.lorranix.ngtv.stub.StubChannelsApi;
import com.lorranix.ngtv.stub.StubDetailsApi;
import com.lorranix.ngtv.stub.StubSourceEvents;

/**
 * The sources of channels and guide data: the session's own source, and the custom sources that
 * this build doesn't offer.
 */
public class ProvidersModule {

    /**
     * Wraps the given SessionManager in a new SessionSourceManager on each call.
     */
    SourceContracts.SourceManager provideSourceManager(Context context, SessionManager sessionManager) {
        return new SessionSourceManager(sessionManager);
    }

    /**
     * Returns a fresh StubChannelsApi; no state is carried between calls.
     */
    ChannelsContract.ChannelSearch providePlaylistParser() {
        return new StubChannelsApi();
    }

    DataContract.SearchSource provideEpgParser() {
        return new StubDetailsApi();
    }

    SourceContracts.SourceEvents provideSourceEvents() {
        return new StubSourceEvents();
    }
}
