/*
 * Turns a failure into an AuthError that the login UI shows, picking title, message, icon, code,
 * uniq and company by failure kind. Server answers are mapped by their error code, with separate
 * states for suspended service and region limits. JSON parse errors, unknown host, HTTP errors,
 * timeouts and connect failures, and all other exceptions each get their own branch. Strings come
 * from ResourceHelper, and uniq is read from AuthManager's current session. ActivationPresenter
 * uses the result both to show errors and to read errorCode when it decides whether to retry.
 */
package com.lorranix.ngtv.auth.domain

import com.google.gson.stream.MalformedJsonException
import com.google.gson.JsonSyntaxException
import com.lorranix.ngtv.auth.contract.AuthContract.ErrorCode
import com.lorranix.ngtv.auth.error.AuthErrorCode
import com.lorranix.ngtv.auth.error.ServerException
import com.lorranix.ngtv.auth.model.AuthError
import com.lorranix.ngtv.auth.model.AuthMessage
import com.lorranix.ngtv.auth.model.AuthResponse
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.platform.ConnectivityChecker
import com.lorranix.ngtv.platform.ResourceHelper
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import tv.hls.omegatv.boy.R

class ErrorTransformer constructor(private val connectionChecker: ConnectivityChecker,
                                   private val accessTokenManager: AuthManager,
                                   private val resourceProvider: ResourceHelper) {

    /**
     * Returns the session's uniq, not a token, or null when no session exists.
     */
    val accessToken: String?
        get() {
            val credentials = accessTokenManager.session
            return credentials?.uniq
        }

    /**
     * Always null, so company stays null in the parse, connection and fallback branches.
     */
    val serviceInfo: AuthMessage?
        get() = null

    /**
     * ServerException is tested first, so server answers never reach the network branches.
     */
    fun toErrorState(throwable: Throwable): AuthError {
        val error: AuthError
        if (throwable is ServerException) {

            error = apiAnswerToErrorState(throwable.apiAnswer)

        } else if (throwable is JsonSyntaxException || throwable is MalformedJsonException) {

            // This branch sets no errorCode; PARSE_ERROR appears only in the title and the logged
            // event.
            LoggerHelper.getAnalyticsEvents().logException(AuthErrorCode(ErrorCode.PARSE_ERROR))

            val title = formatInitializationError(ErrorCode.PARSE_ERROR)
            val iconResId = R.drawable.ic_error_check_internet_connection
            val errorMsg = resourceProvider.getString(R.string.error_cant_connect_to_the_server)
            val company = serviceInfo
            val uniq = accessToken

            error = AuthError(titleError = title, errorMsg = errorMsg, uniq = uniq, company = company, errorIconResId = iconResId)

        } else if (throwable is UnknownHostException) {
            LoggerHelper.getAnalyticsEvents().logException(AuthErrorCode(ErrorCode.NO_INTERNET))

            val code = ErrorCode.NO_INTERNET
            val errorMsg = resourceProvider.getString(R.string.error_check_internet_connection)
            val iconResId = R.drawable.ic_error_check_internet_connection

            // Sets no title and no uniq, unlike the parse and timeout branches.
            error = AuthError(errorCode = code, errorMsg = errorMsg, errorIconResId = iconResId)
        } else if (throwable is HttpException) {

            // The code from throwable.code() is used both inside the title and as the error code.
            val title = formatInitializationError(throwable.code())
            val code = throwable.code()
            val iconResId = R.drawable.ic_error_check_internet_connection
            val errorMsg = resourceProvider.getString(R.string.error_cant_connect_to_the_server)

            // Logs nothing to analytics and sets no uniq. Example: a 503 gives errorCode 503 and a
            // title formatted with "503".
            error = AuthError(errorCode = code, titleError = title, errorMsg = errorMsg, errorIconResId = iconResId)
        } else if (throwable is java.net.SocketTimeoutException || throwable is ConnectException) {

            LoggerHelper.getAnalyticsEvents().logException(AuthErrorCode(ErrorCode.CONNECTION_ERROR))

            val title = formatInitializationError(ErrorCode.CONNECTION_ERROR)
            val errorMsg = resourceProvider.getString(R.string.error_cant_connect_to_the_server)
            val iconResId = R.drawable.ic_error_check_internet_connection

            val company = serviceInfo
            val uniq = accessToken

            error = AuthError(titleError = title, errorMsg = errorMsg, uniq = uniq, company = company, errorIconResId = iconResId)
        } else {

            LoggerHelper.getAnalyticsEvents().logException(throwable)

            val title = formatInitializationError(ErrorCode.UNKNOWN_ERROR)
            val code = ErrorCode.UNKNOWN_ERROR
            // Uses the exception's simple class name as the message, for example
            // "IllegalStateException".
            val message = throwable.javaClass.simpleName
            val uniq = accessToken
            val company = serviceInfo

            val iconResId = R.drawable.ic_error_05

            error = AuthError(code, title, message, uniq, company, iconResId)
        }
        return error
    }

    /**
     * Logs the answer once at entry. The null-code case returns early, so the later branches
     * always have a code.
     */
    private fun apiAnswerToErrorState(response: AuthResponse): AuthError {
        val error: AuthError
        LoggerHelper.getAnalyticsEvents().logException(ServerException(response))

        if (response.errorCode == null) {

            val title = formatInitializationError(ErrorCode.UNKNOWN_ERROR)
            val iconResId = R.drawable.ic_error_05
            val uniq = accessToken
            val code = ErrorCode.UNKNOWN_ERROR

            return AuthError(errorCode = code, titleError = title, uniq = uniq, errorIconResId = iconResId)
        } else if (isServiceSuspended(response)) {

            val title = resourceProvider.getString(R.string.service_suspended)
            val code = response.errorCode!!
            val errorMsg = resourceProvider.getString(R.string.contact_your_operator)
            val company = response.message
            val uniq = accessToken

            error = AuthError(errorCode = code, titleError = title, errorMsg = errorMsg, uniq = uniq, company = company)
        } else if (isRegionRestricted(response)) {

            val title = resourceProvider.getString(R.string.service_suspended)
            val code = response.errorCode!!
            val errorMsg = resourceProvider.getString(R.string.not_available_for_your_region)
            val company = response.message
            val uniq = accessToken

            error = AuthError(errorCode = code, titleError = title, errorMsg = errorMsg, uniq = uniq, company = company)
        } else {
            // Any other code, including code 1 with another trashed type, gets a title formatted
            // with the number, the server's errorMessage as text and response.message as company.
            val title = formatInitializationError(response.errorCode!!)
            val code = response.errorCode!!
            val message = response.errorMessage
            val uniq = accessToken
            val company = response.message

            error = AuthError(errorCode = code, titleError = title, errorMsg = message, uniq = uniq, company = company)
        }
        return error
    }

    // Codes 3 and 17 always mean a suspended service, code 1 only when the account is paused
    private fun isServiceSuspended(response: AuthResponse): Boolean {
        return when (response.errorCode) {
            3, 17 -> true
            1 -> response.trashed?.type == "paused"
            else -> false
        }
    }

    /**
     * True only for code 1 with trashed type "limited_by_region"; any other code returns false
     * whatever the type.
     */
    private fun isRegionRestricted(response: AuthResponse): Boolean {
        return response.errorCode == 1 &&
                response.trashed?.type == "limited_by_region"
    }

    /**
     * Inserts the code as text into the formatted resource, so code 17 becomes "17" in the title.
     */
    private fun formatInitializationError(errorCode: Int): String {
        return resourceProvider.getFormattedString(R.string.formatted_error_initialization, errorCode.toString())
    }
}
