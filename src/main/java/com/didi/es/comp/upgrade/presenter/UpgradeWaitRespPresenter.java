/*
 * Drives the waiting-stage upgrade card. From onAdd until onRemove it listens for the
 * order-upgrade event, keeps the latest WaitResRecommendMessage and shows it on the view.
 * performUpgrade publishes "event_on_upgrade" and logs the base and upgrade car types, and it does
 * nothing until a message carrying an upgradeRemind has been stored.
 */
package com.didi.es.comp.upgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.WaitResRecommendMessage;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class UpgradeWaitRespPresenter extends BaseUpgradePresenter {
    private WaitResRecommendMessage recommendMessage;

    public UpgradeWaitRespPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_on_order_upgrade_receive", recommendListener);
    }

    @Override
    public void performUpgrade() {
        if(recommendMessage == null || recommendMessage.upgradeRemind == null){
            return;
        }
        publish("event_on_upgrade");
        TraceLogger.log("UpgradeWaitRespPresenter", "UpgradeBtnClick", "baseCarType:" + recommendMessage.upgradeRemind.mBaseCarType + "" + recommendMessage.upgradeRemind.mUpgradeCarTypes);
    }

    /**
     * Same parsing as UpgradeConfirmPresenter.parseCarTypeCount: the first comma-separated entry
     * as an int, or -1 for empty, blank or non-integer input.
     */
    private int parseCarTypeCount(String upgradeCarTypes){
        if(!TextUtils.isEmpty(upgradeCarTypes)){
            String[] cartypes = upgradeCarTypes.split(",");
            if(cartypes.length > 0 && !StringUtils2.isBlank(cartypes[0])){
                try{
                    return Integer.valueOf(cartypes[0]);
                } catch (Exception e){
                }
            }
        }
        return -1;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_upgrade_receive", recommendListener);
    }

    BaseEventPublisher.EventListener<WaitResRecommendMessage> recommendListener = new BaseEventPublisher.EventListener<WaitResRecommendMessage>() {
        @Override
        public void onEvent(String key, WaitResRecommendMessage data) {
            // A message that arrives while no view is attached is dropped, and the previously
            // stored one stays in place.
            if(mView != null){
                recommendMessage = data;
                mView.setData(recommendMessage);
            }
        }
    };

}
