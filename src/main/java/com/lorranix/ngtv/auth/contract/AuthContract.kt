package com.lorranix.ngtv.auth.contract

import com.lorranix.ngtv.auth.model.AuthError
import com.lorranix.ngtv.auth.model.AuthMessage
import com.lorranix.ngtv.auth.model.PromoInfo

interface AuthContract {
    interface LoginCallbacks {
        fun onStart()
        fun onFinish()
        fun onFailure(message: String?)
        fun onCancel()
    }

    interface AuthStateListener {
        fun onRetry()
        fun onShowLoading()
        fun onHideLoading()
        fun onForgotPassword()
        fun onClose()
        fun onRegister()
        fun onAuthError(error : AuthError)
        fun onPromoInfo(promo: PromoInfo, authMessage: AuthMessage, thankMessage : String, isSuccess: Boolean)
        fun onAuthMessage(promo: PromoInfo, authMessage: AuthMessage, thankMessage : String, isSuccess : Boolean)
        fun onBack()
    }

    /**
     * Idle is 0 and every other state is negative. Pending, failed and cancelled are var and can
     * be reassigned, so compare against these fields, not literals.
     */
    companion object states {
        val idle: Int = 0
        var pending: Int = -1
        var failed: Int = -2
        var cancelled: Int = -3
    }
}
