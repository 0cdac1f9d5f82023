package com.lorranix.ngtv.contract;

import io.reactivex.Single;

import com.lorranix.ngtv.data.channel.Channel;
import com.lorranix.ngtv.data.model.program.response.ContentItem;
import com.lorranix.ngtv.data.model.program.response.DetailsItem;
import com.lorranix.ngtv.data.model.program.response.PlaybackInfo;
import com.lorranix.ngtv.data.program.Epg;

public interface DataContract {

    /**
     * Catalogue source, paged by page number and limit within a category.
     */
    interface ContentSource {
        Single<DetailsItem> loadAll();

        Single<PlaybackInfo> loadByCategory(int categoryId);

        Single<PlaybackInfo> loadPage(int page, int limit, int categoryId);

        Single<ContentItem> loadById(String id);
    }

    /**
     * Same as ContentSource but without loading a whole category.
     */
    interface VodSource {
        Single<DetailsItem> loadAll();

        Single<PlaybackInfo> loadPage(int page, int limit, int categoryId);

        Single<ContentItem> loadById(String id);
    }

    interface SearchSource {
        Single<DetailsItem> search(String text);
    }

    /**
     * Playback source with start, stop and release lifecycle calls.
     */
    interface PlaybackSource {

        Single<PlaybackInfo> loadForChannel(Channel channel);

        /**
         * Page arguments are page, size and category, in that order.
         */
        Single<PlaybackInfo> loadPlaybackPage(int page, int size, int category);

        Single<Epg> getFullEpg(Channel channel);

        void start();

        void stop();

        void release();
    }
}
