/*
 * Registered through ShareConfig.setShareHook; each callback receives the FragmentActivity that
 * hosts the panel.
 */
package com.didi.onekeyshare;

import androidx.fragment.app.FragmentActivity;

/**
 * 分享界面显示和隐藏的回调接口
 */
public interface ShareHook {
    void onShow(FragmentActivity fragmentActivity);
    void onDismiss(FragmentActivity fragmentActivity);
}
