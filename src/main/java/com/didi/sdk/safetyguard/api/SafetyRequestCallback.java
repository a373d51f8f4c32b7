package com.didi.sdk.safetyguard.api;

import android.graphics.drawable.Drawable;

/**
 * What the safety guard asks the app while it builds its requests and views.
 */
public interface SafetyRequestCallback {

    boolean getTelProtectionStatus(String bizId, String phone);

    boolean needDisplayRedPoint();

    Drawable getRedPointDrawable();
}
