/*
 * Gathers app and device identity: a user-agent suffix from app name, version code and name, and
 * Android release; a Base64 payload of serialized MetaInfo; and a hashed identifier.
 * getAdvertisingOrDeviceId tries the advertising id when asked, logs it, otherwise falls back to
 * DeviceID, then hashes the device id plus the chosen id with SHA-256. Package lookups fall back
 * to -1 or "?" when the package is not found.
 */
package com.lorranix.ngtv.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.Anonym.DeviceID;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lorranix.ngtv.data.model.MetaInfo;
import com.lorranix.ngtv.domain.analytics.Logger;
import com.lorranix.ngtv.domain.analytics.LoggerHelper;
import com.lorranix.util.StringUtilsKt;

import java.io.UnsupportedEncodingException;

import tv.hls.omegatv.boy.R;

public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getUserAgent() {
        String appName = context.getString(R.string.app_name);
        String version = getVersionName();
        int versionCode = getVersionCode();
        // Leading and trailing spaces let getFullUserAgent append this without its own separators,
        // e.g. " app/X version/12 versionName/1.2 (Linux;Android 9) ".
        return " app/" + appName + " version/" + versionCode +
                " versionName/" + version +
                " (Linux;Android " + Build.VERSION.RELEASE + ") ";
    }

    public int getVersionCode() {
        String packageName = context.getPackageName();
        // Stays -1 if the package lookup throws.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getVersionName() {
        String packageName = context.getPackageName();
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "?";
        }
        return version;
    }

    public String getEncodedPayload() {
        // Stays empty if UTF-8 is reported unsupported; NO_WRAP keeps the Base64 on one line with
        // no breaks.
        String result = "";
        try {
            result = Base64.encodeToString(new com.google.gson.Gson().toJson(MetaInfo.create()).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getAdvertisingOrDeviceId(boolean advertisingWasSpecified) {
        String adId = "";
        if (advertisingWasSpecified) {
            adId = getAdvertisingId(context);
            if (adId != null && !adId.isEmpty()) {
                Logger.EventBuilder loggerEvent = new Logger.EventBuilder();

                loggerEvent
                        .setCategory("UserAgent")
                        .setTarget("User-AgentProvider")
                        .setExtra("advertisingID = " + adId)
                        .send();
            }
        }
        // Covers both advertising not requested and a lookup that gave null or empty.
        if (adId == null || adId.isEmpty()) {
            adId = getFallbackId();
        }
        // The hash input is DevicecID() followed by the chosen id; on fallback both halves come
        // from DevicecID().
        return StringUtilsKt.sha256(DeviceID.DevicecID() + adId);
    }

    private String getFallbackId() {
        context.getContentResolver();
        return DeviceID.DevicecID();
    }

    /**
     * Synchronized on the class, so concurrent callers run one Play Services lookup at a time;
     * getAdvertisingIdInfo blocks and throws on the main thread, which the catch-all reports and
     * turns into null.
     */
    public static synchronized String getAdvertisingId(Context context) {
        // Below KitKat (API 19) returns null, which sends the caller to the fallback id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            LoggerHelper.getErrorReporter().reportError(e);
        } catch (GooglePlayServicesRepairableException e) {
            LoggerHelper.getErrorReporter().reportError(e);
        } catch (Exception e) {
            LoggerHelper.getErrorReporter().reportError(e);
        }
        // Any failure above leaves adInfo null, so the method returns null rather than throwing.
        String _adId = null;
        if (adInfo != null) {
            try {
                _adId = adInfo.getId();
            } catch (NullPointerException e) {
                LoggerHelper.getErrorReporter().reportError(e);
                e.printStackTrace();
            }
        }
        return _adId;
    }

    public String getDeviceType() {
        return "android_box";
    };

    public String getDeviceId() {
        return DeviceID.DevicecID();
    }

    public String getDeviceIdUpper() {
        // toUpperCase without a Locale follows the device's default locale.
        return DeviceID.DevicecID().toUpperCase();
    }

    public String getFullUserAgent() {
        // http.agent is the platform's default agent string; the app suffix and uppercase device
        // id follow it.
        return System.getProperty("http.agent") + getUserAgent() + " " + getDeviceIdUpper();
    }
}
