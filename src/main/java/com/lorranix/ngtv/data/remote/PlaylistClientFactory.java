/*
 * Builds a Retrofit service that downloads the channel list as a Single of Channel objects, parsed
 * from JSON by Gson over the supplied OkHttpClient.
 */
package com.lorranix.ngtv.data.remote;

import io.reactivex.Single;

import com.lorranix.ngtv.data.channel.Channel;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Url;

import java.util.List;

import okhttp3.OkHttpClient;

public class PlaylistClientFactory {
  private OkHttpClient client;

  /**
   * Public and mutable; it is read each time createPlaylistService runs, so a change affects only
   * services built afterwards.
   */
  public static String playlistUrl = "https://channels.provider.example";

  public PlaylistClientFactory(OkHttpClient client) {
    this.client = client;
  }

  public PlaylistService createPlaylistService() {
    return new Retrofit.Builder()
      .baseUrl(playlistUrl)
      .client(client)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(GsonConverterFactory.create())
      .build()
      .create(PlaylistService.class);
  }

  public interface PlaylistService {
    /**
     * For example getPlaylist(u, "en", "hd") requests u?lang=en&img_q=hd.
     */
    @GET
    Single<List<Channel>> getPlaylist(@Url String url, @Query("lang") String lang,
                                 @Query("img_q") String imageQuality);
  }
}
