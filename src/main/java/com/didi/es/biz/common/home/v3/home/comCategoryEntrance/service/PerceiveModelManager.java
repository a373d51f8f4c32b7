/*
 * Process-wide singleton that sends the perceive request at most once and holds a model stored by
 * its caller. The presenter writes the cache through setCachedModel; the manager itself never
 * fills it.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

public class PerceiveModelManager {

    public void setCachedModel(EPerceiveModel cachedModel) {
        this.cachedModel = cachedModel;
    }

    public EPerceiveModel getCachedModel() {
        return cachedModel;
    }

    private PerceiveModelManager() {
    }

    private static volatile PerceiveModelManager instance;

    public static PerceiveModelManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the locked second check stops two threads from both creating one.
        if (instance == null) {
            synchronized (PerceiveModelManager.class) {
                if (instance == null) {
                    instance = new PerceiveModelManager();
                }
            }
        }
        return instance;
    }

    boolean requested = false;
    /**
     * Stays null until a caller stores a model.
     */
    private EPerceiveModel cachedModel = null;

    // The request is sent only on the first call.
    public void requestPerceive(HttpCallback2<EPerceiveModel> callback) {
        if (!requested) {
            PerceiveService perceiveService = new PerceiveRpcService(ActivityTracker.getInstance().getApplication());
            perceiveService.requestPerceive(callback);
        }
        // Set after the first attempt whatever its outcome, so a failed request is never resent.
        // Later callers' callbacks are never invoked.
        requested = true;
    }
}
