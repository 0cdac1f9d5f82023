package com.lorranix.ngtv.auth.activation

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.lorranix.ngtv.auth.model.AuthMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.hls.omegatv.boy.R

/** The activation dialog's view: the serial in groups of four, the contacts, and the code check. */
@RunWith(RobolectricTestRunner::class)
class ActivationCodeViewTest {

    private val view = ActivationCodeView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheSerialInGroupsOfFourAndTheOperatorsContacts() {
        view.setUniq("12345678")
        view.setCompany(Gson().fromJson("""{"name":"Example TV Operator","phone":"+1 555 0100, +1 555 0101","url":"https://operator.example"}""", AuthMessage::class.java))

        assertEquals("Serial number: 1234 - 5678", text(R.id.dg_auth_tv_uniq))
        assertEquals("Example TV Operator", text(R.id.dg_auth_tv_company_name))
        assertEquals("+1 555 0100\n+1 555 0101", text(R.id.dg_auth_tv_phone))
        assertEquals("https://operator.example", text(R.id.dg_auth_tv_url))
    }

    @Test
    fun anEmptyCodeShowsTheErrorAndGoesNowhereAndACodeIsSent() {
        val sent = view.observable.test()
        val button = view.findViewById<Button>(R.id.dg_auth_btn_activate)

        button.performClick()
        assertEquals("Enter the activation code", view.findViewById<TextInputLayout>(R.id.dg_auth_til_activation_code).error)
        sent.assertNoValues()

        view.findViewById<EditText>(R.id.dg_auth_et_activation_code).setText("4321 8765")
        button.performClick()
        sent.assertValue("43218765")
        assertEquals(View.GONE, view.findViewById<View>(R.id.dg_auth_progress).visibility)
    }
}
