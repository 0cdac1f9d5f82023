package com.lorranix.ngtv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorranix.system.DeviceInfo;
import com.lorranix.util.ActionGuardKt;
import com.lorranix.ngtv.NGTVApplication;
import com.lorranix.ngtv.contract.ActivityContract;
import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.PinContract;
import com.lorranix.ngtv.di.AppComponent;
import com.lorranix.ngtv.domain.exceptions.MaintenanceException;
import com.lorranix.ngtv.domain.analytics.LoggerHelper;
import com.lorranix.ngtv.platform.IntentUtils;
import com.lorranix.ngtv.platform.PlayStoreLauncher;
import com.lorranix.ngtv.platform.SchedulerProvider;

import java.util.concurrent.TimeUnit;

import tv.hls.omegatv.boy.R;

/**
 * Startup screen: it runs the auth subscription from authenticator, then routes on through
 * activityRouter. Its fields are injected from the auth component, which onDestroy releases.
 */
public class AuthActivity extends BaseActivity {

    SchedulerProvider schedulers;
    DialogContract.DialogActions dialogActions;
    ActivityContract.ActivityCallbacks authenticator;
    PinContract.PinGate migrationManager;
    @BindView(R.id.pb_auth)
    ProgressBar pbAuth;
    private Disposable subscription;
    private Disposable progressTimer;
    /**
     * Static, so every instance shares it. The shown code only reads it, in showProgress.
     */
    private static boolean visible = true;
    /**
     * True while a result for request code 375 is pending, so onStop keeps the subscription.
     * applyInitialSettings sets it back to false.
     */
    private boolean awaitingResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        ButterKnife.bind(this);
        pbAuth.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        injectDependencies();
    }

    private void injectDependencies() {
        NGTVApplication.getInstance().getAuthComponent().inject(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        unsubscribe();
        startAuth();
    }

    @Override
    protected void onStart() {
        // dialogActions.attach and startAuth both run before super.onStart.
        dialogActions.attach(this);
        startAuth();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // show the progress bar after a one second delay; onPause cancels it
        progressTimer = Flowable.just(new Object())
                .delay(1L, TimeUnit.SECONDS)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(o -> showProgress(o));
    }

    private void showProgress(Object o) {
        if (pbAuth != null && visible)
            pbAuth.setVisibility(View.VISIBLE);
    }


    /**
     * Creates the auth subscription only when none exists, so repeated onStart and onNewIntent
     * calls do not subscribe twice. unsubscribe sets the field back to null so a later call can
     * start again.
     */
    private void startAuth() {
        if (subscription == null) {
            // When migrationManager reports a migration due, migrate().subscribe() is called before the
            // subscription is built.
            if (migrationManager.needsMigration()) {
                migrationManager.migrate().subscribe();
            }
            // Uses the io and main-thread schedulers. Both logging hooks are attached before the
            // final handlers: applyInitialSettings handles completion and onError handles failure.
            subscription = authenticator.createSubscription(this).subscribeOn(schedulers.io()).observeOn(schedulers.mainThread()).doOnComplete(AuthActivity::logSuccess).doOnError(AuthActivity::logError)
                    .subscribe(this::applyInitialSettings, this::onError);
        }
    }

    private static void logSuccess() {
        LoggerHelper.getAnalyticsEvents().logAuthSuccess();
    }

    private static void logError(Throwable throwable) {
        LoggerHelper.getAnalyticsEvents().logAuthFailure(throwable);
        LoggerHelper.getErrorReporter().reportError(throwable);
    }

    /**
     * A MaintenanceException gets an update prompt from dialogActions. Its first callback opens this
     * package's store page and its second falls back to onGenericError. Any other error goes
     * straight to finishOnError.
     */
    public void onError(Throwable throwable) {
        if (throwable instanceof MaintenanceException) {
            dialogActions.confirmUpdate().subscribe(this::openStorePage, this::onGenericError);
        } else {
            finishOnError();
        }
    }

    private void onGenericError(Throwable throwable) {
        finishOnError();
    }

    private void openStorePage() {
        PlayStoreLauncher.openStore(getApplicationContext(), getPackageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        progressTimer.dispose();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        // While a request-375 result is pending, the subscription is kept so it can finish after
        // the other screen returns.
        if (!awaitingResult) {
            unsubscribe();
        }
        pbAuth.setVisibility(View.GONE);
        super.onStop();
    }

    /**
     * Every path here runs all three steps: dialogActions.detach, disposal, and detaching
     * authenticator from this activity. onNewIntent, onStop and onDestroy all use it.
     */
    private void unsubscribe() {
        dialogActions.detach(this);
        disposeSubscription();
        authenticator.detach(this);
    }

    /**
     * Setting the field to null lets startAuth build a new subscription on the next
     * start.
     */
    private void disposeSubscription() {
        ActionGuardKt.invokeIfNotNull(subscription);
        subscription = null;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes while dialogActions and authenticator are still usable, before their component
        // is released.
        unsubscribe();
        NGTVApplication.getInstance().releaseAuthComponent();
        super.onDestroy();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // keep the subscription alive while waiting for this request's result
        if (requestCode == 375) {
            awaitingResult = true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for every request code go to authenticator.
        authenticator.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears awaitingResult so later onStops unsubscribe again. A resolvable ACTION_VIEW intent
     * goes to route, with its URI string under "path_to_file". Anything else goes to navigate.
     */
    public void applyInitialSettings() throws Exception {
        awaitingResult = false;
        String filePath = getFilePath();
        if (filePath != null) {
            Bundle b = new Bundle();
            b.putString("path_to_file", filePath);
            activityRouter.route(this, b);
        } else {
            activityRouter.navigate(this);
        }
    }

    /**
     * Returns null unless the intent is ACTION_VIEW with non-null data that IntentUtils resolves
     * to a non-null Uri.
     */
    private String getFilePath() throws Exception {
        Intent i = getIntent();
        if (i != null) {
            if (TextUtils.equals(i.getAction(), Intent.ACTION_VIEW)) {
                if (i.getData() != null) {
                    Uri resultUri = IntentUtils.resolveUri(i, this);
                    if (resultUri != null) {
                        return resultUri.toString();
                    }
                }
            }
        }
        return null;
    }

    private void finishOnError() {
        DeviceInfo.finishActivity(this);
    }
}
