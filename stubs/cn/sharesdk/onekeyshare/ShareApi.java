// Stand-in for the ShareSDK one-key share entry (cn.sharesdk.onekeyshare.ShareApi): hands each
// share to the app's own channel (a ShareHandler service provider) that claims its platform.
package cn.sharesdk.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.channel.ShareHandler;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.foundation.spi.ServiceLoader;

public final class ShareApi {

    private ShareApi() {
    }

    public static void show(Activity activity, OneKeyShareInfo info, ShareCallbacks.ShareListener2 callback) {
        SharePlatform platform = info.platform == null ? SharePlatform.UNKNOWN : info.platform;
        for (ShareHandler handler : ServiceLoader.load(ShareHandler.class)) {
            if (handler != null && handler.supports(platform.platformName())) {
                handler.share(activity, info, callback);
                return;
            }
        }
        if (callback != null) {
            callback.onError(platform);
        }
    }

    public static void show(Activity activity, OneKeyShareModel model, ShareCallbacks.ShareListener2 callback) {
        show(activity, model.toShareInfo(), callback);
    }
}
