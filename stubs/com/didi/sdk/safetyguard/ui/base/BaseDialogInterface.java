// Stand-in for com.didi.sdk.safetyguard.ui.base.BaseDialogInterface, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.safetyguard.ui.base;

import com.didi.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.didi.sdk.safetyguard.net.BaseResponse;

/**
 * The contract between a safety dashboard and the presenter that loads it.
 */
public interface BaseDialogInterface {

    interface View {
        SafetyGuardViewParameters getSafetyGuardViewParameters();

        /**
         * Draws the reply, or the failure when it is null or not successful; isCache when it
         * comes from the cache.
         */
        void updateView(BaseResponse response, boolean isCache);
    }

    interface Presenter {
        /**
         * Loads the dashboard; param is what the dashboard was opened for (its source).
         */
        void getDashboardConfig(int param, OnResultCallback callback);

        void destroy();
    }

    /**
     * Gets the successful reply of a load, or null when it failed.
     */
    interface OnResultCallback {
        void onResult(BaseResponse response);
    }
}
