package com.lorranix.ngtv.auth.data.network.api;

import b.b.u;

import com.lorranix.ngtv.auth.model.AuthResponse;

import e.c.d_2;
import e.c.e_2;
import e.c.f;
import e.c.o;
import e.c.x;

import java.util.Map;

public interface AuthApi {
    /**
     * authorize sends the requestMap fields to v3/hlsclient/auth and yields an AuthResponse.
     */
    @o(a = "v3/hlsclient/auth")
    @e_2
    u<AuthResponse> authorize(@d_2 Map<String, String> requestMap);

    /**
     * getDevices takes the full url at call time instead of a fixed path.
     */
    @f
    u<Map<String, String>> getDevices(
            @x String url
    );

}
