/*
 * Builds the OkHttp client used for auth calls. A User-Agent-rewriting interceptor is added first
 * and the supplied logging interceptor after it, and fixed read and connect timeouts are applied.
 */
package com.lorranix.ngtv.auth.data.network;

import com.lorranix.ngtv.auth.data.network.interceptor.UserAgentInterceptor;
import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.platform.DeviceInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientFactory {

    public static OkHttpClient create(DeviceInfo deviceInfo,
                                              AuthManager author,
                                              HttpLoggingInterceptor aConfig) {

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Because the user-agent interceptor comes before the logging one, the logged request
        // already carries the rewritten User-Agent header.
        client.addInterceptor(new UserAgentInterceptor(deviceInfo, author))
                .addInterceptor(aConfig);
        // The return value is not needed, because the builder methods change this same builder.
        applyTimeouts(client);

        return client.build();
    }

    private static OkHttpClient.Builder applyTimeouts(OkHttpClient.Builder builder) {
        // Reads wait at most 10 seconds and connects at most 5 seconds; other timeouts keep
        // OkHttp's defaults.
        return builder
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS);
    }

}
