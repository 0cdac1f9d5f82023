/*
 * Builds the guide's three objects by hand. These are the repository that picks between the
 * operator and search sources, the programme cache, and SessionGuide, which combines them with
 * schedulers and an error handler. Each method makes a new object on every call.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.core.epg.EpgRepository;
import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.domain.epg.EpgErrorHandler;
import com.lorranix.ngtv.domain.settings.SessionGuide;
import com.lorranix.ngtv.platform.SchedulerProvider;

/**
 * The programme guide: its sources, the cache of programmes and the guide that keeps it filled.
 */
public class ActivityModule {

    DataContract.ContentSource provideEpgRepository(SourceContracts.SourceManager sourceManager,
            DataContract.VodSource vodSource, DataContract.SearchSource searchSource) {
        return new EpgRepository(sourceManager, vodSource, searchSource);
    }

    EpgCache provideEpgCache(SchedulerProvider schedulerProvider) {
        return new EpgCache(schedulerProvider);
    }

    DataContract.PlaybackSource provideEpgInteractor(DataContract.ContentSource contentSource,
            EpgCache epgCache, SchedulerProvider schedulerProvider, EpgErrorHandler errorHandler) {
        return new SessionGuide(contentSource, epgCache, schedulerProvider, errorHandler);
    }
}
