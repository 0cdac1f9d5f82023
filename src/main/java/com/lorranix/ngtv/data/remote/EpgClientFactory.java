/*
 * Builds a Retrofit service for fetching guide data through a caller-supplied OkHttpClient, with
 * Gson turning JSON responses into Epg, Program and ProgramInfo objects. Every endpoint takes its
 * address through @Url, so the base URL only serves to resolve relative addresses.
 */
package com.lorranix.ngtv.data.remote;

import com.lorranix.ngtv.data.program.Epg;
import com.lorranix.ngtv.data.program.Program;
import com.lorranix.ngtv.data.program.ProgramInfo;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

import okhttp3.OkHttpClient;

public class EpgClientFactory {
  private static final String TAG = EpgClientFactory.class.getSimpleName();
  private OkHttpClient client;

  public EpgClientFactory (OkHttpClient client) {
    this.client = client;
  }

  /**
   * Each call builds a new Retrofit instance over the same client. The io scheduler applies to Rx
   * return types; the methods below return Call, which the caller executes or enqueues itself.
   */
  public EpgService createEpgService() {
    return new Retrofit.Builder()
      .baseUrl("https://guide.provider.example")
      .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
      .addConverterFactory(GsonConverterFactory.create())
      .client(client)
      .build()
      .create(EpgService.class);
  }

  public interface EpgService {
    /**
     * Query parameters are appended to the given url; getEpg(u, "en", 1) requests u?lang=en&all=1.
     */
    @GET
    Call<List<Epg>> getEpg(@Url String url, @Query("lang") String lang,
                          @Query("all") int all);

    @GET
    Call<List<Program>> getEpgForSpecifiedNumberOfDays(@Url String url, @Query("lang") String lang,
                                          @Query("from") int from, @Query("to") int to);

    @GET
    Call<ProgramInfo> getProgramDetail(@Url String url);
  }
}
