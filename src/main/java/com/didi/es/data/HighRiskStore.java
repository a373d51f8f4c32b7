/*
 * Keeps one high-risk scene model in a single shared store, built lazily on the application
 * context; callers set the model, read it back, and clear it to null.
 */
package com.didi.es.data;

import android.content.Context;

import com.didi.es.car.model.EHighRiskSceneModel;
import com.didi.es.fw.mvp.ServiceConfigHolder;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

public class HighRiskStore extends ServiceConfigHolder {
    private static final String STORE_NAME = "HighRisk_store";
    private EHighRiskSceneModel sceneModel;

    private HighRiskStore(Context context, String name) {
        super(context, name);
    }

    public static HighRiskStore getVersion() {
        return HighRiskStore.HighRiskStoreHolder.INSTANCE;
    }

    private static final class HighRiskStoreHolder {
        /**
         * Final, so this singleton is never replaced; clearSceneModel or setSceneModel(null) are
         * the ways to drop its model.
         */
        private static final HighRiskStore INSTANCE = new HighRiskStore(ActivityTracker.getInstance().getApplication(), STORE_NAME);
    }

    public EHighRiskSceneModel getSceneModel() {
        return sceneModel;
    }

    public void setSceneModel(EHighRiskSceneModel model) {
        this.sceneModel = model;
    }

    public final void clearSceneModel() {
        this.sceneModel = null;
    }
}
