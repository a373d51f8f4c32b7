// Stand-in for com.didi.sdk.immersive.TransparentStatusBarManager, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.immersive;

import android.app.Activity;

/**
 * Holds the app's hook that makes a page's status bar transparent; pages that draw under the status
 * bar hand themselves to it as they open.
 */
public class TransparentStatusBarManager {
    private static final TransparentStatusBarManager INSTANCE = new TransparentStatusBarManager();

    private OnStatusBarTransparentListener listener;

    public static TransparentStatusBarManager getInstance() {
        return INSTANCE;
    }

    public OnStatusBarTransparentListener getOnStatusBarTransparentListener() {
        return listener;
    }

    public interface OnStatusBarTransparentListener {
        void OnStartusBarTransparent(Activity activity);
    }
}
