package com.didi.onehybrid;

import android.content.Context;

/**
 * The app's answers to the hybrid container's questions about a url. The defaults trust no url:
 * the app hands its own agent to FusionEngine.init.
 */
public class BusinessAgent {

    /**
     * Whether the page may get the app's public parameters, the token among them.
     */
    public boolean isWhiteUrl(Context context, String url) {
        return false;
    }

    /**
     * Whether the page's resources may be served from the offline bundles and the file cache.
     */
    public boolean shouldIntercept(Context context, String url) {
        return false;
    }

    /**
     * The name of the experiment that holds the resource filters; null for the default name.
     */
    public String getResFilterApolloName() {
        return null;
    }
}
