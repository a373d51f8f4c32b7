/*
 * Starts the travel order flow from a form model. start copies the model into the config manager,
 * then logs a page-created event with from_source 2. It then launches the order flow activity with
 * request code 10001 and a scene id in the bundle. A null model makes start do nothing.
 */
package com.didi.es.biz.travel.entry;

import android.app.Activity;
import android.os.Bundle;

import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.travel.entry.model.TravelFormModel;
import com.didi.es.data.ConfigManager;
import com.didi.es.data.FormStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 出差业务 Presenter
 */
public class TravelEntryPresenter {

    // 出差业务模型
    private final TravelFormModel model;

    public TravelEntryPresenter(TravelFormModel model) {
        this.model = model;
    }

    public void start(Activity activity) {
        if (null == model) {
            return;
        }

        syncModel();

        openOrderFlow(activity);
    }

    private void openOrderFlow(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("from_source", 2);
        EventTracker.trackEvent("es_address_page_created", params);

        Bundle bundle = new Bundle();
        // A scene id held by the form store wins; only when it is null is one built from the
        // model's sceneType.
        SceneId sceneId = resolveSceneId();
        bundle.putSerializable("sceneTypeId", sceneId);
        OrderFlowActivity.launch(activity, 10001, bundle);
    }

    private SceneId resolveSceneId() {
        SceneId sceneId = FormStore.getInstance().getSceneId();
        if (null != sceneId) {
            return sceneId;
        } else {
            return SceneId.from(model.sceneType);
        }
    }

    private void syncModel() {
        ConfigManager.getInstance().setConfig(model);
    }
}
