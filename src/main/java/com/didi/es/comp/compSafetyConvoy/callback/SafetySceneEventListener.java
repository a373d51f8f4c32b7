package com.didi.es.comp.compSafetyConvoy.callback;

import android.support.v4.app.FragmentManager;

import com.didi.sdk.safetyguard.api.SceneRichEventListener;

/**
 * The safety shield's events on the home cards. The home page is shown only to a signed-in user
 * and has no trip, so there is no route to share and no sign-in to start.
 */
public class SafetySceneEventListener extends SceneRichEventListener {

    private final FragmentManager fragmentManager;

    public SafetySceneEventListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onRouteShareClickEvent(String json) {
    }

    @Override
    public void onLoginEvent() {
    }

    @Override
    public void onCancel() {
    }
}
