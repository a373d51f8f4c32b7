/*
 * Keeps the walk-guide tip in step with form state. On add it subscribes to three bus events and
 * draws once, and on remove it drops the same listeners. Car-type and station-ready events rerun
 * updateWalkTip, which reads FormStore and then either hides the view or passes the station name
 * to showTip. The combo-show event only hides the view.
 */
package com.didi.es.comp.compCarpoolWalkGuide.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.compCarpoolWalkGuide.CarpoolWalkGuideContract;
import com.didi.es.data.FormStore;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;

public class CarpoolWalkGuidePresenter extends CarpoolWalkGuideContract.Presenter {

    public CarpoolWalkGuidePresenter(final ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(final Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_cartype_select", cartTypeSelectListener);
        subscribe("event_on_from_carpool_current_stataion_ready", stationReadyListener);
        subscribe("event_on_estimate_express_combo_show", comboShowListener);
        // Draws once at add time, so the tip reflects the current form before any event arrives.
        updateWalkTip();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // The listeners are fields, so the exact instances subscribed in onAdd are the ones
        // removed here.
        unsubscribe("event_cartype_select", cartTypeSelectListener);
        unsubscribe("event_on_from_carpool_current_stataion_ready", stationReadyListener);
        unsubscribe("event_on_estimate_express_combo_show", comboShowListener);
    }

    /**
     * 出发点确定时
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> stationReadyListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event o) {
            updateWalkTip();
        }
    };

    /**
     * 品类变化时
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> cartTypeSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event o) {
            updateWalkTip();
        }
    };

    /**
     * 快车组合预估展示时隐藏
     */
    BaseEventPublisher.OnEventListener<Boolean> comboShowListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean isShow) {
            // Hides regardless of the Boolean payload; the tip only comes back on a later car-type
            // or station-ready event.
            view.hide();
        }
    };

    /**
     * Checks run in order: a non-combo estimate hides the view, a visible estimate hides it, and a
     * missing station leaves it as it was.
     */
    private void updateWalkTip() {
        if (!CommonUtil2.isComboEstimate()) {
            view.hide();
            return;
        }

        if (FormStore.getInstance().isEstimateVisible()) {
            view.hide();
            return;
        }
        ECarpoolStationInfo startInfo = FormStore.getInstance().getCarpoolStationInfo();
        if (startInfo == null) {
            return;
        }
        // An empty station name still ends up hidden, because showTip hides on empty text.
        view.showTip(startInfo.getName());

    }
}
