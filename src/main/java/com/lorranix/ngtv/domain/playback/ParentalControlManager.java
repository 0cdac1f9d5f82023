/*
 * Puts playing, blocking and unblocking a channel behind a parental-password dialog and hands each
 * outcome back as an RxJava Single. A request first answers any earlier outstanding request with
 * false. It then either resolves at once or stores a fresh SingleSubject in pendingResult and
 * shows a ParentalDialogFragment. onAction later completes that subject with whether the password
 * was right and clears the matching flag, so later requests of that kind skip the dialog. stop()
 * and pause() put every flag back to true. attach must supply an Activity before any request that
 * shows the dialog.
 */
package com.lorranix.ngtv.domain.playback;

import android.app.Activity;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.SingleSubject;

import com.lorranix.ngtv.contract.PlayerContract;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.channel.Channel;
import com.lorranix.ngtv.domain.analytics.LoggerHelper;
import com.lorranix.ngtv.ui.parentalcontrol.ParentalDialogFragment;
import com.lorranix.util.StringUtilsKt;

public class ParentalControlManager implements PlayerContract.PlayerView {

    /**
     * Reads and stores the parent password, which is kept only as a SHA-256 hash.
     */
    private final PreferencesContract.ProfileName settings;
    private ParentalDialogFragment parentalDialog;
    private Activity activity;
    /**
     * Answers the caller of the latest dialog request. It is completed by onAction, by the next
     * request (with false) or by stop(). Otherwise it is not cleared, so it can keep pointing at
     * an already answered subject.
     */
    private SingleSubject<Boolean> pendingResult;
    private boolean parentalEnabled = true; // отключается после успешной разблокировки канала (до полной остановки плеера)
    private boolean blockAllowed = true; // true, если пользователь еще не пытался заблокировать
    private boolean unblockAllowed = true; // true, если пользователь еще не пытался разблокировать
    /**
     * Created with no initial value, so observeBlocked() subscribers receive nothing until the
     * first setEnabled call.
     */
    private BehaviorSubject<Boolean> enabledSubject = BehaviorSubject.create();

    public ParentalControlManager(PreferencesContract.ProfileName settings) {
        this.settings = settings;
    }

    @Override
    public boolean isBlocked() {
        // Reports the session-wide control flag, not the state of any one channel. It stays true
        // until a correct Play answer and returns to true on stop().
        return parentalEnabled;
    }

    /**
     * Emits on every call, even when the value does not change.
     */
    private void setEnabled(boolean enabled) {
        parentalEnabled = enabled;
        enabledSubject.onNext(enabled);
    }

    private void setBlockAllowed(boolean allowed) {
        blockAllowed = allowed;
    }

    private void setUnblockAllowed(boolean allowed) {
        unblockAllowed = allowed;
    }

    @Override
    public Observable<Boolean> observeBlocked() {
        return enabledSubject;
    }

    private void dismissDialog() {
        if (parentalDialog != null) {
            // Allows closing even after the activity has saved its state.
            parentalDialog.dismissAllowingStateLoss();
            parentalDialog = null;
        }
    }

    @Override
    public Single<Boolean> canPlay(Channel channel) {
        // обрываем предыдущий запрос
        SingleSubject<Boolean> origin = pendingResult;
        if (origin != null) {
            // If this subject was already completed, SingleSubject ignores the extra value.
            origin.onSuccess(false);
        }

        // For example, a blocked channel with parentalEnabled false resolves true without a
        // dialog. After one correct Play answer, every blocked channel plays freely until stop().
        return channel.isBlocked() && parentalEnabled ? createRequest(PlayerContract.PlayerView.ChannelAction.Play, channel) : Single.just(true);
    }

    @Override
    public Single<Boolean> requestUnblock(Channel channel) {
        // обрываем предыдущий запрос
        SingleSubject<Boolean> origin = pendingResult;
        if (origin != null) {
            origin.onSuccess(false);
        }

        // Only the first unblock of a session asks for the password. Once it has been answered
        // correctly, later unblocks just show the toast and resolve true.
        if (unblockAllowed) {
            return createRequest(PlayerContract.PlayerView.ChannelAction.Unblock, channel);
        }
        notifyChannelUnblocked(channel.getName());
        return Single.just(true);
    }

    @Override
    public Single<Boolean> requestBlock(Channel channel) {
        // обрываем предыдущий запрос
        SingleSubject<Boolean> origin = pendingResult;
        if (origin != null) {
            origin.onSuccess(false);
        }

        // Works the same way for blocking: only the first block of a session needs the password.
        if (blockAllowed) {
            return createRequest(PlayerContract.PlayerView.ChannelAction.Block, channel);
        }
        notifyChannelBlocked(channel.getName());
        return Single.just(true);
    }

