package com.lorranix.ngtv.data.remote;

import b.b.u;

import com.lorranix.ngtv.data.channel.Channel;

import e.a.a.h;
import e.c.f;
import e.c.t;
import e.s;

import java.util.List;

import okhttp3.OkHttpClient;

public class PlaylistClientFactory {
  private OkHttpClient client;

  /**
   * This field is public and non-final. It is read each time createPlaylistService runs, so
   * reassigning it affects only services created afterwards.
   */
  public static String playlistUrl = "https://channels.provider.example";

  public PlaylistClientFactory(OkHttpClient client) {
    this.client = client;
  }

  public PlaylistService createPlaylistService() {
    return new s.a_2()
      .a(playlistUrl)
      .a(client)
      .a(h.a())
      .a(e.b.a.a_2.a())
      .a()
      .a(PlaylistService.class);
  }

  public interface PlaylistService {
    @f
    u<List<Channel>> getPlaylist(@e.c.x String url, @t(a = "lang") String lang,
                                 @t(a = "img_q") String imageQuality);
  }
}
