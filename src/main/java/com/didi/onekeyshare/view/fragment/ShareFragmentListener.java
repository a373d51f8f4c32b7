package com.didi.onekeyshare.view.fragment;

/**
 * Told when a share panel shows and when it closes.
 */
public interface ShareFragmentListener {
    void onShow();

    void onDismiss();
}
