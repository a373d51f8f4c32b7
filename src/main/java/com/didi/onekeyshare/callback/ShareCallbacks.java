package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * The callbacks of a share; a share panel takes any of them and calls those the object implements.
 */
public interface ShareCallbacks {

    /**
     * The outcome of a share on a platform.
     */
    interface ShareListener2 extends ShareCallbacks {
        void onComplete(SharePlatform platform);

        void onError(SharePlatform platform);

        void onCancel(SharePlatform platform);
    }

    /**
     * The outcome of a share, and its start.
     */
    interface ShareListener extends ShareListener2 {
        void onStart();
    }

    /**
     * Gets the platform's error code of a failed share, besides onError.
     */
    interface ErrorCodeListener extends ShareCallbacks {
        void onErrorCode(SharePlatform platform, int errorCode);
    }

    /**
     * Gets the platform's error code of a failed share, besides onError; every channel's way of
     * handing the code on reaches onFailure.
     */
    interface ShareErrorListener extends ShareListener2, ErrorCodeListener {
        void onFailure(SharePlatform platform, int errorCode);

        default void onError(SharePlatform platform, int errorCode) {
            onFailure(platform, errorCode);
        }

        default void onShareError(SharePlatform platform, int errorCode) {
            onFailure(platform, errorCode);
        }

        @Override
        default void onErrorCode(SharePlatform platform, int errorCode) {
            onFailure(platform, errorCode);
        }
    }

    /**
     * Told when the share panel closes without a share.
     */
    interface CloseListener extends ShareCallbacks {
        void onClose();
    }

    /**
     * Told which platform the user picked, before the share starts.
     */
    interface PlatformListener extends ShareCallbacks {
        void onPlatformClick(SharePlatform platform);
    }
}
