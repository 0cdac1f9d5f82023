/*
 * Runs authorization requests for an activation dialog and reports the outcome to callers through
 * a MaybeSubject. observeAnswer creates the subject and starts a request. onStart, onCancel and
 * onFailure are view callbacks, and each starts a new request on the io scheduler with results
 * handled on the main thread. Answers are routed to saveAnswer, which hands successes to
 * AuthManager, the cache and the subject. Dialog prompts go to the view, and failures become
 * AuthError states from ErrorTransformer or an error on the subject. attachView must run first, or
 * every view call is skipped; failed requests may be repeated through scheduleRetry.
 */
package com.lorranix.ngtv.auth.activation

import android.app.Activity
import android.util.Log
import io.reactivex.disposables.Disposable
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.functions.Action
import com.lorranix.ngtv.auth.contract.AuthContract
import com.lorranix.ngtv.auth.domain.AuthManager
import com.lorranix.ngtv.auth.domain.AuthUseCase
import com.lorranix.ngtv.auth.domain.ErrorTransformer
import com.lorranix.ngtv.auth.domain.stb.StbUniqException
import com.lorranix.ngtv.auth.error.ServerException
import com.lorranix.ngtv.auth.model.AuthCredentials
import com.lorranix.ngtv.auth.model.AuthResponse
import com.lorranix.ngtv.auth.model.PromoInfo
import com.lorranix.ngtv.auth.preferences.AuthResponseCache
import com.lorranix.ngtv.auth.state.AuthResult
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.domain.fault.DomainException
import com.lorranix.ngtv.domain.exceptions.MaintenanceException
import com.lorranix.ngtv.platform.SchedulerProvider
import io.reactivex.subjects.MaybeSubject
import java.util.concurrent.TimeUnit

