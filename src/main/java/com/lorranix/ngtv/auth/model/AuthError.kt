/*
 * Mutable holder for an auth failure; errorCode defaults to 0 and every other field to null.
 */
package com.lorranix.ngtv.auth.model

data class AuthError(var errorCode : Int = 0,
                     var titleError : String? = null,
                     var errorMsg : String? = null,
                     var uniq : String? = null,
                     var company : AuthMessage? = null,
                     var errorIconResId : Int? = null)
