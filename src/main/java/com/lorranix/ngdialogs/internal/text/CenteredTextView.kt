/*
 * A text view that runs applyCentering once while it is constructed, before any text is set.
 */
package com.lorranix.ngdialogs.internal.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorranix.ngdialogs.utils.applyCentering

internal class CenteredTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

    init {
        applyCentering()
    }
}
