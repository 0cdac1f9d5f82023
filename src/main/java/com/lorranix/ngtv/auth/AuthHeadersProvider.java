/*
 * Builds one header text from the device user agent and the stored credentials. The constructor
 * stores both inputs and builds the text right away, and getText returns that same holder on every
 * call, so later changes to the credentials do not reach the text.
 */
package com.lorranix.ngtv.auth;

import com.lorranix.ngtv.auth.model.AuthCredentials;
import com.lorranix.ngtv.data.cache.MutableText;
import com.lorranix.ngtv.data.cache.TextSource;
import com.lorranix.ngtv.platform.DeviceInfo;

public class AuthHeadersProvider implements TextSource {
    private MutableText headers = new MutableText();

    private AuthCredentials authResponse;
    private DeviceInfo appInfo;

    public AuthHeadersProvider(AuthCredentials authResponse,
                               DeviceInfo appInfo) {
        this.authResponse = authResponse;
        this.appInfo =appInfo;

        // This must run after both fields are assigned, because buildUserAgent reads appInfo and
        // authResponse.
        initHeaders();
    }

    @Override
    public MutableText getText() {
        return headers;
    }

    private void initHeaders() {
        headers = new MutableText();
        headers.setText(buildUserAgent());
    }

    private String buildUserAgent() {

        // Example: user agent "UA", uniq "u1" and token "t9" give "UA|u1 tk/t9".
        StringBuilder headers = new StringBuilder(appInfo.getFullUserAgent());

        headers.append("|")
                .append(authResponse.getUniq())
                .append(" tk/")
                .append(authResponse.getToken());

        return headers.toString();
    }
}
