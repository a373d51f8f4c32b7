package com.didi.es.biz.ui.share;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * Sharing under the name the older pages use: the framework's share of the model
 * ({@link com.didi.es.fw.share.ShareHelper#share}), straight to its one channel or through the
 * platform panel.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void show(Activity activity, FragmentManager fragmentManager, String tag, ShareModel model,
                            int shareType) {
        com.didi.es.fw.share.ShareHelper.share(activity, model, null);
    }
}
