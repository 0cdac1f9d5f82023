/*
 * Shows themed ThemedToast messages for app events named by string tags. init must run first: it
 * creates a Handler on the main looper and sets the global toast colours, font and text size.
 * showEvent and showChannelStatus map each tag to a text, a toast type, queue clearing, progress,
 * centring and duration, then call a showToast overload for a resource id or a ready string. Each
 * toast is posted to the main handler, so callers may be on any thread. Tags that match no case
 * show nothing, and two static pending-request fields decide whether the update tags show anything
 * at all.
 */
package com.lorranix.ngtv.domain.playback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lorranix.toast.ThemedToast;
import com.lorranix.ngtv.NGTVApplication;
import com.lorranix.ngtv.contract.SourceContracts;

import tv.hls.omegatv.boy.R;

public class Toaster {
    /**
     * Set by init on the main looper; every toast is posted to it.
     */
    private static Handler mainHandler;

    /**
     * When one of these equals CHANGE_SOURCE, the next matching event shows a single toast and
     * resets the field to null.
     */
    private static SourceContracts.SourceAction pendingEpgRequest;
    private static SourceContracts.SourceAction pendingPlaylistRequest;

    /**
     * showToast only displays INFORMATION and ERROR; the other values produce nothing.
     */
    enum ToastType {
        NORMAL,
        INFORMATION,
        ERROR,
        SUCCESS,
        WARNING,
        CUSTOM,
    }

    public static void init(Context context){
        mainHandler = new Handler(Looper.getMainLooper());
        // The theme is global, so it applies to every later ThemedToast.
        setupTheme(context);
    }

