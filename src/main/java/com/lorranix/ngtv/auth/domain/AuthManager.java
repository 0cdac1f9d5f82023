/*
 * Holds the signed-in credentials in memory and mirrors them into a PreferenceStoreStrategy.
 * Construction restores a valid saved session. A successful login or saveSession replaces the
 * current one and sets the logger's user identifier.
 */
package com.lorranix.ngtv.auth.domain;

import io.storage.preferences.core.base.store.PreferenceStoreStrategy;

import com.lorranix.ngtv.auth.model.AuthCredentials;
import com.lorranix.ngtv.auth.model.AuthResponse;
import com.lorranix.ngtv.domain.analytics.LoggerHelper;

public class AuthManager {
    private PreferenceStoreStrategy<AuthCredentials> authStore;

    private AuthCredentials currentSession;

    public AuthManager(PreferenceStoreStrategy<AuthCredentials> store) {
        authStore = store;
        restoreSession();
    }

    public void logout() {
        authStore.clear();
        if (currentSession != null) {
            // The reference is kept rather than set to null, so isLoggedIn after logout rests on
            // this object's isValid().
            currentSession.clear();
        }
    }

    public void onLoginResponse(AuthResponse response) {
        if (response.hasSuccess() && response.getToken() != null && response.getUniq() != null) {
            currentSession = new AuthCredentials(response.getUniq(), response.getToken());
            LoggerHelper.setUserIdentifier(currentSession.getUniq());
            authStore.save(currentSession);
        }
    }

    public void saveSession(AuthCredentials credentials, boolean asCurrent) {
        currentSession = credentials;
        LoggerHelper.setUserIdentifier(credentials.getUniq());
        // With asCurrent false the credentials live only in memory, and the store still holds the
        // earlier ones for restoreSession().
        if (asCurrent) {
            authStore.save(credentials);
        }
    }

    public AuthCredentials getSession() {
        return currentSession;
    }

    public boolean isLoggedIn() {
        return currentSession != null && currentSession.isValid();
    }

    public boolean restoreSession() {
        AuthCredentials authCredentials = authStore.restore();
        if (authCredentials != null && authCredentials.isValid()) {
            currentSession = authCredentials;
            return true;
        }
        return false;
    }
}
