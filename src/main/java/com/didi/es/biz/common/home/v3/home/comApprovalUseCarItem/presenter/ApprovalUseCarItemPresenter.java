/*
 * Drives the approval card, which starts hidden when added. Once an ApprovalPowerWrapper is bound,
 * the card is shown and filled, and its height is reported to the SkinBackState singleton. A tap
 * on the view's button reaches onItemClick, which sends a tracking event. It then either opens the
 * requisition URL through the custom URI handler or, for a business scene without a URL, hands the
 * record to OrderDataManager's listener. The only state is the bound wrapper, which each
 * successful bind replaces.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.dispatch.TravelEntranceView;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.ApprovalUseCarItemContract;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.model.ApprovalPowerWrapper;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class ApprovalUseCarItemPresenter extends ApprovalUseCarItemContract.Presenter {

    /**
     * The last wrapper bound; it is null until bindModel receives one, and onItemClick checks for
     * that before acting.
     */
    ApprovalPowerWrapper approvalModel;

    public ApprovalUseCarItemPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Hidden until data arrives; GONE means the empty card takes no layout space.
        mView.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    /**
     * Cards that do not match are ignored and leave the current model and visibility unchanged;
     * bindView runs last, after the view is visible and filled with the new text.
     */
    public void bindModel(HomeCard model) {
        if (model instanceof ApprovalPowerWrapper) {
            approvalModel = (ApprovalPowerWrapper) model;
            mView.getView().setVisibility(View.VISIBLE);
            mView.bindModel(model);
            bindView();
        }
    }

    @Override
    public void bindView() {
        SkinBackState.getInstance().measureHeight(mView.getView(), approvalModel);
    }

    @Override
    public void onItemClick() {
        if (approvalModel == null || approvalModel.power == null) {//表示没有数据
            return;
        }
        ApprovalPower powerModel = approvalModel.power;
        // A current activity is needed to launch from; without one the click does nothing, not
        // even tracking.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (powerModel != null && activity != null) {
            //打点
            trackClick();
            // A non-empty requisition URL takes precedence over the business-scene path; if
            // neither applies, only the tracking event is sent.
            if (!StringUtils2.isEmpty(powerModel.requisitionUrl)) {
                CustomUriUtil.handleCustomUri(activity, powerModel.requisitionUrl);//处理跳转
            } else if (powerModel.isBusinessScene()) {//业务场景
                TravelEntranceView entranceView = OrderDataManager.getInstance().getListener();
                // With no listener set, the business-scene click is dropped after tracking.
                if (entranceView != null) {
                    entranceView.showApprovalPower(activity, powerModel);
                }
            }
        }
    }


    /**
     * Reads the requisition id from the bound wrapper, so it needs a model with a non-null power;
     * onItemClick ensures this before calling it.
     */
    public void trackClick() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("requisition_id", approvalModel.getRequisitionId());
        EventTracker.track("es_esapp_home_applycar_card_button_ck", paramMap);
    }
}
