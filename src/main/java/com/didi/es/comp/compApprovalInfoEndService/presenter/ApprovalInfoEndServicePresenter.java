/*
 * Fills the approval panel from the shared order store once, when the presenter is added, and
 * opens links in the in-app web activity.
 */
package com.didi.es.comp.compApprovalInfoEndService.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compApprovalInfoEndService.ApprovalInfoEndServiceContract;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class ApprovalInfoEndServicePresenter extends ApprovalInfoEndServiceContract.Presenter {

    public ApprovalInfoEndServicePresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        EOrderInfoModel eOrderInfoModel = OrderStore.getInstance().getOrderInfo();
        // The view is only given data when both the order and its approval info exist. Otherwise
        // setData is never called and the view keeps its initial, not-visible state.
        if (eOrderInfoModel != null && eOrderInfoModel.getApprovalInfo() != null) {
            view.setData(eOrderInfoModel.getApprovalInfo());
        }
    }

    @Override
    public void openUrl(String url){
        // The context is cast to Activity, so this throws ClassCastException unless the component
        // lives in an Activity.
        EsFusionWebActivity.launch((Activity) context, url, "");
    }
}
