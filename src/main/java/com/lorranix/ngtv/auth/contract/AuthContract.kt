package com.lorranix.ngtv.auth.contract

import com.lorranix.ngtv.auth.model.AuthError
import com.lorranix.ngtv.auth.model.AuthMessage
import com.lorranix.ngtv.auth.model.PromoInfo

interface AuthContract {
    interface LoginCallbacks {
        fun onStart()
        fun onFinish()
        fun onFailure(message: String)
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
        fun showActivation(promo: PromoInfo?, authMessage: AuthMessage?, thankMessage : String, isSuccess: Boolean)
        fun showOperatorError(promo: PromoInfo?, authMessage: AuthMessage?, thankMessage : String, isSuccess : Boolean)
        fun onBack()
    }

    /**
     * The auth errors that have no server code: NO_INTERNET is 0 and every other one is negative
     * (AuthErrorCode names each). UNKNOWN_ERROR, CONNECTION_ERROR and PARSE_ERROR are var and can
     * be reassigned, so compare against these fields, not literals.
     */
    companion object ErrorCode {
        val NO_INTERNET: Int = 0
        var UNKNOWN_ERROR: Int = -1
        var CONNECTION_ERROR: Int = -2
        var PARSE_ERROR: Int = -3
    }
}
