/*
 * Decides whether an AuthError has anything to show besides its code and title.
 */
package com.lorranix.ngtv.auth.model

import com.lorranix.core.util.isNull

fun AuthError.hasDescription(): Boolean {
    var hasDescription = !this.errorMsg.isNullOrEmpty() || !this.uniq.isNullOrEmpty()
    if (!hasDescription) {
        // A company message or an icon resource counts as a description even without text.
        if (!company.isNull() || !errorIconResId.isNull()) {
            hasDescription = true
        }
    }
    return hasDescription
}
