/*
 * Contract for a share channel: supports says whether it handles a platform name, and share sends
 * the data.
 */
package com.didi.onekeyshare.channel;

import android.content.Context;

import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public interface ShareHandler {
    boolean supports(String platform);
    void share(Context context, OneKeyShareInfo data, ShareCallbacks.ShareListener2 callback);
}
