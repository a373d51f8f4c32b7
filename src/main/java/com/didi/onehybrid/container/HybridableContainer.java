package com.didi.onehybrid.container;

import android.app.Activity;

/**
 * What a bridge module sees of the page that created it.
 */
public interface HybridableContainer {

    Activity getActivity();

    FusionWebView getWebView();

    /**
     * The activity's handler, or null when the activity takes no UI requests.
     */
    UpdateUIHandler getUpdateUIHandler();
}
