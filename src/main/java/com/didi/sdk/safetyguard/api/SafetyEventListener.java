package com.didi.sdk.safetyguard.api;

import android.content.Context;

/**
 * What the app does for the safety guard's buttons: settings, the emergency call, contacts and
 * web pages.
 */
public interface SafetyEventListener {

    void onSafetySettingClickEvent();

    void onEmergencyClickEvent(String num);

    void onContactClickEvent();

    void onOpenWebView(String title, String url, int productId);

    void onOpenEmergencyContactList(Context context);
}
