/*
 * Used by focusButton and getButton to choose between positiveView and negativeView.
 */
package com.lorranix.ngdialogs

/**
 * A dialog's two buttons: to focus one or to get it.
 */
enum class ButtonType {
    POSITIVE,
    NEGATIVE
}
