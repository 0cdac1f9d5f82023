package com.lorranix.ngtv.contract;

import io.reactivex.Single;

import com.lorranix.ngtv.data.channel.Channel;
import com.lorranix.ngtv.data.model.program.response.ContentItem;
import com.lorranix.ngtv.data.model.program.response.DetailsItem;
import com.lorranix.ngtv.data.model.program.response.PlaybackInfo;
import com.lorranix.ngtv.data.program.Epg;

public interface DataContract {

    /**
     * Programme guide: every channel's, one channel's whole guide or its days from..to (offsets
     * from today), and a programme's details.
     */
    interface ContentSource {
        Single<DetailsItem> loadAll();

        Single<PlaybackInfo> loadChannelGuide(int channelId);

        Single<PlaybackInfo> loadDays(int fromDay, int toDay, int channelId);

        Single<ContentItem> loadById(String id);
    }

    /**
     * Same as ContentSource but without loading a channel's whole guide.
     */
    interface VodSource {
        Single<DetailsItem> loadAll();

        Single<PlaybackInfo> loadDays(int fromDay, int toDay, int channelId);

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
         * The days from..to, as offsets from today, of the channel of this id.
         */
        Single<PlaybackInfo> loadDays(int fromDay, int toDay, int channelId);

        Single<Epg> getFullEpg(Channel channel);

        void start();

        void stop();

        void release();
    }
}
