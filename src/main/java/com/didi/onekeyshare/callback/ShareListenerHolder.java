package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * The listener of the share that runs now, as the WeChat entry activity reads it: the one that
 * ShareCallbackRegistry holds, seen as a full ShareListener (a listener without onStart or the
 * error code is told what it takes; none is told nothing).
 */
public final class ShareListenerHolder {

    private static final ShareListenerHolder sInstance = new ShareListenerHolder();

    private ShareListenerHolder() {
    }

    public static ShareListenerHolder getInstance() {
        return sInstance;
    }

    public ShareCallbacks.ShareListener getListener() {
        final ShareCallbacks.ShareListener2 listener = ShareCallbackRegistry.getInstance().getListener();
        if (listener instanceof ShareCallbacks.ShareListener) {
            return (ShareCallbacks.ShareListener) listener;
        }
        return new Forwarder(listener);
    }

    private static final class Forwarder implements ShareCallbacks.ShareListener, ShareCallbacks.ErrorCodeListener {
        private final ShareCallbacks.ShareListener2 target;

        Forwarder(ShareCallbacks.ShareListener2 target) {
            this.target = target;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SharePlatform platform) {
            if (target != null) {
                target.onComplete(platform);
            }
        }

        @Override
        public void onError(SharePlatform platform) {
            if (target != null) {
                target.onError(platform);
            }
        }

        @Override
        public void onCancel(SharePlatform platform) {
            if (target != null) {
                target.onCancel(platform);
            }
        }

        @Override
        public void onErrorCode(SharePlatform platform, int errorCode) {
            if (target instanceof ShareCallbacks.ErrorCodeListener) {
                ((ShareCallbacks.ErrorCodeListener) target).onErrorCode(platform, errorCode);
            }
        }
    }
}
