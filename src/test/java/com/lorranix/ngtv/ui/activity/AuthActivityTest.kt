package com.lorranix.ngtv.ui.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.lorranix.ngtv.auth.di.AuthApiModule
import com.lorranix.ngtv.auth.domain.AuthUseCase
import com.lorranix.ngtv.button
import com.lorranix.ngtv.shownDialog
import com.lorranix.ngtv.texts
import com.lorranix.ngtv.waitUntil
import com.lorranix.standin.SignInServer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.hls.omegatv.boy.R
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger

/** The startup screen in front of the gate: the operator's sign-in server (its stand-in) refuses. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {

    private lateinit var server: SignInServer

    @Before
    fun pointAtTheStandIn() {
        server = SignInServer.start()
        AuthApiModule.baseUrl = server.baseUrl()
        AuthUseCase.deviceListUrl = server.deviceListUrl()
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun startupShowsTheActivationDialogWithTheSerialAndTheOperatorsContacts() {
        Robolectric.buildActivity(AuthActivity::class.java).setup()

        val dialog = shownDialog { it.findViewById<View>(R.id.dg_auth_et_activation_code) != null }
        val texts = dialog.texts()
        assertTrue(texts.toString(), texts.any { Regex("^Serial number: \\d{4} - \\d{4}$").matches(it) })
        assertTrue(texts.containsAll(listOf("Example TV Operator", "+1 555 0100\n+1 555 0101", "https://operator.example")))
    }

    @Test
    fun activateWithAnEmptyCodeShowsItsErrorAndSendsNothingAndASentCodeIsInvalid() {
        Robolectric.buildActivity(AuthActivity::class.java).setup()
        val dialog = shownDialog { it.findViewById<View>(R.id.dg_auth_et_activation_code) != null }
        val field = dialog.findViewById<TextInputLayout>(R.id.dg_auth_til_activation_code)
        val activate = dialog.findViewById<Button>(R.id.dg_auth_btn_activate)

        activate.performClick()
        assertEquals("Enter the activation code", field.error)
        // Nothing went out: a sent code shows the progress in place of the field.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.dg_auth_progress).visibility)
        assertEquals(View.VISIBLE, field.visibility)

        dialog.findViewById<EditText>(R.id.dg_auth_et_activation_code).setText("12345678")
        activate.performClick()
        waitUntil { field.error == "The activation code is invalid" }
    }

    @Test
    fun withNoServerTheErrorDialogOffersRetryAndExit() {
        val port = ServerSocket(0).use { it.localPort }
        AuthApiModule.baseUrl = "http://127.0.0.1:$port/"
        AuthUseCase.deviceListUrl = "http://127.0.0.1:$port/apps/invalid_devices.json"
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()

        var dialog = shownDialog { it.texts().contains("Retry") }
        assertTrue(dialog.texts().containsAll(listOf("Cannot connect to the server.", "Exit")))

        // Retry asks the server again: one that now listens on that port is asked.
        val asked = AtomicInteger()
        val late = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        late.createContext("/") { it.sendResponseHeaders(503, -1); it.close(); asked.incrementAndGet() }
        late.start()
        try {
            dialog.button("Retry").performClick()
            waitUntil { asked.get() > 0 }
            dialog = shownDialog { it.texts().contains("Retry") }
        } finally {
            late.stop(0)
        }

        dialog.button("Exit").performClick()
        waitUntil { activity.isFinishing }
    }
}
