package com.lorranix.ngtv.auth.preferences;

import b.a.a.a.a.f.c_2;
import b.a.a.a.a.f.e_2;

import com.lorranix.ngtv.auth.model.AuthResponse;

public class AuthResponseCache {
    private e_2<AuthResponse> cache;

    public AuthResponseCache(c_2 storage) {
        // Answers are stored under the name "ApiAnswerCache". Renaming it leaves answers saved
        // earlier unreachable.
        cache =new  e_2<>(storage, new AuthResponse.AuthResponseSerializer(), "ApiAnswerCache");
    }

    public void put(AuthResponse response) {
        cache.a(response);
    }

}
