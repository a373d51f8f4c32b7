/*
 * Drives the confirm-stage upgrade card. Each car-type selection event copies the upgrade remind
 * from the current estimate in FormStore into a field and onto the view. performUpgrade later
 * turns that remind into a preset car type and a request to show the car-type list. The listener
 * is subscribed in onAdd and onPageResume and unsubscribed in onRemove and onPagePause.
 */
package com.didi.es.comp.upgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EUpgradeRemind;

public class UpgradeConfirmPresenter extends BaseUpgradePresenter {
    private EUpgradeRemind upgradeRemind;

    public UpgradeConfirmPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_cartype_select", cartypeSelectListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_cartype_select", cartypeSelectListener);
    }

    @Override
    public void performUpgrade() {
        // upgradeRemind is assigned only by cartypeSelectListener, so this relies on a selection
        // event having arrived first.
        int upgradeCarType = parseCarTypeCount(upgradeRemind.mUpgradeCarTypes);
        TraceLogger.log("UpgradeConfirmPresenter", "UpgradeBtnClick", upgradeCarType + "");
        // A non-positive id ends the click after it is logged, including the -1 returned for
        // unparsable input.
        if(upgradeCarType <= 0){
            return;
        }
        CarTypesListManager.setPresetCarId(upgradeCarType);
        BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_CARTYPES_ITEM);
    }

    /**
     * Returns the first comma-separated entry as an int: "7,9" gives 7 and "-2,5" gives -2. Empty
     * input, a blank first entry or a non-integer such as "7.5" all give -1.
     */
    public static int parseCarTypeCount(String upgradeCarTypes){
        if(!TextUtils.isEmpty(upgradeCarTypes)){
            String[] cartypes = upgradeCarTypes.split(",");
            if(cartypes != null && cartypes.length > 0 && !StringUtils2.isBlank(cartypes[0])){
                try{
                    return Integer.valueOf(cartypes[0]);
                } catch (Exception e){
                }
            }
        }
        return -1;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        subscribe("event_cartype_select", cartypeSelectListener);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        unsubscribe("event_cartype_select", cartypeSelectListener);
    }

    BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent> cartypeSelectListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EmptyEvent data) {
            // Nothing happens while the view is detached or no estimate exists, so the stored
            // remind keeps its previous value.
            if(mView == null || FormStore.getInstance().getEstimatePrice() == null){
                return;
            }
            upgradeRemind = FormStore.getInstance().getEstimatePrice().upgradeRemind;
            if(mView != null){
                mView.setData(upgradeRemind);
            }
        }
    };
}
