/*
 * Base listener whose callbacks all do nothing and whose getters all return null, so a subclass
 * overrides only what it needs, as VoiceOrangeManager does for page name, activation, dismissal
 * and wakeup.
 */
package com.didi.map.sdk.assistant.orange.voice2;

import com.didi.map.sdk.assistant.WakeupCallback;
import com.didi.map.sdk.assistant.business.AssistantListener;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public abstract class VoiceCallbackAdapter implements AssistantListener {
    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onVoiceCancelled() {

    }

    @Override
    public void onVoiceActivated(boolean isVisible) {

    }

    @Override
    public void onVoiceDismissed(boolean isVisible) {

    }

    @Override
    public void onWakeup(boolean isTriggered, WakeupCallback callback) {

    }

    /**
     * Callers get null POI, location, city, phone and order unless a subclass supplies them.
     */
    @Override
    public RpcPoiBaseInfo getStartPoi() {
        return null;
    }

    @Override
    public Latlng getCurrentLatLng() {
        return null;
    }

    @Override
    public String getCityId() {
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getOrderId() {
        return null;
    }
}