    private Single<Boolean> createRequest(PlayerContract.PlayerView.ChannelAction action, Channel channel) {
        // Replaces the earlier subject, which the caller has already answered with false.
        pendingResult = SingleSubject.create();
        showDialog(action, channel);
        return pendingResult;
    }

    private void showDialog(PlayerContract.PlayerView.ChannelAction requestType, Channel channel) {
        // Closes any open dialog first so that only one is shown at a time.
        dismissDialog();

        Bundle args = new Bundle();
        args.putSerializable("requestType", requestType);
        // When channel is null, channelName is left out and only the action is passed.
        if (channel != null) {
            args.putString("channelName", channel.getName());
        }

        parentalDialog = new ParentalDialogFragment();
        parentalDialog.setArguments(args);
        // Needs an attached activity; after pause() the field is null until attach is called
        // again.
        parentalDialog.show(activity.getFragmentManager(), "ParentalControlDialog");
    }

    @Override
    public void onAction(PlayerContract.PlayerView.ChannelAction action, String channelName, boolean isCorrect) {
        // Without a pending request the answer is ignored and no flag changes.
        SingleSubject<Boolean> result = pendingResult;
        if (result != null) {
            // SingleSubject calls its observers synchronously, so they run before the flags below
            // change. A wrong password completes the request with false and leaves every flag as
            // it was.
            result.onSuccess(isCorrect);

            if (isCorrect && action != null) {
                // The flag cleared is chosen by the action argument passed in, not by the action
                // that opened the dialog.
                switch (action) {
                    case Play:
                        setEnabled(false);
                        LoggerHelper.getAppAnalytics().trackInteraction(PlayerContract.PlayerView.ChannelAction.Play.toString());
                        break;
                    case Block:
                        setBlockAllowed(false);
                        notifyChannelBlocked(channelName);
                        break;
                    case Unblock:
                        setUnblockAllowed(false);
                        notifyChannelUnblocked(channelName);
                        break;
                }
            }
        }
    }

    private void notifyChannelUnblocked(String channelName) {
        Toaster.showChannelStatus("CHANNEL_UNBLOCKED", channelName);
        LoggerHelper.getAppAnalytics().trackInteraction(PlayerContract.PlayerView.ChannelAction.Unblock.toString());
    }

    private void notifyChannelBlocked(String channelName) {
        Toaster.showChannelStatus("CHANNEL_BLOCKED", channelName);
        LoggerHelper.getAppAnalytics().trackInteraction(PlayerContract.PlayerView.ChannelAction.Block.toString());
    }

    @Override
    public Observable<String> observePassword() {
        return settings.observeParentPassword();
    }

    @Override
    public void setPassword(String password) {
        // Only the hash is saved, never the plain text.
        settings.setParentPassword(StringUtilsKt.sha256(password));
    }

    @Override
    public boolean isPasswordCorrect(String password) {
        // True only when password matches the last value given to setPassword, compared by
        // SHA-256 hash. It is false when nothing is stored.
        String storedHash = settings.getParentPassword();
        String passwordHash = StringUtilsKt.sha256(password);
        // A null stored hash makes every password wrong.
        return storedHash != null && storedHash.equals(passwordHash);
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pause() {
        // Clears the activity before resetting, so nothing can show a dialog while paused.
        activity = null;
        stop();
    }

    @Override
    public void stop() {
        dismissDialog();
        // setEnabled also forwards true to enabledSubject, the object that observeBlocked()
        // returns.
        setEnabled(true);
        // Makes the next block or unblock ask for the password again.
        setBlockAllowed(true);
        setUnblockAllowed(true);

        // обрываем ожидание: a request still waiting for the dialog is answered false
        if (pendingResult != null) {
            pendingResult.onSuccess(false);
        }
        // Cleared so the next request finds no subject to answer.
        pendingResult = null;
    }

    @Override
    public boolean checkPassword(String password, String storedPassword) {
        // Returns false when either argument is null or empty. Otherwise the result is the same as
        // isPasswordCorrect(password).
        boolean noStoredPassword = StringUtilsKt.isNullOrEmpty(storedPassword);
        boolean noPassword = StringUtilsKt.isNullOrEmpty(password);
        // storedPassword is only tested for emptiness; the actual comparison uses the hash held in
        // settings.
        return !noStoredPassword && !noPassword && isPasswordCorrect(password);
    }
}
