// Stand-in for the share component of the SDK's component library (com.didi.sdk.component.share):
// a platform entry of the share panel, found as an IShareViewAdapter service provider.
package com.didi.sdk.component.share;

import android.content.Context;
import android.view.View;

public interface IShareViewAdapter {
    void init(ShareView view);

    View getPlatformView();

    void setShareListener(ShareView.ShareListener listener);

    void onClick(int platform, Context context, ShareView.ShareModel data);

    int getPlatform();
}
