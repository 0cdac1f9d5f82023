package com.lorranix.ngtv.auth.domain

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lorranix.ngtv.auth.error.ServerException
import com.lorranix.ngtv.auth.model.AuthCredentials
import com.lorranix.ngtv.auth.model.AuthResponse
import com.lorranix.ngtv.platform.ConnectivityChecker
import com.lorranix.ngtv.platform.ResourceHelper
import io.storage.preferences.core.base.store.PreferenceStoreImpl
import io.storage.preferences.core.base.store.PreferenceStoreStrategy
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.UnknownHostException

/** What the error dialog says for each way the sign-in can fail. */
@RunWith(RobolectricTestRunner::class)
class ErrorTransformerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val transformer = ErrorTransformer(ConnectivityChecker(context),
        AuthManager(PreferenceStoreStrategy(PreferenceStoreImpl(context, "test"), AuthCredentials.CredentialsSerializer(), "token")),
        ResourceHelper(context))

    private fun server(json: String) =
        transformer.toErrorState(ServerException(Gson().fromJson(json, AuthResponse::class.java)))

    @Test
    fun mapsEachFailureToItsTitleAndMessage() {
        server("""{"error":17,"message":{"name":"Op"}}""").run {
            assertEquals("Service suspended", titleError)
            assertEquals("Contact your operator to resume the service.", errorMsg)
            assertEquals("Op", company!!.name)
        }
        assertEquals("Contact your operator to resume the service.", server("""{"error":1,"trashed":{"type":"paused"}}""").errorMsg)
        assertEquals("The service is not available in your region.", server("""{"error":1,"trashed":{"type":"limited_by_region"}}""").errorMsg)
        server("""{"error":20,"error_msg":"Blocked"}""").run {
            assertEquals("Sign-in error (20)", titleError)
            assertEquals("Blocked", errorMsg)
        }

        transformer.toErrorState(UnknownHostException()).run {
            assertEquals(0, errorCode)
            assertEquals("Check your internet connection.", errorMsg)
        }
        assertEquals("Sign-in error (-2)", transformer.toErrorState(ConnectException()).titleError)
        assertEquals("Sign-in error (-3)", transformer.toErrorState(JsonSyntaxException("bad")).titleError)
        transformer.toErrorState(HttpException(Response.error<Any>(502, ResponseBody.create(MediaType.get("text/plain"), "")))).run {
            assertEquals(502, errorCode)
            assertEquals("Sign-in error (502)", titleError)
            assertEquals("Cannot connect to the server.", errorMsg)
        }
        transformer.toErrorState(IllegalStateException()).run {
            assertEquals(-1, errorCode)
            assertEquals("IllegalStateException", errorMsg)
        }
    }
}