class ActivationPresenter constructor(private val authRequestCreator: AuthUseCase,
                                      private val schedulerProvider: SchedulerProvider,
                                      private val accessTokenManager: AuthManager,
                                      private val errorTransformer: ErrorTransformer,
                                      private val apiAnswerCache: AuthResponseCache) : AuthResult(), AuthContract.LoginCallbacks {

    /**
     * Stays null until attachView, which builds an AuthDialogView with this presenter as its
     * callbacks.
     */
    private var view: AuthContract.AuthStateListener? = null
    /**
     * Holds only the latest request or pending retry timer; each new request overwrites it, and
     * only reset and onCancel dispose it.
     */
    private var disposable: Disposable? = null
    /**
     * The Maybe returned to callers. observeAnswer and reset replace it, so subscribers to an
     * older instance get nothing from later requests.
     */
    private var answerSubject: MaybeSubject<AuthResponse> = MaybeSubject.create()
    /**
     * Set by onStart and cleared on delivery. While it is set, a successful answer carrying promo
     * info is saved at once instead of being shown.
     */
    private var isInitialLoad: Boolean = false
    /**
     * Grows on every shouldRetryRequest call for the presenter's whole life; nothing here resets
     * it.
     */
    private var retryCount = 0

    fun attachView(activity: Activity) {
        this.view = AuthDialogView(activity, this)
    }

    /**
     * fromAction runs requestAuthorization on the calling thread; only the network call itself
     * moves to the io scheduler.
     */
    fun observeAnswer(): Maybe<AuthResponse> {
        answerSubject = MaybeSubject.create()

        Completable.fromAction(Action { requestAuthorization() }).subscribe()

        return answerSubject
    }

    private fun requestAuthorization() {

        disposable = authRequestCreator.authorize2()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ response -> this.handleActivationAnswer(response) },
                        { error ->
                             this.handleError(error)
                        })
    }

    /**
     * The code is set on the use case before authorize2, and doFinally clears it once the request
     * ends or is disposed, so later requests go out without it. Answers here go through
     * handleAnswer rather than handleActivationAnswer.
     */
    override fun onFailure(activationCode: String) {
        view?.onRegister()

        disposable = authRequestCreator
                .withActivationCode(activationCode)
                .authorize2()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .doFinally(Action { authRequestCreator.clearActivationCode() })
                .subscribe({ response -> this.handleAnswer(response) },
                        { error ->
                             this.handleError(error)
                        })
    }

    /**
     * Disposes the current request or retry timer, then repeats authorization without an
     * activation code; scheduleRetry reaches this for every retry.
     */
    override fun onCancel() {
        if (DEBUG) {
            Log.d(TAG, "RetryRequest")
        }

        view?.onHideLoading()
        disposable?.dispose()
        disposable = authRequestCreator.clearActivationCode()
                .authorize2()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ response -> this.handleActivationAnswer(response) },
                        { error ->
                             this.handleError(error)
                        })
    }

    /**
     * Works like onCancel but marks the initial load, and it does not dispose an earlier
     * subscription first.
     */
    override fun onStart() {
        view?.onHideLoading()
        isInitialLoad = true
        disposable = authRequestCreator.clearActivationCode()
                .authorize2()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ response -> this.handleActivationAnswer(response) },
                        { error ->
                             this.handleError(error)
                        })
    }

    /**
     * Ends the flow with a DomainException unless the subject has already finished.
     */
    override fun onFinish() {
        view?.onHideLoading()
        view?.onShowLoading()
        deliverError(DomainException())
    }

    /**
     * Starts no request; observeAnswer must be called to get the new subject and an answer.
     */
    fun reset() {
        answerSubject = MaybeSubject.create()
        disposable?.dispose()

        view?.onShowLoading()
    }

    /**
     * Handles answers to requests sent without an activation code. Example: a success with promo
     * type "paused" after the initial load shows the operator error, and any other promo type
     * shows the activation dialog. On the initial load the answer is saved and the promo type, or
     * "undefined", is tracked instead.
     */
    private fun handleActivationAnswer(response: AuthResponse) {

        if (response.hasSuccess()) {
            val trashedInfo: PromoInfo?

            if (response.hasTrashedInfo()) {
                if (isInitialLoad) {
                    saveAnswer(response)
                    LoggerHelper.getAppAnalytics().trackPromo(response.trashedInfo?.type ?: "undefined")
                    return
                }
                trashedInfo = response.trashedInfo
                // uniq must be present here; a null value throws before any dialog appears.
                val uniq = response.uniq!!
                when (trashedInfo?.type) {
                    "paused" -> view?.showOperatorError(trashedInfo, response.message, uniq, true)
                    else ->
                        view?.showActivation(trashedInfo, response.message, uniq, true)
                }
            } else {
                saveAnswer(response)
            }

        } else {
            handleServerError(response)
        }
    }

    /**
     * onForgotPassword runs for every error code before the code-specific call. Codes 11, 12 and
     * 13 map to onBack, onClose and onRetry, and other codes go to handleServerError. A failed
     * answer without an error code changes nothing.
     */
    private fun handleAnswer(response: AuthResponse) {
        if (response.hasSuccess()) {
            saveAnswer(response)
            LoggerHelper.getAppAnalytics().trackTariffActivation()
        } else if (response.errorCode != null) {
            view?.onForgotPassword()
            when (response.errorCode) {
                11 -> view?.onBack()
                12 -> view?.onClose()
                13 -> view?.onRetry()
                else -> handleServerError(response)
            }
        }
    }

    /**
     * Maintenance and StbUniq failures end the subject directly. Other failures may retry, and
     * once retries are refused they are logged, reported and shown.
     */
    private fun handleError(throwable: Throwable) {
        if (throwable is MaintenanceException || throwable is StbUniqException) {
            deliverError(throwable)
        } else if (shouldRetryRequest(throwable)) {
            scheduleRetry()
        } else {
            LoggerHelper.getAnalyticsEvents().logException(throwable)
            LoggerHelper.getErrorReporter().reportError(throwable)
            view?.onAuthError(errorTransformer.toErrorState(throwable))
        }
    }

    private fun handleServerError(response: AuthResponse) {
        if (DEBUG) {
            Log.d(TAG, "HandleServerError: $response")
        }

        // The session is stored before branching, so a failed answer still keeps its credentials.
        if (response.uniq != null && response.token != null) {
            accessTokenManager.saveSession(AuthCredentials(response.uniq, response.token), true)
        }
        // A null errorCode falls to the else branch. Code 6 ends the subject and returns before
        // logging. Code 1 with "no_promo" shows activation using the message as operator and an
        // empty uniq when none is given. Code 20 is shown without any retry check.
        when (response.errorCode) {
            6 -> {
                deliverError(MaintenanceException())
                return
            }
            1 -> {
                val type = response.trashed?.type
                when (type) {
                    "no_promo" -> {
                        val operator = response.message
                        val uniq = response.uniq ?: ""
                        view?.showActivation(null, operator, uniq, false)
                    }
                    else -> view?.onAuthError(errorTransformer.toErrorState(ServerException(response)))
                }
            }
            20 -> view?.onAuthError(errorTransformer.toErrorState(ServerException(response)))
            else -> {
                if (shouldRetryRequest(ServerException(response))) {
                    scheduleRetry()
                    return
                }
                view?.onAuthError(errorTransformer.toErrorState(ServerException(response)))
            }
        }

        // Reached on every path except code 6 and a scheduled retry.
        LoggerHelper.getAnalyticsEvents().logException(ServerException(response))
    }

    /**
     * Every call counts, even when it returns false. Example: three retryable failures give counts
     * 1, 2 and 3 and return true; a fourth gives 4 and returns false.
     */
    private fun shouldRetryRequest(throwable: Throwable): Boolean {
        if (DEBUG) {
            Log.d(TAG, "shouldRetryRequest: $throwable")
        }

        val errorCode = errorTransformer.toErrorState(throwable).errorCode
        retryCount++
        // At most three retries, never for error codes 1, 6, 17 and 3
        return retryCount <= 3 && errorCode != 1 &&
                errorCode != 6 &&
                errorCode != 17 &&
                errorCode != 3
    }

    /**
     * A successful answer without playlistUrl is dropped, and the subject stays pending.
     * AuthManager is updated first, then the cache, then the subject.
     */
    private fun saveAnswer(response: AuthResponse) {
        if (response.playlistUrl != null) {
            accessTokenManager.onLoginResponse(response)
            apiAnswerCache.put(response)
            deliverAnswer(response)
        }
    }

    private fun deliverAnswer(response: AuthResponse) {
        answerSubject.onSuccess(response)
        isInitialLoad = false
    }

    /**
     * Keeps the first terminal event; for example, onFinish after a delivered answer does nothing.
     */
    private fun deliverError(throwable: Throwable) {
        if (!answerSubject.hasValue() && !answerSubject.hasThrowable()) {
            answerSubject.onError(throwable)
        }
    }

    private fun scheduleRetry() {
        // Repeats the request through onCancel, with retryDelaySeconds (2) passed as the delay in
        // seconds. Kept in disposable, so reset cancels a pending retry.
        disposable = Completable.fromAction(Action { })
                .delay(retryDelaySeconds.toLong(), TimeUnit.SECONDS)
                .doOnComplete(Action { onCancel() }).subscribe()
    }

    companion object {

        /**
         * Gates every Log.d call in this class.
         */
        private val DEBUG = false
        private val TAG = ActivationPresenter::class.java.simpleName

        private var retryDelaySeconds = 2
    }
}
