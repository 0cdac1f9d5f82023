/*
 * A text view that runs applyRtl once while it is constructed, before any text is set.
 */
package com.lorranix.ngdialogs.internal.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorranix.ngdialogs.utils.applyRtl

internal class RtlTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

    init {
        applyRtl()
    }
}
