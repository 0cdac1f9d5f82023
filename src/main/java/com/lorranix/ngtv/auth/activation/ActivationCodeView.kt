/*
 * Builds the activation screen and turns a typed code into an event for subscribers. The
 * constructor inflates the layout, then wires the field and the button. The keyboard's done action
 * and the button share one validation path: an empty field shows an error under the input, and any
 * other text is pushed through codeSubject. Callers set everything else from outside with the show
 * and set methods, which only change text and visibility. Every child view is looked up lazily, so
 * none is touched before the layout is inflated.
 */
package com.lorranix.ngtv.auth.activation

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorranix.ngtv.auth.model.AuthMessage
import com.lorranix.ngtv.auth.gone
import com.lorranix.ngtv.auth.isNullOrEmpty
import com.lorranix.ngtv.auth.onTextChanged
import com.lorranix.ngtv.auth.visible
import com.lorranix.util.hideKeyboard
import com.lorranix.util.insertSeparator
import com.lorranix.util.trimSpaces
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import tv.hls.omegatv.boy.R

class ActivationCodeView(context: Context) : LinearLayout(context) {

    /**
     * As a PublishSubject, it hands each code only to observers subscribed at the moment of the
     * click, and earlier codes are not replayed. The getter below exposes it as a plain Observable
     * so outside code can subscribe but cannot emit.
     */
    private val codeSubject = PublishSubject.create<String>()
    val observable: Observable<String> get() = codeSubject

    /**
     * These lookups run on first access, which is after the inflate call in initViews.
     */
    private val tvPromoMessage by lazy { findViewById<TextView>(R.id.dg_auth_tv_promo_message) }
    private val tvActivationCodeCanFind by lazy { findViewById<TextView>(R.id.dg_auth_tv_activation_code_can_find) }
    private val tilCode by lazy { findViewById<TextInputLayout>(R.id.dg_auth_til_activation_code) }
    private val etCode by lazy { findViewById<TextInputEditText>(R.id.dg_auth_et_activation_code) }
    private val btnActivate by lazy { findViewById<Button>(R.id.dg_auth_btn_activate) }
    private val tvUniq by lazy { findViewById<TextView>(R.id.dg_auth_tv_uniq) }
    private val tvCompanyName by lazy { findViewById<TextView>(R.id.dg_auth_tv_company_name) }
    private val tvPhone by lazy { findViewById<TextView>(R.id.dg_auth_tv_phone) }
    private val tvUrl by lazy { findViewById<TextView>(R.id.dg_auth_tv_url) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.dg_auth_progress) }
    /**
     * Read once from a boolean resource in initViews. When false, setDaysLeft keeps the promo text
     * hidden whatever the day count.
     */
    private var showPromoLeft = true

    init {
        initViews(context)
    }

    /**
     * Показывает ошибку неверного кода
     * */
    fun showInvalidError() {
        setErrorWithString(resources.getString(R.string.dialog_auth_error_message_invalid))
    }

    /**
     * Показывает ошибку просроченного кода
     * */
    fun showExpiredError() {
        setErrorWithString(resources.getString(R.string.dialog_auth_error_message_expired))
    }

    /**
     * Показывает ошибку превышения лимита
     * */
    fun showLimitError() {
        setErrorWithString(resources.getString(R.string.dialog_auth_error_message_limit))
    }

    fun setProgressVisibility(visibility: Int) {
        progressBar.visibility = visibility
    }

    /**
     * Показывает или скрывает окно ввода активационного кода
     * */
    fun setActivateWindowVisibility(visibility: Int) {
        tilCode.visibility = visibility
        btnActivate.visibility = visibility
    }

    /**
     * Заполняет вью полями из информации о компании
     * */
    fun setCompany(company: AuthMessage?) {
        if (company != null) {
            // Each of the three company fields is hidden on its own when empty, so a company with
            // only a name shows just that line.
            if (company.name.isNullOrEmpty()) tvCompanyName.gone() else {
                tvCompanyName.visible()
                tvCompanyName.text = company.name
            }

            if (company.phones.isNullOrEmpty()) tvPhone.gone() else {
                tvPhone.visible()
                // Joined with newlines, so each number gets its own line; for two numbers the text
                // is the first, a line break, then the second.
                tvPhone.text = company.phones?.joinToString("\n")
            }

            if (company.url.isNullOrEmpty()) tvUrl.gone() else {
                tvUrl.visible()
                tvUrl.text = company.url
            }
        } else {
            tvUrl.gone()
            tvCompanyName.gone()
            tvPhone.gone()
        }
    }

    /**
     * Отображает сколько дней до конца пробного периода
     * */
    fun setDaysLeft(days: Int) {
        // Zero days hides the message. The check below then overrides a visible result when the
        // promo flag is off, and the text is set either way. For days = 3, the plural form for 3
        // is chosen and 3 is formatted into it.
        if (days == 0) tvPromoMessage.gone() else tvPromoMessage.visible()

        if (!showPromoLeft) tvPromoMessage.gone()
        tvPromoMessage.text = context.resources.getQuantityString(R.plurals.endOfPromoMode, days, days)
    }

    /**
     * Отображает отформатированный уникальный номер
     * */
    fun setUniq(uniq: String) {
        tvUniq.text = formatSerial(uniq)
    }

    private fun initViews(context: Context) {
        inflate(context, R.layout.view_activation_code, this)
        setProgressVisibility(GONE)

        // Must be set before setDaysLeft is called, which the constructor ensures.
        showPromoLeft = context.resources.getBoolean(R.bool.show_promo_left)

        context.resources.getString(R.string.dialog_auth_activation_code_available_in_personal_account)?.let {
            // A blank resource string hides the hint instead of leaving an empty line.
            if (it.isBlank()) tvActivationCodeCanFind.visibility = GONE
            else {
                tvActivationCodeCanFind.visibility = VISIBLE
                tvActivationCodeCanFind.text = it
            }
        }


        etCode.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.hideKeyboard()
                // Routing done through the button reuses its validation, so both paths behave the
                // same. Returning true consumes the action; other actions fall through.
                btnActivate.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        btnActivate.setOnClickListener {
            if (validateCode()) codeSubject.onNext(etCode.text.toString())
        }

        etCode.onTextChanged {
            // Any edit clears a shown error. An error raised on click therefore stays only until
            // the user types again.
            etCode.trimSpaces()
            tilCode.clearError()
        }
        // Initial focus goes to the button rather than the field.
        btnActivate.requestFocus()
    }

    private fun validateCode(): Boolean {
        val text = etCode.text
        // Only an empty field is rejected here.
        if (text != null && text.isEmpty()) {
            setErrorWithString(resources.getString(R.string.dialog_auth_error_message_empty_code))
            return false
        }
        return true
    }

    private fun setErrorWithString(str: String) {
        tilCode.error = str
        // Focus moves to the layout so the error is in view.
        tilCode.requestFocus()
    }

    private fun formatSerial(serial: String): String {
        val s = serial.insertSeparator(4, " - ")
        // The separated string fills the single argument of the formatted_serial_number template.
        return context.getString(R.string.formatted_serial_number, s)
    }

    private fun TextInputLayout.clearError() {
        error = null
        // Error display is switched off as well as set to null, not just emptied.
        isErrorEnabled = false
    }
}
