/*
 * Wires the auth feature by hand: each provide method takes its dependencies as parameters and
 * builds a new object, so the injector decides the order and which instances are shared. Stores
 * come first, then the credentials strategy and AuthManager, then AuthUseCase, ActivationPresenter
 * and AuthPresenter. AuthManager is passed into four of these objects, and two providers return
 * the same PreferenceStore type that the caller must keep apart.
 */
package com.lorranix.ngtv.auth.di

import android.content.Context
import io.storage.preferences.core.base.store.PreferenceStore
import io.storage.preferences.core.base.store.PreferenceStoreImpl
import io.storage.preferences.core.base.store.PreferenceStoreStrategy
import com.lorranix.ngtv.auth.AuthPresenter
import com.lorranix.ngtv.auth.activation.ActivationPresenter
import com.lorranix.ngtv.auth.data.network.api.AuthApi
import com.lorranix.ngtv.auth.domain.AuthManager
import com.lorranix.ngtv.auth.domain.AuthUseCase
import com.lorranix.ngtv.auth.domain.ErrorTransformer
import com.lorranix.ngtv.auth.domain.stb.StbUniqRetriever
import com.lorranix.ngtv.auth.model.AuthCredentials
import com.lorranix.ngtv.auth.preferences.AuthPreferences
import com.lorranix.ngtv.auth.preferences.AuthResponseCache
import com.lorranix.ngtv.contract.ActivityContract
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.platform.ConnectivityChecker
import com.lorranix.ngtv.platform.DeviceInfo
import com.lorranix.ngtv.platform.ResourceHelper
import com.lorranix.ngtv.platform.SchedulerProvider

class AuthModule {
    companion object {
        /**
         * Given to PreferenceStoreStrategy as the name for the serialized AuthCredentials.
         */
        private val tokenStoreName = "token"
        /**
         * The file name used by provideTokenPreferenceStore.
         */
        private val sessionStoreName = "SessionPreferences"
    }

    /**
     * AuthUseCase keeps a mutable field map, so sharing one instance means an activation code set
     * by one caller is seen by every other caller.
     */
    fun provideAuthUseCase(
        authService: AuthApi, userAgentProvider: DeviceInfo,
        accessTokenManager: AuthManager, stbUniqProvider: StbUniqRetriever,
        authPreferences: AuthPreferences
    ): AuthUseCase =
        AuthUseCase(authService, userAgentProvider, accessTokenManager, stbUniqProvider, authPreferences)

    fun provideStbUniqProvider(): StbUniqRetriever =
        StbUniqRetriever()

    fun provideAuthPreferences(context: Context): AuthPreferences =
        AuthPreferences(context)

    /**
     * The presenter is exposed only through the ActivityContract.ActivityCallbacks interface.
     */
    fun provideAuthPresenter(
        accessTokenManager: AuthManager, sessionManager: SessionManager, userAgentProvider: DeviceInfo,
        schedulerProvider: SchedulerProvider, activationCodeAuthHandler: ActivationPresenter,
        stbUniqProvider: StbUniqRetriever
    ): ActivityContract.ActivityCallbacks = AuthPresenter(
        accessTokenManager, sessionManager, userAgentProvider, schedulerProvider,
        activationCodeAuthHandler, stbUniqProvider
    )

    /**
     * Needs an AuthUseCase, so provideAuthUseCase must run first.
     */
    fun provideActivationCodeAuthHandler(
        authRequestCreator: AuthUseCase, schedulerProvider: SchedulerProvider,
        accessTokenManager: AuthManager, errorTransformer: ErrorTransformer,
        apiAnswerCache: AuthResponseCache
    ): ActivationPresenter = ActivationPresenter(
        authRequestCreator, schedulerProvider, accessTokenManager, errorTransformer, apiAnswerCache
    )

    /**
     * CredentialsSerializer turns AuthCredentials into stored values and back, under
     * tokenStoreName.
     */
    fun provideAuthPreferenceStoreStrategy(
        preferenceStore: PreferenceStore
    ): PreferenceStoreStrategy<AuthCredentials> = PreferenceStoreStrategy(
        preferenceStore, AuthCredentials.CredentialsSerializer(),
        tokenStoreName
    )

    /**
     * AuthUseCase, ActivationPresenter, ErrorTransformer and AuthPresenter all take the
     * AuthManager built here.
     */
    fun provideAccessTokenManager(
        preferenceStoreStrategy: PreferenceStoreStrategy<AuthCredentials>
    ): AuthManager = AuthManager(preferenceStoreStrategy)

    /**
     * The constructor takes the arguments in a different order from this method: checker, manager,
     * then resources.
     */
    fun provideErrorTransformer(
        resourceProvider: ResourceHelper, connectionChecker: ConnectivityChecker,
        accessTokenManager: AuthManager
    ): ErrorTransformer = ErrorTransformer(connectionChecker, accessTokenManager, resourceProvider)

    fun provideApiAnswerCache(preferenceStore: PreferenceStore): AuthResponseCache =
        AuthResponseCache(preferenceStore)

    /**
     * This store and the one below share type PreferenceStore and differ only by name, so the
     * injector must keep them apart. Passing the wrong one to provideApiAnswerCache or
     * provideAuthPreferenceStoreStrategy would mix cached answers with session data.
     */
    fun provideTokenPreferenceStore(context: Context): PreferenceStore =
        PreferenceStoreImpl(context, sessionStoreName)

    /**
     * The second store with this type, told apart from the first only by its file name.
     */
    fun provideApiAnswerPreferenceStore(context: Context): PreferenceStore =
        PreferenceStoreImpl(context, "ApiAnswerStore")
}
