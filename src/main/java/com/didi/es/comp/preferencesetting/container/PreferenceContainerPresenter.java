/*
 * Controls whether the preference container is visible by listening to two events while the
 * component is attached. A car-type selection shows the container for special car levels and hides
 * it for any other level. A reimbursement change to invalid hides it, and a change to valid leaves
 * its visibility as it is. The listeners are registered in onAdd and removed in onRemove, so the
 * view only reacts between those two calls.
 */
package com.didi.es.comp.preferencesetting.container;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.biz.ordercreator.CarTypeChecker;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.log.AppLogger;

/**
 * 偏好设置容器
 *
 */

public class PreferenceContainerPresenter extends IPresenter<PreferenceContainerView> {

    public PreferenceContainerPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    /**
     * Reads the selection from FormStore instead of the event payload; when no car type is
     * selected, the current visibility is kept.
     */
    private final BaseEventPublisher.OnEventListener cartypeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent o) {
            CarTypeInfo carType = FormStore.getInstance().getSelectedCarType();
            if (carType != null) {
                AppLogger.debug("PreferenceContainerPresenter", "car type: " + carType.getCarTypeId());
                if (CarTypeChecker.isSpecialCarLevel(carType.getCarTypeId())) {
                    mView.show();
                } else {
                    mView.hide();
                }
            }
        }
    };

    BaseEventPublisher.OnEventListener<Boolean> reimbursementListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean isValid) {
            // The Boolean is unboxed here, so the publisher has to send a non-null value.
            if (!isValid) {
                mView.hide();
            }
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_cartype_select", cartypeListener);
        subscribe("event_on_rule_reimbursement_state_changed", reimbursementListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_cartype_select", cartypeListener);
        unsubscribe("event_on_rule_reimbursement_state_changed", reimbursementListener);
    }
}
