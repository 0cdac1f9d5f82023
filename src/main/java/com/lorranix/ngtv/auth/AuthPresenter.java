/*
 * Runs one authorization round per activity. createSubscription attaches the activity to the uniq
 * retriever and the activation presenter, clears the previous round, creates a fresh
 * CompletableSubject and subscribes to activation answers. Each answer goes to the AuthManager; if
 * that yields credentials, the mapped session is saved and the subject completes, otherwise the
 * subject errors. detach with the same activity tears the round down, and activity results are
 * passed on to the retriever.
 */
package com.lorranix.ngtv.auth;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.CompletableSubject;

import com.lorranix.util.ActionGuardKt;
import com.lorranix.ngtv.auth.model.AuthCredentials;
import com.lorranix.ngtv.auth.model.AuthResponse;
import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.auth.domain.stb.StbUniqRetriever;
import com.lorranix.ngtv.auth.activation.ActivationPresenter;
import com.lorranix.ngtv.contract.ActivityContract;
import com.lorranix.ngtv.data.cache.CacheEntry;
import com.lorranix.ngtv.domain.exceptions.nonfatal.AuthException;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.platform.DeviceInfo;
import com.lorranix.ngtv.platform.SchedulerProvider;

public class AuthPresenter implements ActivityContract.ActivityCallbacks {

    private AuthManager session;
    private SessionManager sessionStore;
    private DeviceInfo appInfo;

    private SchedulerProvider schedulers;
    private ActivationPresenter authService;

    private Disposable subscription;
    private Activity activity;
    /**
     * This is replaced on every createSubscription, so each caller waits on the subject it was
     * handed, not on one from an earlier round.
     */
    private CompletableSubject subject = CompletableSubject.create();
    private StbUniqRetriever stbAuth;

    public AuthPresenter(AuthManager session,
                         SessionManager sessionStore,
                         DeviceInfo appInfo,
                         SchedulerProvider schedulers,
                         ActivationPresenter authService,
                         StbUniqRetriever stbAuth) {
        this.schedulers = schedulers;
        this.session = session;
        this.sessionStore = sessionStore;
        this.appInfo = appInfo;
        this.authService = authService;
        this.stbAuth = stbAuth;
    }

    @Override
    public void detach(Activity activity) {
        // Only the activity most recently given to createSubscription triggers teardown; a detach
        // from any other activity is ignored.
        if (activity.equals(this.activity)) {
            disposeAll();
        }
    }

    /**
     * This runs both on detach and at the start of every createSubscription.
     */
    private void disposeAll() {
        ActionGuardKt.invokeIfNotNull(subscription);
        authService.reset();
    }

    @Override
    public Completable createSubscription(Activity activity) {
        this.activity = activity;
        stbAuth.attach(activity);
        authService.attachView(activity);
        // The order matters: views are attached first, the old round is cleared, and only then is
        // the new subject created. That way the new subscription's handlers report to the subject
        // this call returns.
        disposeAll();
        subject = CompletableSubject.create();
        requestAuthorization();
        return subject;
    }

    private void requestAuthorization() {
        // The answer stream is subscribed on the io scheduler and observed on the main thread, so
        // both handlers touch the subject and the session store on the main thread.
        subscription = authService.observeAnswer()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(this::handleAuthResponse,
                        this::handleError);
    }

    private void handleAuthResponse(AuthResponse response) throws Exception {
        // The manager is updated first. A null session read afterwards counts as failed
        // authorization and is reported as an AuthException.
        session.onLoginResponse(response);
        AuthCredentials session = this.session.getSession();

        if (session != null) {
            CacheEntry sessionEntry = SessionMapper.INSTANCE.toSession(response, session, appInfo);
            sessionStore.setSession(sessionEntry);
            subject.onComplete();
        } else {
            handleError(new AuthException());
        }

    }

    private void handleError(Throwable throwable) {
        // A subject may terminate only once, so an error that arrives after completion or after an
        // earlier error is dropped.
        if (!subject.hasComplete() && !subject.hasThrowable()) subject.onError(throwable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        stbAuth.onActivityResult(requestCode, resultCode, data);
    }
}
