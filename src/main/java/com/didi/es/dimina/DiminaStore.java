/*
 * Holds the icon, title and subtitle for the mini-app loading screen in a lazily created
 * singleton. EsDiminaContainerActivity fills these from the launch config before creation, and
 * EsDMLaunchView reads them when it builds its view. Because the values live in a singleton, they
 * persist between launches until clear runs.
 */
package com.didi.es.dimina;

import android.content.Context;

import com.didi.es.fw.mvp.ServiceConfigHolder;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

public class DiminaStore extends ServiceConfigHolder {

    private static final String STORE_NAME = "dimina_store";

    private String loadingIcon;
    private String loadingTitle;
    private String loadingSubTitle;

    private DiminaStore(Context context, String name) {
        super(context, name);
    }

    public static DiminaStore getInstance() {
        return DiminaStoreHolder.INSTANCE;
    }

    public String getLoadingIcon() {
        return loadingIcon;
    }

    public void setLoadingIcon(String loadingIcon) {
        this.loadingIcon = loadingIcon;
    }

    public String getLoadingTitle() {
        return loadingTitle;
    }

    public void setLoadingTitle(String loadingTitle) {
        this.loadingTitle = loadingTitle;
    }

    public String getLoadingSubTitle() {
        return loadingSubTitle;
    }

    public void setLoadingSubTitle(String loadingSubTitle) {
        this.loadingSubTitle = loadingSubTitle;
    }

    /**
     * Called when the activity starts without a config extra and on the back key, so an earlier
     * launch's texts are not shown again.
     */
    public final void clear() {
        this.loadingIcon = null;
        this.loadingTitle = null;
        this.loadingSubTitle = null;
    }

    private static final class DiminaStoreHolder {
        /**
         * Created on first use with the application from ActivityTracker, which must be available
         * by then.
         */
        private static final DiminaStore INSTANCE = new DiminaStore(ActivityTracker.getInstance().getApplication(), STORE_NAME);
    }
}
