package com.lorranix.ngtv.auth.domain

import b.b.b_2
import b.b.d.a_2
import b.b.d.f
import b.b.d.g
import b.b.u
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
     * The map is reused across calls. Any entry left in it, such as the activation code, makes
     * authorize2 send it unchanged without the device check.
     */
    private val fields: HashMap<String, String> = HashMap()
    private val deviceListUrl: String = "https://admin.example/apps/invalid_devices.json"

    fun withActivationCode(activationCode: String): AuthUseCase {
        putField("code", activationCode)
        return this
    }

    fun clearActivationCode(): AuthUseCase {
        removeField("code")
        return this
    }

    fun authorize2(): u<AuthResponse> =
        if (fields.isNotEmpty()) {
            authService.authorize(fields)
        } else {
            //use AD_ID if device present in list
            authService.getDevices(deviceListUrl)
                .d(AuthValuesExtractor)
                .a(BlockedDeviceChecker)
                .a(f { blocked: Boolean ->
                    if (authPreferences.useAdId != blocked) {
                        // The hash field is derived from useAdId, so the session is dropped only
                        // when the flag actually flips.
                        accessTokenManager.logout()
                    }
                    // Stored before prepareFields runs, so fillDeviceInfo builds the hash from the
                    // new value.
                    authPreferences.useAdId = blocked
                })
                .e { u.b(authPreferences.useAdId) }
                .a {
                    prepareFields()
                        .a(authService.authorize(fields))
                }
        }

    private fun loadStbUniq(): b_2 =
        u.b(Callable { stbUniqProvider.isServiceInstalled() })
            .c(g {
                // stb_uniq is added only when the service is installed; otherwise the request goes
                // without it.
                when (it) {
                    true -> stbUniqProvider.retrieveOrFetch()
                        .c(g {
                            putField("stb_uniq", it)
                            return@g b_2.b()
                        })
                    else -> b_2.b()
                }
            })

    private fun prepareFields(): b_2 = saveToken()

    // Rebuilds the request fields: device info, a valid session token and the STB id
    private fun saveToken(): b_2 =
        b_2.a(a_2 {
            // Clearing drops any activation code and any stale token, so a rebuilt request never
            // carries them.
            fields.clear()
            fillDeviceInfo()
            val session = accessTokenManager.getSession()
            if (session != null) {
                // A token is sent only when a session exists and is still valid; otherwise the
                // field is absent.
                if (session.isValid) {
                    putField("token", session.token)
                }
            }
        }).a(loadStbUniq())

    private fun fillDeviceInfo() {
        putField("sn", userAgentProvider.hwId)
        putField("version", userAgentProvider.versionCode.toString())
        putField("model", userAgentProvider.deviceModel)
        putField("info", userAgentProvider.deviceUserAgent)
        putField("platform", userAgentProvider.deviceType)
        putField("hash", userAgentProvider.getDeviceId(authPreferences.useAdId))
    }

    private fun removeField(key: String) {
        fields.remove(key)
    }

    private fun putField(key: String, value: String) {
        fields[key] = value
    }
}
