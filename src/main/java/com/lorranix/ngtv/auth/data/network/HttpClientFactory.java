package com.lorranix.ngtv.auth.data.network;

import com.lorranix.ngtv.auth.data.network.interceptor.UserAgentInterceptor;
import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.platform.DeviceInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.x;

public class HttpClientFactory {

    public static x create(DeviceInfo deviceInfo,
                                              AuthManager author,
                                              okhttp3.a.a_2 aConfig) {

        x.a_2 client = new x.a_2();
        // The user-agent interceptor is added ahead of aConfig, so every request made by this
        // client gets the header.
        client.a(new UserAgentInterceptor(deviceInfo, author))
                .a(aConfig);
        applyTimeouts(client);

        return client.a();
    }

    /**
     * This applies a 10-second and a 5-second timeout to the builder.
     */
    private static x.a_2 applyTimeouts(x.a_2 builder) {
        return builder
                .b(10, TimeUnit.SECONDS)
                .a(5, TimeUnit.SECONDS);
    }

}
