/*
 * Adds a WeChat friends entry to a ShareView. init builds the item view from a drawable, the value
 * 2 and a label, and getPlatformView returns that view, which is null until init has run. The
 * listener and click hooks here are empty.
 */
package com.didi.onekeyshare.channel;

import android.content.Context;
import android.view.View;

import com.didi.sdk.component.share.IShareViewAdapter;
import com.didi.sdk.component.share.ShareItemView;
import com.didi.sdk.component.share.ShareView;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import sdk.didi.com.sharewx.R;

@ServiceProvider(IShareViewAdapter.class)
public class WeChatFriendsItemAdapter implements IShareViewAdapter {
    ShareItemView itemView;

    @Override
    public void init(ShareView view) {
        Context context = view.getContext();
        itemView = view.createShareItemView(R.drawable.share_btn_weixin_friends_selector, 2, context.getString(R.string.share_weixin_firends_txt));
        // Clicks are sent to the ShareView itself, not to this adapter's onClick.
        itemView.setOnClickListener(view);
    }

    @Override
    public View getPlatformView() {
        return itemView;
    }

    @Override
    public void setShareListener(ShareView.ShareListener listener) {

    }

    @Override
    public void onClick(int platform, Context context, ShareView.ShareModel data) {

    }

    @Override
    public int getPlatform() {
        return 1;
    }
}
