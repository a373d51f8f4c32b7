package com.didi.sdk.psgroutechooser.callbacks;

import android.content.Context;

import java.io.Serializable;

/**
 * The host's push channel, which the route chooser sends its route choice over; handed to the
 * chooser page in its intent.
 */
public interface IPushAbilityProvider extends Serializable {
    boolean isPushConnected();

    void doPush(Context context, byte[] data);
}
