/*
 * Collects device and app identifiers and reports one-off install events to an HTTP endpoint
 * through a single shared instance. init must run first to store the application context and app
 * id. setUid, setChannelId, setBaseUrl and setLocalMode set the fields that later reports and
 * getDeviceInfo read. reportEvent builds a parameter map from those fields and from device
 * lookups, records the event in shared preferences so it is sent once per device identifier, and
 * hands the map to RequestHelper, tracking the request and its outcome with OmegaSDK.
 */
package com.garmetro.hyperlanesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HyperlaneSDK {
    private static final HyperlaneSDK instance = new HyperlaneSDK();
    private Context appContext;
    private String appId;
    /**
     * Default endpoint; reportEvent appends the /app_events path to whatever value is current.
     */
    private String baseUrl = "https://events.example";
    private long uid;
    private String channelId;
    private boolean localMode;
    /**
     * Holds the endpoint that was active before local mode was switched on, so switching it off
     * can restore it.
     */
    private String savedBaseUrl;

    public static HyperlaneSDK getInstance() {
        return instance;
    }

    private HyperlaneSDK() {}

    /**
     * Keeps the application context rather than the passed one, so the singleton does not hold
     * onto a shorter-lived context. Until this runs, reportEvent returns without doing anything,
     * and getDeviceInfo needs it as well.
     */
    public void init(Context context, String appId) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
    }

    public void setLocalMode(boolean mode) {
        // Only the off-to-on transition saves the current URL, so calling with true twice keeps
        // the real endpoint saved rather than the local address. A setBaseUrl call made while
        // local mode is on is replaced by the saved URL when local mode is switched off.
        if (mode && !this.localMode) {
            this.savedBaseUrl = this.baseUrl;
            this.baseUrl = "http://127.0.0.1:8080";
        } else if (!mode && this.localMode) {
            this.baseUrl = this.savedBaseUrl;
        }
        this.localMode = mode;
    }

    /**
     * Returns a newline-separated list of mostly the same values reportEvent sends, plus the
     * current base URL.
     */
    public String getDeviceInfo() {
        String info = "";
        info += "imei = " + getImei(this.appContext) + "\n";
        info += "ip = " + NetworkUtils.getIpAddress(this.appContext) + "\n";
        info += "os_version = " + Build.VERSION.RELEASE + "\n";
        info += "device = " + Build.MODEL + "\n";
        info += "sdk_version = 1.4.14\n";
        info += "app_id = " + this.appId + "\n";
        info += "app_identifier = " + this.appContext.getApplicationInfo().packageName + "\n";
        info += "timestamp = " + getTimestamp() + "\n";
        info += "locale = " + Locale.getDefault().getCountry() + "\n";
        info += "app_version = " + getAppVersion(this.appContext) + "\n";
        info += "android_uuid = " + DeviceUtils.getAndroidUuid(this.appContext) + "\n";
        info += "utc_offset = " + DeviceUtils.getUtcOffset() + "\n";
        info += "uid = " + Long.toString(this.uid) + "\n";
        info += "channel_id = " + this.channelId + "\n";
        info += "baseURL = " + this.baseUrl + "\n";
        return info;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public enum HyperlaneAppEvent {
        ACTIVATION, REGISTRATION
    }

    public void reportEvent(HyperlaneAppEvent event) {
        if (this.appContext == null) {
            return;
        }

        SharedPreferences pref = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The key combines the device identifier and the event name, e.g.
        // hyperlane_sdk_<imei>_first_open. When the identifier is unavailable it is empty, and the
        // key becomes hyperlane_sdk__first_open for every such device.
        String key = "hyperlane_sdk_" + getImei(this.appContext) + "_" + getEventName(event);
        Boolean existRecord = pref.getBoolean(key, false);
        if (existRecord) {
            return;
        }
        // The flag is committed synchronously before the request is sent, so a later call for the
        // same event returns early even if this request fails.
        SharedPreferences.Editor editor = appContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, true);
        editor.commit();

        String url = baseUrl + "/app_events";

        Map<String, Object> params = new HashMap<>();
        // The Android device identifier is sent under the idfa key.
        String idfa = getImei(this.appContext);
        params.put("type", getEventName(event));
        params.put("idfa", idfa);
        params.put("ip", NetworkUtils.getIpAddress(this.appContext));
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os", "Android");
        params.put("device", Build.MODEL);
        params.put("sdk_version", "1.4.14");
        params.put("app_id", this.appId);
        params.put("app_identifier", this.appContext.getApplicationInfo().packageName);
        params.put("timestamp", getTimestamp());
        params.put("locale", Locale.getDefault().getCountry());
        params.put("app_version", getAppVersion(this.appContext));
        params.put("build", "Build/" + Build.ID);

        params.put("uid", uid);
        // channelId must hold a decimal integer string, because parseInt throws on null or other
        // text. By this point the sent flag above is already stored.
        params.put("channel_id", Integer.parseInt(this.channelId));
        params.put("android_uuid", DeviceUtils.getAndroidUuid(this.appContext));
        params.put("utc_offset", DeviceUtils.getUtcOffset());

        // 埋点上报请求次数
        OmegaSDK.trackEvent("hy_req_sw");
        // The callbacks only track and log the outcome; nothing is retried and the stored flag is
        // never cleared.
        RequestHelper.getInstance().sendRequest(url, params, new RequestHelper.Callback() {
            @Override
            public void onSuccess(String str) {
                OmegaSDK.trackEvent("hy_req_suc");
                Log.i("HyperlaneSDK", str);
            }

            @Override
            public void onFailure(String errorMessage) {
                Map<String, Object> maps = new HashMap<>();
                maps.put("msg", errorMessage);
                OmegaSDK.trackEvent("hy_req_fail", "", maps);
                Log.e("HyperlaneSDK", errorMessage);
            }
        });
    }

    /**
     * Maps each enum value to the name used both in the preference key and in the type parameter.
     */
    private String getEventName(HyperlaneAppEvent event) {
        String eventName = "";
        switch (event) {
            case ACTIVATION:
                eventName = "first_open";
                break;
            case REGISTRATION:
                eventName = "register";
                break;
        }
        return eventName;
    }

    private static String getImei(Context context) {
        TelephonyManager imei = (TelephonyManager) context.getSystemService(Context.
                TELEPHONY_SERVICE);
        String imeiStr = "";
        // From Android M onward the READ_PHONE_STATE permission is checked at runtime. Without it,
        // an error is logged and the empty string is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) ==
                            PackageManager.PERMISSION_GRANTED) {
                imeiStr = imei.getDeviceId();
            } else {
                Log.e("HyperlaneSDK", "No Permission for READ_PHONE_STATE");
            }
        } else {
            imeiStr = imei.getDeviceId();
        }

        return imeiStr;
    }

    private String getTimestamp() {
        // Unix time in whole seconds; for example, 1700000123456 ms becomes "1700000123".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    private static String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
