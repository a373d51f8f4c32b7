package com.didi.sdk.safetyguard.ui.view;

import android.view.View;

/**
 * The shield icon of the safety guard's entry view, recoloured for the trip's safety state.
 */
public abstract class BaseShieldViewIcon {

    /**
     * @param root  the entry view holding the icon
     * @param color the state's colour, as "#RRGGBB"
     */
    public abstract void updateShieldIcon(View root, String color);
}
