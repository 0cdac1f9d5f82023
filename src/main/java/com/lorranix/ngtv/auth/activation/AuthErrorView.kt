/*
 * Shows an authorization failure: an optional icon, a message, the formatted serial and the
 * company's name, phones and URL. The constructor inflates the layout and puts leading icons on
 * the company name, phone and URL lines. bind then applies one AuthError at once, and each setter
 * hides its view when its value is missing.
 */
package com.lorranix.ngtv.auth.activation

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.lorranix.ngtv.auth.gone
import com.lorranix.ngtv.auth.isNullOrEmpty
import com.lorranix.ngtv.auth.model.AuthError
import com.lorranix.ngtv.auth.model.AuthMessage
import com.lorranix.ngtv.auth.visible
import com.lorranix.util.insertSeparator
import tv.hls.omegatv.boy.R

class AuthErrorView(context: Context) : LinearLayout(context) {

    val ivError by lazy { findViewById<ImageView>(R.id.dg_error_iv) }
    val tvMsgError by lazy { findViewById<TextView>(R.id.dg_error_tv_msg_err) }
    val tvUniq by lazy { findViewById<TextView>(R.id.dg_error_tv_uniq) }
    val tvCompanyName by lazy { findViewById<TextView>(R.id.tv_company_name) }
    val tvPhone by lazy { findViewById<TextView>(R.id.tv_company_phone) }
    val tvUrl by lazy { findViewById<TextView>(R.id.tv_company_url) }

    init {
        inflate(context, R.layout.view_auth_error, this)
        // A null drawable here just leaves no icon. The phone and URL lines below are changed only
        // when their drawable loads.
        tvCompanyName.setCompoundDrawablesWithIntrinsicBounds(loadDrawable(R.drawable.ic_category_all), null, null, null)
        loadDrawable(R.drawable.ic_phone)?.let {
            tvPhone.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }
        loadDrawable(R.drawable.ic_grid_world)?.let {
            tvUrl.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }
    }

    fun bind(authError: AuthError) {
        // Each part of the error is applied on its own, so a missing field hides only its own
        // view.
        setCompany(authError.company)
        setErrorMessage(authError.errorMsg)
        setUniq(authError.uniq)
        setIcon(authError.errorIconResId)
    }

    fun setCompany(company: AuthMessage?) {
        if (company != null) {
            if (company.name.isNullOrEmpty()) tvCompanyName.gone() else {
                tvCompanyName.visible()
                tvCompanyName.text = company.name
            }

            if (company.phones.isNullOrEmpty()) tvPhone.gone() else {
                tvPhone.visible()
                tvPhone.text = company.phones?.joinToString("\n")
            }

            if (company.url.isNullOrEmpty()) tvUrl.gone() else {
                tvUrl.visible()
                tvUrl.text = company.url
            }
        } else {
            tvCompanyName.gone()
            tvPhone.gone()
            tvUrl.gone()
        }
    }

    fun setErrorMessage(errorMsg: String?) {
        // Null or empty hides the message. A message of only spaces is still shown.
        if (errorMsg.isNullOrEmpty()) tvMsgError.gone() else {
            tvMsgError.visible()
            tvMsgError.text = errorMsg
        }
    }

    fun setUniq(uniq: String?) {
        // Uses the blank check, so a serial of only spaces is hidden, unlike the message above. In
        // the else branch, uniq is known to be non-null.
        if (uniq.isNullOrBlank()) tvUniq.gone() else {
            tvUniq.visible()
            tvUniq.text = formatSerial(uniq)
        }
    }

    private fun setIcon(@DrawableRes resId: Int?) {
        // A null resource id hides the image instead of keeping an old icon.
        if (resId != null) {
            ivError.visible()
            ivError.setImageResource(resId)
        } else {
            ivError.gone()
        }
    }

    private fun loadDrawable(@DrawableRes resId: Int): Drawable? = AppCompatResources.getDrawable(context, resId)

    private fun formatSerial(serial: String): String {
        val s = serial.insertSeparator(4, " - ")
        // Builds the same text as in ActivationCodeView, so both screens show the serial alike.
        return context.getString(R.string.formatted_serial_number, s)
    }
}
