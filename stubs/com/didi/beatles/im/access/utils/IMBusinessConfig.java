// Stand-in for com.didi.beatles.im.access.utils.IMBusinessConfig, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.access.utils;

/**
 * The IM settings of one business.
 */
public class IMBusinessConfig {

    private final int mSourceId;
    private boolean mIsFloatShowQuickButton = true;

    public IMBusinessConfig(int sourceId) {
        mSourceId = sourceId;
    }

    public void setIsFloatShowQuickButton(boolean show) {
        mIsFloatShowQuickButton = show;
    }
}
