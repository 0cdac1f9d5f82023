/*
 * Rewrites the User-Agent of every outgoing request from the current session state. The value is
 * built fresh for each request, so a login or logout takes effect on the next call.
 */
package com.lorranix.ngtv.auth.data.network.interceptor;

import com.lorranix.ngtv.auth.model.AuthCredentials;
import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.platform.DeviceInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    AuthManager authSession;
    DeviceInfo appInfo;

    public UserAgentInterceptor(DeviceInfo appInfo, AuthManager au) {
        authSession = au;
        this.appInfo = appInfo;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // header() replaces any existing User-Agent, while the method and body are copied
        // unchanged.
        Request request = original.newBuilder()
                .header("User-Agent", buildUserAgent())
                .method(original.method(), original.body())
                .build();

        return chain.proceed(request);
    }

    // Empty when not authorized; otherwise the device user agent plus session credentials if present
    private String buildUserAgent() {
        String userAgent = "";


        // Example: logged in with null credentials gives just "UA"; with uniq "u1" and token "t9"
        // it gives "UA|u1 tk/t9". When not logged in, the header is set to an empty value.
        if (authSession.isLoggedIn()) {
            AuthCredentials authResponse = authSession.getSession();
            StringBuilder headers = new StringBuilder(appInfo.getFullUserAgent());
            if (authResponse != null) {
                headers.append("|")
                        .append(authResponse.getUniq())
                        .append(" tk/")
                        .append(authResponse.getToken());
            }
            userAgent = headers.toString();
        }

        return userAgent;
    }


}
