/*
 * Inflates the dialog layout once in the constructor and looks up its parts. Chained calls then
 * fill those parts, and each returns the dialog itself through apply. Text and click handlers go
 * through the private TextView.show, which also sets the view visible. The focus choice is stored
 * and applied in onStart. The Back key checks closeRequest, which the onCloseRequest extension
 * sets.
 */
package com.lorranix.ngdialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.lorranix.ngdialogs.internal.title.DialogTitleLayout

/**
 * A dialog of a title, a message, a custom view and two buttons, each shown once it is set. A
 * button click runs its callback only; the callback dismisses the dialog if it wants to.
 */
class DialogBuilder(context: Context) : Dialog(context) {

    /**
     * Inflated with a null parent, so the root's layout params are ignored until setContentView
     * attaches it.
     */
    internal val rootView: View = LayoutInflater.from(context).inflate(R.layout.ngd_dialog, null)
    internal val titleLayout: DialogTitleLayout = rootView.findViewById(R.id.ngd_title_layout)
    internal val messageView: TextView = rootView.findViewById(R.id.ngd_message)
    internal val customViewFrame: FrameLayout = rootView.findViewById(R.id.ngd_custom_view)
    internal val positiveView: Button = rootView.findViewById(R.id.ngd_button_positive)
    internal val negativeView: Button = rootView.findViewById(R.id.ngd_button_negative)
    /**
     * The caller's view itself, kept without any ScrollView wrapper, which is what getCustomView
     * returns.
     */
    internal var customContent: View? = null
    internal var closeRequest: (() -> Unit)? = null
    /**
     * Null means no button is asked to take focus when the dialog starts.
     */
    private var focus: ButtonType? = null

    init {
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(rootView)
    }

    /**
     * When both are given, res wins over text, because show checks res first.
     */
    fun title(@StringRes res: Int? = null, text: String? = null): DialogBuilder = apply {
        titleLayout.titleView.show(res, text)
    }

    fun message(@StringRes res: Int?, text: CharSequence?): DialogBuilder = apply {
        messageView.show(res, text)
    }

    fun positiveButton(@StringRes res: Int? = null, text: CharSequence? = null, click: ((DialogBuilder) -> Unit)? = null): DialogBuilder =
        apply { positiveView.show(res, text, click) }

    fun negativeButton(@StringRes res: Int? = null, text: CharSequence? = null, click: ((DialogBuilder) -> Unit)? = null): DialogBuilder =
        apply { negativeView.show(res, text, click) }

    fun setPositiveButton(@StringRes res: Int, click: (DialogBuilder) -> Unit) = positiveButton(res, null, click)

    fun setNegativeButton(@StringRes res: Int, click: (DialogBuilder) -> Unit) = negativeButton(res, null, click)

    /**
     * The button takes the focus when the dialog starts.
     */
    fun focusButton(button: ButtonType): DialogBuilder = apply { focus = button }

    fun setButtonFocus(button: ButtonType) = focusButton(button)

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a dialog shown again gives focus to the same button again.
        focus?.let { (if (it == ButtonType.POSITIVE) positiveView else negativeView).requestFocus() }
    }

    /**
     * Back asks to close: with a close request set, that runs instead of cancelling.
     */
    override fun onBackPressed() {
        // invoke returns Unit, which is never null, so super runs only when closeRequest is null.
        closeRequest?.invoke() ?: super.onBackPressed()
    }

    /**
     * A null res and text keep the current text, a null click keeps the current one.
     */
    private fun TextView.show(res: Int?, text: CharSequence?, click: ((DialogBuilder) -> Unit)? = null) {
        if (res != null) setText(res) else if (text != null) setText(text)
        // The lambda passes the dialog rather than the view, so a callback can dismiss it
        // directly.
        if (click != null) setOnClickListener { click(this@DialogBuilder) }
        visibility = View.VISIBLE
    }
}
