/*
 * Public extension that gives code outside the module the button views, which are internal on
 * DialogBuilder.
 */
package com.lorranix.ngdialogs.actions

import android.widget.Button
import com.lorranix.ngdialogs.ButtonType
import com.lorranix.ngdialogs.DialogBuilder

fun DialogBuilder.getButton(button: ButtonType): Button =
    if (button == ButtonType.POSITIVE) positiveView else negativeView
