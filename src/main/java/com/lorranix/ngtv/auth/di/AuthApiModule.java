/*
 * Dagger module that builds the auth network stack as a chain: the logging interceptor feeds
 * createHttpClient, and that OkHttpClient feeds createAuthApi, which returns a Retrofit
 * implementation of AuthApi.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.data.network.HttpClientFactory;
import com.lorranix.ngtv.auth.data.network.api.AuthApi;
import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.domain.analytics.LoggerHelper;
import com.lorranix.ngtv.platform.DeviceInfo;
import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import io.reactivex.schedulers.Schedulers;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AuthApiModule {
  /**
   * Read each time createAuthApi runs, so a new value applies only to AuthApi instances built
   * afterwards; Retrofit rejects a base URL that has a path unless it ends in a slash.
   */
  public static String baseUrl = "https://auth.provider.example";

  @Provides
  HttpLoggingInterceptor createLoggingInterceptor() {
    // BASIC level logs only the request and response lines to the auth logger: the headers and
    // bodies carry the activation code and the session token.
    return new HttpLoggingInterceptor(LoggerHelper.getAuthLogger())
        .setLevel(HttpLoggingInterceptor.Level.BASIC);
  }

  @Provides
  OkHttpClient createHttpClient(
      DeviceInfo deviceInfo,
      AuthManager authManager,
      HttpLoggingInterceptor loggingInterceptor) {
    // HttpClientFactory assembles the client and also receives the device info and auth manager.
    return HttpClientFactory.create(deviceInfo, authManager, loggingInterceptor);
  }

  @Provides
  AuthApi createAuthApi(OkHttpClient httpClient) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AuthApi.class);
  }
}
