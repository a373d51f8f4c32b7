package com.didi.sdk.safetyguard.api;

/**
 * What the safety guard asks of the scene that shows it: route sharing, login, leaving the
 * dashboard.
 */
public interface SceneEventListener {

    void onRouteShareClickEvent(String json);

    void onLoginEvent();

    void onCancel();
}
