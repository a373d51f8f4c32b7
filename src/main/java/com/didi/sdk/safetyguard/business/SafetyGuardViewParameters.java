package com.didi.sdk.safetyguard.business;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SceneEventListener;

/**
 * What the shield hands the dashboard that it opens: the scene, the listeners, the risk level and
 * scene id, and who hears when the dashboard closes.
 */
public interface SafetyGuardViewParameters {

    ISceneParameters getParametersCallback();

    SceneEventListener getSceneEventListener();

    SafetyEventListener getSafetyEventListener();

    int getSafetyLevel();

    int getSceneId();

    OnDismissListener getOnDismissListener();

    /**
     * Told when the dashboard closes; needRefresh when the user went somewhere that may have
     * changed what the shield shows.
     */
    interface OnDismissListener {
        void onDismiss(boolean needRefresh);
    }
}
