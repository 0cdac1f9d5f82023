/*
 * Saves an AuthResponse into a preference store as JSON under the name "ApiAnswerCache". It offers
 * only writes.
 */
package com.lorranix.ngtv.auth.preferences;

import io.storage.preferences.core.base.store.PreferenceStore;
import io.storage.preferences.core.base.store.PreferenceStoreStrategy;

import com.lorranix.ngtv.auth.model.AuthResponse;

public class AuthResponseCache {
    private PreferenceStoreStrategy<AuthResponse> cache;

    public AuthResponseCache(PreferenceStore storage) {
        // The serializer passed in here is what turns each response into stored text and back.
        cache =new  PreferenceStoreStrategy<>(storage, new AuthResponse.AuthResponseSerializer(), "ApiAnswerCache");
    }

    public void put(AuthResponse response) {
        cache.save(response);
    }

}
