// Stands in for the data SDK's own sources of what the device and the installed app are, used
// where the app provides none of its own.
package com.didi.sdk.data;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;

import java.util.Locale;

/**
 * One shared instance answers four generator interfaces from SystemUtil, SUUIDHelper, Build and
 * the default locale. Version and network type use the running application, found through
 * ActivityThread; without it they give "" and "NONE".
 */
final class DeviceData implements DeviceDataGenerator, SystemDataGenerator, BuildDataGenerator, AppDataGenerator {

    static final DeviceData INSTANCE = new DeviceData();

    private DeviceData() {
    }

    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getIMEI() {
        return SystemUtil.getIMEI();
    }

    @Override
    public String getSUUID() {
        return SUUIDHelper.getDiDiSUUID();
    }

    @Override
    public String getCPU() {
        return SystemUtil.getCPUSerialno();
    }

    @Override
    public String getUUID() {
        return SystemUtil.getAndroidID();
    }

    /**
     * "WIFI", "MOBILE" ..., or "NONE" without a connection.
     */
    @Override
    public String getNetWorkType() {
        Application app = app();
        ConnectivityManager cm = app == null ? null : (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() || info.getTypeName() == null ? "NONE" : info.getTypeName().toUpperCase(Locale.US);
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getOS() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public int getVersionCode() {
        return SystemUtil.getVersionCode();
    }

    @Override
    public String getVersion() {
        Application app = app();
        return app == null ? "" : SystemUtil.getVersionName(app);
    }

    @Override
    public String getChannelID() {
        return SystemUtil.getChannelId();
    }

    @Override
    public String getLang() {
        return Locale.getDefault().toLanguageTag();
    }
}
