/*
 * Shows confirmation dialogs and turns the user's answer into an RxJava Completable: the positive
 * button completes it, while the negative button, Back or cancel fails it with
 * RequestCancelledException. attach must supply a context before any dialog method is used;
 * without one, the confirm methods return an error Completable and the create methods throw. Only
 * one dialog and one emitter are tracked at a time, in currentDialog and emitter. onResult and
 * dismissAndCancel both read these to settle the pending request.
 */
package com.lorranix.ngtv.domain.playback

import android.content.Context
import android.view.KeyEvent
import com.lorranix.system.DeviceInfo
import com.lorranix.ngdialogs.ButtonType
import com.lorranix.ngdialogs.DialogBuilder
import com.lorranix.ngdialogs.customview.customView
import com.lorranix.ngdialogs.customview.getCustomView
import com.lorranix.ngdialogs.utils.setHeaderTextSize
import com.lorranix.ngtv.contract.DialogContract
import com.lorranix.ngtv.ui.dialog.BaseStateView
import com.lorranix.ngtv.ui.dialog.ContinueWatchingView
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import tv.hls.omegatv.boy.R

class AppDialogPresenter : DialogContract.DialogActions {

    /**
     * The dialog currently tracked; showDialog and createContinueWatchingDialog replace it, and
     * onResult clears it once an answer is delivered.
     */
    private var currentDialog: DialogBuilder? = null
    private var context: Context? = null
    private var attached = false
    /**
     * Emitter of the most recently subscribed Completable; each new subscription overwrites it, so
     * only the latest request can be settled.
     */
    private var emitter: CompletableEmitter? = null

    /**
     * Cancels any pending request and then attaches the context that the dialog methods require.
     */
    override fun attach(context: Context) {
        dismissAndCancel()
        this.context = context;
        attached = true;
    }

    /**
     * Acts only when the given context equals the attached one, so a detach from some other
     * context leaves the current attachment in place.
     */
    override fun detach(context: Context) {
        if (context == this.context) {
            dismissAndCancel()
        }
    }

    /**
     * A subscriber that is still waiting gets RequestCancelledException rather than hanging
     * forever. The presenter is then detached, so dialog calls fail until attach is given a
     * context again.
     */
    override fun dismissAndCancel() {
        currentDialog?.dismiss()
        emitter?.run {
            if (!isDisposed) {
                onError(RequestCancelledException())
            }
        }
        context = null;
        attached = false
    }

    /**
     * Builds an Ok dialog around BaseStateView but neither shows it nor stores it in
     * currentDialog; without an attached context it throws NullPointerException.
     */
    override fun createStateDialog(): DialogBuilder {
        if (attached) {
            val view = BaseStateView(context!!)
            return DialogBuilder(context!!)
                .customView(null, view)
                .positiveButton(null, "Ok");
        }
        throw NullPointerException()
    }

    /**
     * Stores the builder in currentDialog without showing it, so a later dismissAndCancel still
     * dismisses it; throws NullPointerException when not attached.
     */
    override fun createContinueWatchingDialog(): DialogBuilder {
        if (attached) {
            currentDialog = DialogBuilder(context!!)
                .customView(null, ContinueWatchingView(context!!));
            return currentDialog!!
        }
        throw NullPointerException()
    }

    /**
     * Cancelable, with initial focus on the negative button; the Completable completes only when
     * the user presses Ok.
     */
    override fun confirmExit(): Completable {
        return if (attached) {
            showDialog(
                buildDialog(
                    messageRes = R.string.exit_app,
                    positiveText = R.string.ok,
                    negativeText = R.string.cancel,
                    cancelable = true,
                    focus = ButtonType.NEGATIVE
                )
            )
        } else {
            noContextError()
        }
    }

    override fun confirmStorageAccess(): Completable {
        return if (attached) {
            showDialog(
                buildDialog(
                    message = context!!.resources.getString(
                        R.string.permission_allow_storage_access,
                        context!!.resources.getString(R.string.app_name)
                    ),
                    positiveText = R.string.ok,
                    negativeText = R.string.cancel,
                    cancelable = true,
                    focus = ButtonType.POSITIVE
                )
            )
        } else {
            noContextError()
        }
    }

