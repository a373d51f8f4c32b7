/*
 * Chooses a presenter for a wake scene, enters it and returns it. A null scene or an empty
 * sessionId is rejected with a log message and null. Otherwise the scene's change-route,
 * modify-destination and navi-yaw checks are tried in that order, and the matching presenter has
 * onEnter called on it. Data specific to a scene travels in the WakeSceneArgs subclasses, which
 * carry a bundle and, in two of them, a voice prompt.
 */
package com.didi.map.sdk.assistant.business.wakescene;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.log.Logger2;
import com.didi.map.sdk.assistant.business.VoicePlayItem;
import com.didi.map.sdk.assistant.business.WakeScenePresenter;
import com.didi.map.sdk.assistant.ui.AssistantView;
import com.didi.map.sdk.assistant.ui.WakeScene;

/**
 * 分发不同的发波场景交互
 */

public class WakeSceneDispatcher {
    private static final String TAG = "WakeSceneDispatcher";
    public static WakeScenePresenter dispatch(Context context, String sessionId, WakeScene wakeScene, WakeSceneArgs wakeSceneArgs, AssistantView view) {
        if (wakeScene == null) {
            Logger2.getInstance().log(TAG, "enter failed for wakeScene is null");
            return null;
        }

        // The log message names a page, but the value checked is sessionId.
        if (TextUtils.isEmpty(sessionId)) {
            Logger2.getInstance().log(TAG, "enter failed for pageName is null");
            return null;
        }

        WakeScenePresenter scenePresenter = null;

        // The first check that matches decides, so a scene that passes several checks gets the
        // earliest presenter in this order.
        if (wakeScene.isChangeRouteWakeScene()) {
            scenePresenter = new ChangeRouteWakeScenePresenter();
        } else if (wakeScene.isModifyDestWakeScene()) {
            scenePresenter = new ModifyDestWakeScenePresenter();
        } else if (wakeScene.isNaviYawWakeScene()) { //在导航过程中的偏航情况
            scenePresenter = new NaviYawWakeScenePresenter();
        }
        // A scene that matches no check returns null without onEnter, the same result as invalid
        // input.
        if (scenePresenter != null) {
            scenePresenter.onEnter(context, sessionId, wakeScene, wakeSceneArgs, view);
        }

        return scenePresenter;
    }

    /**
     * The bundle is optional. NaviYawWakeScenePresenter reads an int "yawType" from it.
     */
    public static class WakeSceneArgs {
        public Bundle bundle;
    }

    /**
     * The prompt is played before the welcome sound, with the scene's contents appended to its
     * text.
     */
    public static class ChangeRouteArgs extends WakeSceneArgs {
        public VoicePlayItem voiceItem;
    }

    /**
     * The prompt is played with a text chosen by yaw type appended to it.
     */
    public static class NaviYawArgs extends WakeSceneArgs {
        public VoicePlayItem voiceItem;
    }
}
