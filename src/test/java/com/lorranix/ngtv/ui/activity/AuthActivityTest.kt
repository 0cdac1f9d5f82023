/*
 * Exercises AuthActivity and its activation dialog against a SignInServer that refuses every code.
 * Before each test the auth base URL and device-list URL are pointed at that server. Dialogs are
 * found with shownDialog by a view or text they hold, and asynchronous answers are awaited with
 * waitUntil. Some cases replace the server: a closed port gives the connection-error dialog, an
 * HttpServer started later on that port answers Retry, and a package installed through the shadow
 * stands for the companion service that StbUniqRetriever asks for a device id.
 */
package com.lorranix.ngtv.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.auth.activation.ActivationPresenter
import com.lorranix.ngtv.auth.di.AuthApiModule
import com.lorranix.ngtv.auth.domain.AuthUseCase
import com.lorranix.ngtv.auth.domain.stb.StbUniqRetriever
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tv.hls.omegatv.boy.R
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList

/** The startup screen in front of the gate: the operator's sign-in server (its stand-in) refuses. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {

    private lateinit var server: SignInServer
    private val h = AppHarness()

    @Before
    fun pointAtTheStandIn() {
        // A new server for each test, with both static URLs pointed at it before any activity is
        // built; stop ends it afterwards.
        server = SignInServer.start()
        AuthApiModule.baseUrl = server.baseUrl()
        AuthUseCase.deviceListUrl = server.deviceListUrl()
    }

    @After
    fun stop() {
        server.stop()
        h.stop()
    }

    private fun activationDialog(): Dialog {
        Robolectric.buildActivity(AuthActivity::class.java).setup()
        // The activation dialog is recognised by its code field, so other dialogs are passed over.
        return shownDialog { it.findViewById<View>(R.id.dg_auth_et_activation_code) != null }
    }

    @Test
    fun startupShowsTheActivationDialogWithTheSerialAndTheOperatorsContacts() {
        val texts = activationDialog().texts()

        // Two groups of four digits around " - ", for example "Serial number: 1234 - 5678"; the
        // whole text list is the failure message.
        assertTrue(texts.toString(), texts.any { Regex("^Serial number: \\d{4} - \\d{4}$").matches(it) })
        assertTrue(texts.containsAll(listOf("Example TV Operator", "+1 555 0100\n+1 555 0101", "https://operator.example")))
    }

    @Test
    fun activateWithAnEmptyCodeShowsItsErrorAndSendsNothing() {
        val dialog = activationDialog()
        val field = dialog.findViewById<TextInputLayout>(R.id.dg_auth_til_activation_code)

        dialog.findViewById<Button>(R.id.dg_auth_btn_activate).performClick()
        // A code sent would be answered (invalid) by now.
        Thread.sleep(500)
        // Idling the main looper applies any answer posted during the sleep before the error is
        // read, so the empty-code message still showing means nothing was sent.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Enter the activation code", field.error)
    }

    @Test
    fun aCodeSentShowsTheInvalidCodeError() {
        val dialog = activationDialog()
        val field = dialog.findViewById<TextInputLayout>(R.id.dg_auth_til_activation_code)

        dialog.findViewById<EditText>(R.id.dg_auth_et_activation_code).setText("12345678")
        dialog.findViewById<Button>(R.id.dg_auth_btn_activate).performClick()

        // The refusal comes back asynchronously and then sets this error on the field.
        waitUntil { field.error == "The activation code is invalid" }
        // The auth log has the request and answer lines only, not the code sent.
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("12345678") })
    }

    @Test
    fun aCodeSentOnceTheDialogShowsAgainAfterLoadingIsStillSent() {
        val presenter = h.authGraph<ActivationPresenter>("activationPresenterProvider")
        activationDialog()
        presenter.reset()
        // reset and onCancel on the presenter make the dialog show again; a code typed into that
        // new dialog must still reach the server.
        presenter.onCancel()

        val dialog = shownDialog { it.findViewById<View>(R.id.dg_auth_et_activation_code) != null }
        dialog.findViewById<EditText>(R.id.dg_auth_et_activation_code).setText("12345678")
        dialog.findViewById<Button>(R.id.dg_auth_btn_activate).performClick()

        val field = dialog.findViewById<TextInputLayout>(R.id.dg_auth_til_activation_code)
        waitUntil { field.error == "The activation code is invalid" }
    }

    @Test
    fun spacesTypedInTheCodeAreDropped() {
        val code = activationDialog().findViewById<EditText>(R.id.dg_auth_et_activation_code)

        code.setText("4321 8765")

        // The space is dropped as the text is set, so eight digits are read back.
        assertEquals("43218765", code.text.toString())
    }

    @Test
    fun withNoServerTheErrorDialogOffersRetryAndExitRetryAsksAgainExitEnds() {
        // Binding port 0 picks a free port, which is closed at once so that nothing listens there
        // and connections are refused.
        val port = ServerSocket(0).use { it.localPort }
        AuthApiModule.baseUrl = "http://127.0.0.1:$port/"
        AuthUseCase.deviceListUrl = "http://127.0.0.1:$port/apps/invalid_devices.json"
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()

        // The connection-error dialog is the one offering Retry.
        var dialog = shownDialog { it.texts().contains("Retry") }
        assertTrue(dialog.texts().containsAll(listOf("Cannot connect to the server.", "Exit")))

        // Retry asks the server again, from the device check on: one that now listens on that port
        // is asked.
        val asked = CopyOnWriteArrayList<String>()
        val late = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        // Every request gets 503 with no body, and its path is recorded. The list is copy-on-write
        // because the server thread adds to it while the test reads it.
        late.createContext("/") { it.sendResponseHeaders(503, -1); it.close(); asked.add(it.requestURI.path) }
        late.start()
        try {
            dialog.button("Retry").performClick()
            waitUntil { asked.contains("/v3/hlsclient/auth") }
            // The device list must have been asked before the auth request.
            assertEquals("/apps/invalid_devices.json", asked.first())
            // The server still answers 503, so the flow ends in a Retry dialog again.
            dialog = shownDialog { it.texts().contains("Retry") }
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            late.stop(0)
        }

        dialog.button("Exit").performClick()
        waitUntil { activity.isFinishing }
    }

    @Test
    fun aCancelOfTheCompanionServiceFailsThatRequestOnlyTheNextGetsItsId() {
        val service = "com.lorranix.service"
        // Installing a package by this name lets the retriever find the companion service.
        shadowOf(h.app.packageManager).installPackage(PackageInfo().apply {
            packageName = service
            applicationInfo = ApplicationInfo().apply { packageName = service }
        })
        val retriever = h.authGraph<StbUniqRetriever>("stbUniqRetrieverProvider")
        // attach gives the retriever an activity; its results are then fed in by hand through
        // onActivityResult with request code 375.
        retriever.attach(Robolectric.buildActivity(Activity::class.java).setup().get())

        val cancelled = retriever.retrieve().test()
        retriever.onActivityResult(375, Activity.RESULT_CANCELED, null)
        // A cancelled result fails the pending request with some error.
        cancelled.assertError { true }

        val next = retriever.retrieve().test()
        // The earlier cancel does not fail the new request, which waits for its own result.
        next.assertNoErrors()
        // The id is read from the UN extra of an OK result.
        retriever.onActivityResult(375, Activity.RESULT_OK, Intent().putExtra("UN", "stb-7"))
        next.assertValue("stb-7")
    }
}