    /**
     * Built with cancelable set to false; Update completes the Completable and Exit fails it.
     */
    override fun confirmUpdate(): Completable {
        return if (attached) {
            showDialog(
                buildDialog(
                    message = context!!.resources.getString(
                        R.string.dialog_update_app_critical_title,
                        context!!.resources.getString(R.string.app_name)
                    ),
                    positiveText = R.string.update,
                    negativeText = R.string.exit,
                    cancelable = false,
                    focus = ButtonType.POSITIVE
                )
            )
        } else {
            noContextError()
        }
    }

    override fun confirmSkipGuide(): Completable {
        return if (attached) {
            showDialog(
                buildDialog(
                    messageRes = R.string.dialog_message_skip,
                    positiveText = R.string.ok,
                    negativeText = R.string.cancel,
                    cancelable = true,
                    focus = ButtonType.NEGATIVE
                )
            )
        } else {
            noContextError()
        }
    }

    /**
     * The message takes the app name as its format argument, and the positive button reads
     * Settings.
     */
    override fun confirmOpenSettings(): Completable {
        return if (attached) {
            showDialog(
                buildDialog(
                    message = context!!.resources.getString(
                        R.string.permission_allow_storage_access_from_setting,
                        context!!.resources.getString(R.string.app_name)
                    ),
                    positiveText = R.string.settings,
                    negativeText = R.string.cancel,
                    cancelable = true,
                    focus = ButtonType.POSITIVE
                )
            )
        } else {
            noContextError()
        }
    }

    /**
     * The dialog appears as soon as this runs, but the emitter is stored only when the returned
     * Completable is subscribed; onResult later signals that emitter.
     */
    private fun showDialog(dialog: DialogBuilder): Completable {
        currentDialog = dialog;
        currentDialog?.show();

        return Completable.create(CompletableOnSubscribe { emitter = it })
    }

    private fun noContextError(): Completable {
        return Completable.error(Exception("Don't have Context for showing dialog"))
    }

    /**
     * Either messageRes or message supplies the text, and each button is added only when its text
     * resource is non-null. Positive maps to true, while negative, the Back key and cancel all map
     * to false through onResult.
     */
    private fun buildDialog(
        messageRes: Int? = null,
        message: String? = null,
        positiveText: Int? = null,
        negativeText: Int? = null,
        cancelable: Boolean = true,
        focus: ButtonType = ButtonType.POSITIVE
    ): DialogBuilder {
        DialogBuilder(context!!)
            .also {
                it.message(messageRes, message)
                it.setHeaderTextSize(R.dimen.default_header_text_size)
                // Any custom view is made non-focusable so it does not take focus itself.
                it.getCustomView()?.run {
                    setFocusable(false)
                }
            }
            .run {
                if (positiveText != null) {
                    positiveButton(positiveText) { onResult(true, this) }
                }

                if (negativeText != null) {
                    negativeButton(negativeText) {
                        onResult(
                            false,
                            this
                        )
                    }
                }

                // Reacts only to the down event of a Back key, so the matching up event does not
                // answer a second time; returning true consumes the event.
                setOnKeyListener { dialog, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && DeviceInfo.isBackKeyCode(event.keyCode)) {
                        onResult(false, this)
                        true
                    } else false
                }

                setButtonFocus(focus)
                setCancelable(cancelable)

                setOnCancelListener {
                    onResult(
                        false,
                        this
                    )
                }

                return this
            }
    }

    /**
     * Extends Throwable with a fixed message; subscribers receive it for every negative answer and
     * from dismissAndCancel.
     */
    inner class RequestCancelledException : Throwable() {
        override val message: String
            get() = "Request on allowing some action was cancelled"
    }

    /**
     * Signals the emitter at most once: after onComplete or onError it reports disposed, so a
     * later call does nothing, including the dismissal.
     */
    private val onResult = { result: Boolean, d: DialogBuilder ->
        emitter?.let {
            if (!it.isDisposed) {
                if (result) {
                    it.onComplete()
                } else {
                    it.onError(RequestCancelledException())
                }
                currentDialog?.dismiss()
                currentDialog = null
            }
        }
    }
}
