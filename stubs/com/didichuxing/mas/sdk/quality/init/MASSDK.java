// Stands in for the MAS quality SDK (crash and performance reports): it keeps the getters the app
// gives it; launching it reports, through MasLogger, what its reports would carry. Nothing is
// collected or uploaded.
package com.didichuxing.mas.sdk.quality.init;

import android.app.Application;
import android.util.Log;

import com.didichuxing.mas.sdk.quality.report.MasConfig;
import com.didichuxing.mas.sdk.quality.report.MasLogger;

public final class MASSDK {

    private static MasConfig.IGetString getUid;
    private static MasConfig.IGetString getPhone;
    private static MasConfig.IGetInt getCityId;
    private static MasConfig.IGetBoolean getLocationConfig;
    private static MasConfig.IGetString getChannel;
    private static MasConfig.IGetString getUiCid;
    private static MasConfig.IGetString getDidiDeviceId;
    private static MasConfig.TimeOffsetGetter getTimeOffset;
    private static MasConfig.HotpatchVersionGetter getHotpatchVersion;
    private static String omegaSDKVersion;

    private MASSDK() {
    }

    public static void setGetUid(MasConfig.IGetString getter) {
        getUid = getter;
    }

    public static void setGetPhone(MasConfig.IGetString getter) {
        getPhone = getter;
    }

    public static void setGetCityId(MasConfig.IGetInt getter) {
        getCityId = getter;
    }

    public static void setGetLocationConfig(MasConfig.IGetBoolean getter) {
        getLocationConfig = getter;
    }

    public static void setGetChannel(MasConfig.IGetString getter) {
        getChannel = getter;
    }

    public static void setGetUiCid(MasConfig.IGetString getter) {
        getUiCid = getter;
    }

    public static void setGetDidiDeviceId(MasConfig.IGetString getter) {
        getDidiDeviceId = getter;
    }

    public static void setGetTimeOffset(MasConfig.TimeOffsetGetter getter) {
        getTimeOffset = getter;
    }

    public static void setGetHotpatchVersion(MasConfig.HotpatchVersionGetter getter) {
        getHotpatchVersion = getter;
    }

    public static void setOmegaSDKVersion(String version) {
        omegaSDKVersion = version;
    }

    public static void launch(Application application) {
        String line = "launch " + application.getPackageName()
                + " uid=" + (getUid == null ? null : getUid.get())
                + " channel=" + (getChannel == null ? null : getChannel.get())
                + " omega=" + omegaSDKVersion;
        MasLogger.log(Log.INFO, line, null);
    }
}
