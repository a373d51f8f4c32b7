package com.didi.es.comp.compSafetyConvoy.callback;

import android.support.v4.app.FragmentManager;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.sdk.safety.SafetyJumper;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;

/**
 * The safety shield's events on the home cards and the order pages: 行程分享 opens the trip share
 * page. The pages are shown only to a signed-in user, so there is no sign-in to start.
 */
public class SafetySceneEventListener extends SceneRichEventListener {

    private final FragmentManager fragmentManager;

    public SafetySceneEventListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onRouteShareClickEvent(String json) {
        SafetyJumper.jumpToShareTravel(ActivityTracker.getInstance().getCurrentActivity());
    }

    @Override
    public void onLoginEvent() {
    }

    @Override
    public void onCancel() {
    }
}
