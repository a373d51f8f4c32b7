/*
 * Presenter that shows or hides the reimbursement view from the scene held in FormStore and from
 * the selected car type. In onAdd it subscribes its listeners, then applies the scene rule once,
 * which also caches sceneId. Each car type selection then re-checks the cached scene together with
 * the car type's require level. Unsubscription in onRemove mirrors the three subscriptions.
 */
package com.didi.es.comp.reimbursement.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.comp.reimbursement.view.ReimbursementView2;
import com.didi.es.data.FormStore;

public class SceneReimbursementPresenter extends IPresenter<ReimbursementView2> {


    /**
     * Cached by applySceneRule and only read later by isCarTypeAllowed, so it keeps the scene seen
     * at add time.
     */
    private SceneId sceneId;

    public SceneReimbursementPresenter(ComponentContext context) {
        super(context);

    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        subscribe("event_any_car_selected", anyCarSelectedListener);
        subscribe("event_on_rule_reimbursement_state_changed", reimbursementStateListener);
        subscribe("event_cartype_select", cartypeSelectListener);
        // The scene rule only ever hides the view; showing waits for a car type selection event.
        applySceneRule(); // 根据场景显示
    }

    private void applySceneRule() {
        sceneId = FormStore.getInstance().getSceneId();

        if (sceneId == null) {
            // A missing scene is treated as OVERTIME, which is not one of the two scenes that hide
            // the view.
            sceneId = SceneId.OVERTIME;
        }


        if (SceneId.PERSONAGE_CAR.equals(sceneId) || SceneId.BUSINESS_CAR.equals(sceneId)) {
            mView.hideView();
        }

    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_any_car_selected", anyCarSelectedListener);
        unsubscribe("event_cartype_select", cartypeSelectListener);
        unsubscribe("event_on_rule_reimbursement_state_changed", reimbursementStateListener);
    }


    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> cartypeSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {

        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            if (isCarTypeAllowed()) {
                mView.showView();
            } else {
                mView.hideView();
            }
        }
    };
    BaseEventPublisher.OnEventListener<Boolean> anyCarSelectedListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean b) {
        }
    };

    BaseEventPublisher.OnEventListener<Boolean> reimbursementStateListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean state) {
            // Hides when reimbursement turns off; a true state does nothing, and a null Boolean
            // would throw on unboxing.
            if (!state) mView.hideView();
        }
    };

    private boolean isCarTypeAllowed() {
        CarTypeInfo carTypeInfo = FormStore.getInstance().getSelectedCarType();

        // With no selected car type the view stays hidden.
        if (carTypeInfo == null) {
            return false;
        }
        // In the two car scenes the view shows only for require level 2300, or for 600 when
        // carpool is both enabled and available; e.g. level "600" with carpool disabled returns
        // false.
        if (SceneId.PERSONAGE_CAR.equals(sceneId) || SceneId.BUSINESS_CAR.equals(sceneId)) {
            if (carTypeInfo.getRequireLevel().equals(String.valueOf(2300))) {
                return true;
            }
            // getRequireLevel must not return null, or the equals call throws.
            return carTypeInfo.getRequireLevel().equals(String.valueOf(600)) && FormStore.getInstance().isCarpoolEnabled() && CarpoolHelper.isAvailable();
        }
        // In every other scene, all levels are allowed except 1100 and 2000; e.g. "600" returns
        // true here.
        return !carTypeInfo.getRequireLevel().equals(String.valueOf(1100)) && !carTypeInfo.getRequireLevel().equals(String.valueOf(2000));
    }

}
