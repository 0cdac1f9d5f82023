/*
 * Builds an authorization request and sends it through AuthApi as an RxJava Single, keeping the
 * request fields in a map that persists between calls. When an activation code is set, authorize2
 * sends the map as it stands. Otherwise it loads the device list, records whether this device is
 * listed as useAdId, and logs out if that flag changed. It then rebuilds the fields and
 * authorizes. Call withActivationCode or clearActivationCode before authorize2, because the branch
 * depends on the map.
 */
package com.lorranix.ngtv.auth.domain

import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Single
import com.lorranix.ngtv.auth.data.network.api.AuthApi
import com.lorranix.ngtv.auth.domain.stb.StbUniqRetriever
import com.lorranix.ngtv.auth.model.AuthResponse
import com.lorranix.ngtv.auth.preferences.AuthPreferences
import com.lorranix.ngtv.platform.DeviceInfo
import java.util.concurrent.Callable

class AuthUseCase(
    private val authService: AuthApi, private val userAgentProvider: DeviceInfo,
    private val accessTokenManager: AuthManager, private val stbUniqProvider: StbUniqRetriever,
    private val authPreferences: AuthPreferences
) {
    /**
     * The map is reused across calls: an activation code added to it makes authorize2 send the
     * fields of the last full request with the code, without the device check. Any other request
     * rebuilds them.
     */
    private val fields: HashMap<String, String> = HashMap()

    /**
     * Returns the same instance, so calls chain: withActivationCode(c).authorize2().
     */
    fun withActivationCode(activationCode: String): AuthUseCase {
        putField("code", activationCode)
        return this
    }

    /**
     * Without this step, every later authorize2 call takes the code branch.
     */
    fun clearActivationCode(): AuthUseCase {
        removeField("code")
        return this
    }

    /**
     * The branch is chosen when authorize2 is called, not when the Single is subscribed.
     */
    fun authorize2(): Single<AuthResponse> =
        if (fields.containsKey("code")) {
            // With a fresh instance and withActivationCode("x"), only {code=x} is sent.
            authService.authorize(fields)
        } else {
            //use AD_ID if device present in list
            authService.getDevices(deviceListUrl)
                .map(AuthValuesExtractor)
                .flatMap(BlockedDeviceChecker)
                .doOnSuccess(Consumer { blocked: Boolean ->
                    if (authPreferences.useAdId != blocked) {
                        // A changed flag switches the "hash" value, so the old session is dropped
                        // first.
                        accessTokenManager.logout()
                    }
                    authPreferences.useAdId = blocked
                })
                .onErrorResumeNext { Single.just(authPreferences.useAdId) }
                .flatMap {
                    // Fields are rebuilt only after the flag is saved, because fillDeviceInfo
                    // reads useAdId for "hash".
                    prepareFields()
                        .andThen(authService.authorize(fields))
                }
        }

    private fun loadStbUniq(): Completable =
        Single.fromCallable(Callable { stbUniqProvider.isServiceInstalled() })
            .flatMapCompletable(Function {
                // If the service is absent, no "stb_uniq" is added, and the earlier clear leaves
                // none behind.
                when (it) {
                    true -> stbUniqProvider.retrieveOrFetch()
                        .flatMapCompletable(Function {
                            putField("stb_uniq", it)
                            return@Function Completable.complete()
                        })
                    else -> Completable.complete()
                }
            })

    private fun prepareFields(): Completable = saveToken()

    // Rebuilds the request fields: device info, a valid session token and the STB id
    private fun saveToken(): Completable =
        Completable.fromAction(Action {
            // Clearing removes any "code", so a full request never carries the activation code.
            fields.clear()
            fillDeviceInfo()
            val session = accessTokenManager.getSession()
            if (session != null) {
                // "token" is sent only for a non-null, valid session; otherwise the key is absent.
                if (session.isValid) {
                    putField("token", session.token)
                }
            }
        }).andThen(loadStbUniq())

    private fun fillDeviceInfo() {
        putField("sn", userAgentProvider.deviceId)
        putField("version", userAgentProvider.versionCode.toString())
        putField("model", userAgentProvider.deviceModel)
        putField("info", userAgentProvider.userAgent)
        putField("platform", userAgentProvider.deviceType)
        putField("hash", userAgentProvider.getAdvertisingOrDeviceId(authPreferences.useAdId))
    }

    private fun removeField(key: String) {
        fields.remove(key)
    }

    private fun putField(key: String, value: String) {
        fields[key] = value
    }

    companion object {
        /**
         * The device list GET before a full request; a public setting like AuthApiModule.baseUrl,
         * read on each device check.
         */
        @JvmField
        var deviceListUrl: String = "https://admin.example/apps/invalid_devices.json"
    }
}
