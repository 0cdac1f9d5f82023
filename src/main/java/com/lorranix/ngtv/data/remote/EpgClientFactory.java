package com.lorranix.ngtv.data.remote;

import com.lorranix.ngtv.data.program.Epg;
import com.lorranix.ngtv.data.program.Program;
import com.lorranix.ngtv.data.program.ProgramInfo;

import e.a.a.h;
import e.c.f;
import e.c.t;
import e.s;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Builds the EPG service on the OkHttpClient given at construction. Each createEpgService call
 * builds a new service instance, but all of them share that one client.
 */
public class EpgClientFactory {
  private static final String TAG = EpgClientFactory.class.getSimpleName();
  private OkHttpClient client;

  public EpgClientFactory (OkHttpClient client) {
    this.client = client;
  }

  public EpgService createEpgService() {
    return new s.a_2()
      .a("https://guide.provider.example")
      .a(h.a(b.b.k.a_2.b()))
      .a(e.b.a.a_2.a())
      .a(client)
      .a()
      .a(EpgService.class);
  }

  public interface EpgService {
    @f
    e.b_2<List<Epg>> getEpg(@e.c.x String url, @t(a = "lang") String lang,
                          @t(a = "all") int all);

    /**
     * This takes a from/to pair instead of the all flag, and it yields a flat Program list rather
     * than Epg entries.
     */
    @f
    e.b_2<List<Program>> getEpgForSpecifiedNumberOfDays(@e.c.x String url, @t(a = "lang") String lang,
                                          @t(a = "from") int from, @t(a = "to") int to);

    @f
    e.b_2<ProgramInfo> getProgramDetail(@e.c.x String url);
  }
}
