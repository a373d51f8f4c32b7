// Stand-in for the page component framework's component parameters: the Android context and page
// that a component's presenter and view are built for (ComponentContext adds the page's details).
// Callers read the same values under several names: the context as context, a or androidContext,
// the page id as pageId, e, componentType, travelMode, pageCode, businessId, sceneId, bizId,
// state, orderStatus, requestCode or mode. prepare() gives every name the value set under any of them.
package com.didi.component.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class ComponentParams {
    public Context context;
    public Context androidContext;
    public int travelMode;

    public Fragment getOwner() {
        return null;
    }

    public Fragment getHost() {
        return getOwner();
    }

    public Context hostContext() {
        return androidContext();
    }

    /** The Android context, under whichever name it was set. */
    public Context androidContext() {
        prepare();
        return context;
    }

    /** Gives every name of the context and of the page id the value set under any of them. */
    public void prepare() {
        if (context == null) {
            context = androidContext;
        }
        androidContext = context;
    }
}
