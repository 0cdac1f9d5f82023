package com.lorranix.ngtv.contract;

import b.b.u;

import com.lorranix.ngtv.data.channel.Channel;
import com.lorranix.ngtv.data.model.program.response.ContentItem;
import com.lorranix.ngtv.data.model.program.response.DetailsItem;
import com.lorranix.ngtv.data.model.program.response.PlaybackInfo;

public interface DataContract {

    /**
     * Catalogue source, paged by page number and limit within a category.
     */
    interface ContentSource {
        u<DetailsItem> loadAll();

        u<PlaybackInfo> loadByCategory(int categoryId);

        u<PlaybackInfo> loadPage(int page, int limit, int categoryId);

        u<ContentItem> loadById(String id);
    }

    /**
     * Same as ContentSource but without loading a whole category.
     */
    interface VodSource {
        u<DetailsItem> loadAll();

        u<PlaybackInfo> loadPage(int page, int limit, int categoryId);

        u<ContentItem> loadById(String id);
    }

    interface SearchSource {
        u<DetailsItem> search(String text);
    }

    /**
     * Playback source with start, stop and release lifecycle calls.
     */
    interface PlaybackSource {

        u<PlaybackInfo> loadForChannel(Channel channel);

        /**
         * Page arguments are page, size and category, in that order.
         */
        u<PlaybackInfo> loadPlaybackPage(int page, int size, int category);

        void start();

        void stop();

        void release();
    }
}
