package com.didi.onekeyshare.callback;

/**
 * Holds the listener of the share that runs now, for the platform's answer that comes back
 * through another activity.
 */
public class ShareCallbackRegistry {

    private static final ShareCallbackRegistry sInstance = new ShareCallbackRegistry();

    private ShareCallbacks.ShareListener2 mListener;

    public static ShareCallbackRegistry getInstance() {
        return sInstance;
    }

    public synchronized void setListener(ShareCallbacks.ShareListener2 listener) {
        mListener = listener;
    }

    public void register(ShareCallbacks.ShareListener2 listener) {
        setListener(listener);
    }

    public synchronized ShareCallbacks.ShareListener2 getListener() {
        return mListener;
    }

    public ShareCallbacks.ShareListener2 getShareListener() {
        return getListener();
    }
}
