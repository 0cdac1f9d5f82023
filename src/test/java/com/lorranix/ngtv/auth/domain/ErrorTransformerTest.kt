/*
 * Drives the sign-in's ErrorTransformer with server refusals and thrown exceptions, checking the
 * title, message, code and company that each error state carries.
 */
package com.lorranix.ngtv.auth.domain

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.auth.error.ServerException
import com.lorranix.ngtv.auth.model.AuthResponse
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.UnknownHostException

/**
 * What the sign-in's error dialog says for each other way the sign-in can fail (the server out of
 * reach is AuthActivityTest's).
 */
@RunWith(RobolectricTestRunner::class)
class ErrorTransformerTest {

    private val h = AppHarness()
    /**
     * Taken from the auth component, not the app graph, because the transformer belongs to the
     * sign-in screen.
     */
    private val transformer = h.authGraph<ErrorTransformer>("errorTransformerProvider")

    @After
    fun stop() = h.stop()

    /**
     * Parses a refusal as the sign-in would and wraps it in ServerException, the path a
     * server-side error takes.
     */
    private fun server(json: String) =
        transformer.toErrorState(ServerException(Gson().fromJson(json, AuthResponse::class.java)))

    @Test
    fun mapsEachFailureToItsTitleAndMessage() {
        // Code 17 gives the suspended title and carries the operator's name from message.name.
        server("""{"error":17,"message":{"name":"Op"}}""").run {
            assertEquals("Service suspended", titleError)
            assertEquals("Contact your operator to resume the service.", errorMsg)
            assertEquals("Op", company!!.name)
        }
        // With code 1 the trashed type picks the message: paused reads like a suspension, while
        // limited_by_region names the region.
        assertEquals("Contact your operator to resume the service.", server("""{"error":1,"trashed":{"type":"paused"}}""").errorMsg)
        assertEquals("The service is not available in your region.", server("""{"error":1,"trashed":{"type":"limited_by_region"}}""").errorMsg)
        // Any other code puts the number in the title and shows the server's error_msg.
        server("""{"error":20,"error_msg":"Blocked"}""").run {
            assertEquals("Sign-in error (20)", titleError)
            assertEquals("Blocked", errorMsg)
        }

        // An unreachable host gives code 0 and asks the user to check the connection.
        transformer.toErrorState(UnknownHostException()).run {
            assertEquals(0, errorCode)
            assertEquals("Check your internet connection.", errorMsg)
        }
        // A body that does not parse shows as code -3.
        assertEquals("Sign-in error (-3)", transformer.toErrorState(JsonSyntaxException("bad")).titleError)
        // An HTTP failure takes its status as the code, here 502.
        transformer.toErrorState(HttpException(Response.error<Any>(502, ResponseBody.create(MediaType.get("text/plain"), "")))).run {
            assertEquals(502, errorCode)
            assertEquals("Sign-in error (502)", titleError)
        }
        // Anything else gets code -1, with the exception's simple class name as the message.
        transformer.toErrorState(IllegalStateException()).run {
            assertEquals(-1, errorCode)
            assertEquals("IllegalStateException", errorMsg)
        }
    }
}
