/*
 * Exception holding an integer code whose message is the name at index code + 3: -3 gives the
 * first name, 0 the last.
 */
package com.lorranix.ngtv.auth.error

class AuthErrorCode(private var errorCode: Int) : Exception() {
    private val messages = arrayOf(
        "ERROR_SERVER_INCORRECT_ANSWER",
        "ERROR_NO_SERVER_ANSWER",
        "ERROR_UNKNOWN",
        "ERROR_NETWORK_UNAVAILABLE"
    )

    override val message: String
        get() {
            // Codes outside -3..0 index past the array.
            return messages[errorCode + 3]
        }

    companion object {
        private val serverIncorrectAnswer = AuthErrorCode(-3)

        private val unknown = AuthErrorCode(-1)

        private val networkUnavailable = AuthErrorCode(0)
    }
}
