// Stand-in for the ShareSDK key registry (cn.sharesdk.onekeyshare.AppKeyManager): the app keys of
// the share platforms, read from the app's manifest meta-data "share.<PLATFORM NAME>".
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.didi.onekeyshare.entity.SharePlatform;

public final class AppKeyManager {

    private static final AppKeyManager sManager = new AppKeyManager();

    private AppKeyManager() {
    }

    public static AppKeyManager getManager() {
        return sManager;
    }

    /**
     * The key of the platform, or "" when the app names none.
     */
    public String getKey(Context context, SharePlatform platform) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String key = meta == null ? null : meta.getString("share." + platform.platformName());
            return key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