    private static void setupTheme (Context context){
        ThemedToast.Config.getInstance()
                .setAccentColor(context.getResources().getColor(R.color.color_accent))
                .setTextColor(context.getResources().getColor(R.color.default_text_color))
                .setTypeface(loadTypeface(context))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.default_header_text_size))
                .apply();
    }

    private static Typeface loadTypeface(Context context) {
        Typeface typeface = null;

        try {
            // getFont can throw NotFoundException or return null; both cases fall back to
            // Typeface.DEFAULT.
            typeface = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.comfortaa_bold);
        } catch (Resources.NotFoundException ignored) {
        }
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    public static void showEvent(String eventTag) {
        // A switch on a null String throws NullPointerException. Tags match exactly and
        // case-sensitively, so callers must send each one letter for letter as written below.
        switch (eventTag) {
            case "NEW_PASSWORD_SAVED":
                // The arguments are type, clearQueue, isLong, centred and duration. Here that
                // means an info toast that keeps the queue, shows progress, is not centred and is
                // short.
                showToast(R.string.new_password_saved, ToastType.INFORMATION, false, true, false, Toast.LENGTH_SHORT);
                break;
            case "SURFACE_SIXTEEN_TO_NINE":
                showToast(R.string.surface_16x9, ToastType.INFORMATION, true, false, true, Toast.LENGTH_SHORT);
                break;
            case "SURFACE_FOUR_TO_THREE":
                showToast(R.string.surface_4x3, ToastType.INFORMATION, true, false, true, Toast.LENGTH_SHORT);
                break;
            case "SURFACE_FILL":
                showToast(R.string.surface_fill, ToastType.INFORMATION, true, false, true, Toast.LENGTH_SHORT);
                break;
            case "SURFACE_FIT_HORIZONTAl":
                showToast(R.string.surface_fit_horizontal, ToastType.INFORMATION, true, false, true, Toast.LENGTH_SHORT);
                break;
            case "SURFACE_FIT_VERTICAL":
                showToast(R.string.surface_fit_vertical, ToastType.INFORMATION, true, false, true, Toast.LENGTH_SHORT);
                break;
            case "SURFACE_ORIGINAL":
                showToast(R.string.surface_original, ToastType.INFORMATION, true, false, true, Toast.LENGTH_SHORT);
                break;
            case "RESET_SETTINGS":
                showToast(R.string.reset_settings_to_default, ToastType.INFORMATION, true, true, false, Toast.LENGTH_SHORT);
                break;
            case "RESET_SOURCE":
                showToast(R.string.reset_playlist, ToastType.INFORMATION, true, true, false, Toast.LENGTH_SHORT);
                break;
            case "NO_MORE_CHANNELS_IN_CATEGORY":
                showToast(R.string.error_one_channel_in_current_category, ToastType.INFORMATION, true, false, true, Toast.LENGTH_SHORT);
                break;
            case "PERMISSION_DENIED":
                showToast(R.string.error_permission_denied, ToastType.ERROR, true, true, false, Toast.LENGTH_SHORT);
                break;
            case "TIMESHIFT_UNAVAILABLE":
                showToast(R.string.timeshift_error, ToastType.ERROR, true, true, true, Toast.LENGTH_SHORT);
                break;
            case "UPDATE_CHANNELS_COMPLETE":
                // Shown only after a CHANGE_SOURCE playlist request. Clearing the field stops
                // later completions from repeating it.
                if (pendingPlaylistRequest != null && pendingPlaylistRequest.equals(SourceContracts.SourceAction.CHANGE_SOURCE)) {
                    showToast(R.string.successful_upload_playlist, ToastType.INFORMATION, false, true, false, Toast.LENGTH_LONG);
                    pendingPlaylistRequest = null;
                }
                break;
            case "UPDATE_EPG_ERROR":
                // Works the same way for the EPG error, which is shown long and only once per
                // CHANGE_SOURCE request.
                if (pendingEpgRequest != null && pendingEpgRequest.equals(SourceContracts.SourceAction.CHANGE_SOURCE)) {
                    showToast(R.string.error_downloading_epg, ToastType.ERROR, false, true, false, Toast.LENGTH_LONG);
                    pendingEpgRequest = null;
                    }
                break;
        }
    }

    static void showChannelStatus(String eventTag, String channelName) {
        // Uses the application context, so no activity is needed.
        Context applicationContext = NGTVApplication.getInstance().getApplicationContext();
        switch (eventTag) {
            case "CHANNEL_BLOCKED":
                // channelName fills the format argument of the resource string.
                showToast(applicationContext.getResources().getString(R.string.parental_control_channel_blocked, channelName) , ToastType.INFORMATION, true, false, true, Toast.LENGTH_SHORT);
                break;
            case "CHANNEL_UNBLOCKED":
                showToast(applicationContext.getResources().getString(R.string.parental_control_channel_unblocked, channelName) , ToastType.INFORMATION, true, false, true, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Queue clearing runs at once on the caller's thread, before the toast is posted. isLong
     * becomes the helpers' showProgress, and timeShiftToastDuration is the toast duration.
     */
    private static void showToast(int textId, ToastType toastType, boolean clearQueue, boolean isLong, boolean centred, int timeShiftToastDuration) {
        Context context = NGTVApplication.getInstance().getApplicationContext();

        if (clearQueue) {
            ThemedToast.clearQueue();
        }

        switch (toastType) {
            case NORMAL:
               // not use
                break;
            case INFORMATION :
                if (centred){
                    mainHandler.post(()-> showCenteredInfo(context, textId, timeShiftToastDuration, isLong));
                } else {
                    mainHandler.post(()-> showInfo(context, textId, timeShiftToastDuration, isLong));
                }
                break;

            case ERROR:
                if (centred){
                    mainHandler.post(()-> showCenteredError(context, textId, timeShiftToastDuration, isLong));
                } else {
                    mainHandler.post(()-> showError(context, textId, timeShiftToastDuration, isLong));
                }
                break;

            case SUCCESS:
                // not use
                break;
            case WARNING:
                // not use
                break;
            case CUSTOM:
                // not use
                break;
        }
    }

    private static void showCenteredInfo(Context context, int text, int timeShiftToastDuration, boolean showProgress) {
        // Centred with zero x and y offsets.
        ThemedToast.info(context, text,timeShiftToastDuration, showProgress, Gravity.CENTER, 0, 0).show();
    }

    private static void showInfo(Context context, int text, int timeShiftToastDuration, boolean showProgress) {
        ThemedToast.info(context, text,timeShiftToastDuration, showProgress).show();
    }

    private static void showCenteredError(Context context, int text, int timeShiftToastDuration, boolean showProgress) {
        ThemedToast.error(context, text,timeShiftToastDuration, showProgress, Gravity.CENTER, 0, 0).show();
    }

    private static void showError(Context context, int text, int timeShiftToastDuration, boolean showProgress) {
        ThemedToast.error(context, text,timeShiftToastDuration, showProgress).show();
    }
    /**
     * Mirrors the resource-id overload but takes a finished string, which showChannelStatus needs
     * for its formatted text.
     */
    private static void showToast(String text, ToastType toastType, boolean clearQueue, boolean isLong, boolean centred, int timeShiftToastDuration) {
        Context context = NGTVApplication.getInstance().getApplicationContext();

        if (clearQueue) {
            ThemedToast.clearQueue();
        }

        switch (toastType) {
            case NORMAL:
                // not use
                break;
            case INFORMATION :
                if (centred){
                    mainHandler.post(()-> showCenteredInfo(context, text, timeShiftToastDuration, isLong));
                } else {
                    mainHandler.post(()-> showInfo(context, text, timeShiftToastDuration, isLong));
                }
                break;

            case ERROR:
                if (centred){
                    mainHandler.post(()-> showCenteredError(context, text, timeShiftToastDuration, isLong));
                } else {
                    mainHandler.post(()-> showError(context, text, timeShiftToastDuration, isLong));
                }
                break;

            case SUCCESS:
                // not use
                break;
            case WARNING:
                // not use
                break;
            case CUSTOM:
                // not use
                break;
        }
    }

    /**
     * String versions of the four helpers above, with the same placement and arguments.
     */
    private static void showCenteredInfo(Context context, String text, int timeShiftToastDuration, boolean showProgress) {
        ThemedToast.info(context, text,timeShiftToastDuration, showProgress, Gravity.CENTER, 0, 0).show();
    }

    private static void showInfo(Context context, String text, int timeShiftToastDuration, boolean showProgress) {
        ThemedToast.info(context, text,timeShiftToastDuration, showProgress).show();
    }

    private static void showCenteredError(Context context, String text, int timeShiftToastDuration, boolean showProgress) {
        ThemedToast.error(context, text,timeShiftToastDuration, showProgress, Gravity.CENTER, 0, 0).show();
    }

    private static void showError(Context context, String text, int timeShiftToastDuration, boolean showProgress) {
        ThemedToast.error(context, text,timeShiftToastDuration, showProgress).show();
    }



}
