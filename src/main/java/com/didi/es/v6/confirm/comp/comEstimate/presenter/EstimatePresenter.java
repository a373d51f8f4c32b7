/*
 * Concrete estimate presenter that starts an estimate each time it is added and, besides the base
 * events, listens for event_update_expected_info. Each such update copies etp_str into the
 * etaLabel of the matching rows of the last response, updates those rows, then refreshes the list
 * and layout once. A back press first returns the view from status 2 to status 0 before leaving
 * the page. On removal it also clears the price-hidden flag in FormStore.
 */
package com.didi.es.v6.confirm.comp.comEstimate.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2.CarLogger;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.protobuf.AnycarEtpEtdInfo;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.trace.TraceLogger;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;

import java.util.Map;

public class EstimatePresenter extends AbsEstimatePresenter {
    /**
     * Returns early on an empty anycar_info and does nothing without a non-empty last response;
     * each info updates at most the first matching row, so two infos that match two rows give two
     * updateItem calls and one refresh of list and layout.
     */
    private BaseEventPublisher.OnEventListener<GulfstreamPassengerDriverLocReq> expectedInfoListener = new BaseEventPublisher.OnEventListener<GulfstreamPassengerDriverLocReq>() {
        @Override
        public void onEvent(String key, GulfstreamPassengerDriverLocReq gulfstreamPassengerDriverLocReq) {
            if (TextUtils.equals("event_update_expected_info", key)) {
                if (CollectionUtil.isEmpty(gulfstreamPassengerDriverLocReq.anycar_info)) {
                    return;
                }
                if (EstimatePresenter.this.estimateResponse != null && !CollectionUtil.isEmpty(EstimatePresenter.this.estimateResponse.estimateList)) {
                    for (AnycarEtpEtdInfo anycarEtpEtdInfo : gulfstreamPassengerDriverLocReq.anycar_info) {
                        for (EstimateItemData estimateItemData : EstimatePresenter.this.estimateResponse.estimateList) {
                            if (EstimatePresenter.this.matchesEstimate(anycarEtpEtdInfo, estimateItemData)) {
                                estimateItemData.etaLabel = anycarEtpEtdInfo.etp_str;
                                EstimatePresenter.this.view.updateItem(estimateItemData);
                                break;
                            }
                        }
                    }
                    EstimatePresenter.this.view.refreshList();
                    EstimatePresenter.this.view.refreshLayout();
                }
            }
        }
    };

    public EstimatePresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        TraceLogger.log("EstimatePresenter", "onAdd", "add begin Estimate");
        // An estimate starts on every add, through the address and ban checks; onReturn starts
        // none.
        this.estimateWhenLocated();
    }

    @Override
    protected void registerEventListeners() {
        super.registerEventListeners();
        // This subscription follows the base register and unregister calls, so unlike the base bus
        // events it is dropped on leave and restored on return.
        this.subscribe("event_update_expected_info", this.expectedInfoListener);
    }

    @Override
    protected void unregisterEventListeners() {
        super.unregisterEventListeners();
        this.unsubscribe("event_update_expected_info", this.expectedInfoListener);
    }

    private boolean matchesEstimate(AnycarEtpEtdInfo anycarEtpEtdInfo, EstimateItemData estimateItemData) {
        // A row matches only when all four ids agree: publicBusinessId with product_id,
        // requireLevel with car_level, comboType with combo_type and levelType with level_type.
        return estimateItemData != null && anycarEtpEtdInfo != null && estimateItemData.publicBusinessId == anycarEtpEtdInfo.product_id.intValue() && estimateItemData.requireLevel == anycarEtpEtdInfo.car_level.intValue() && estimateItemData.comboType == anycarEtpEtdInfo.combo_type.intValue() && estimateItemData.levelType == anycarEtpEtdInfo.level_type.intValue();
    }

    @Override
    public void onItemViewPosition(Map<Integer, int[]> map) {
        CarLogger.Remote.logInfo("EstimatePresenter onGetItemViewPosition");
    }

    @Override
    public void onViewReset() {
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        this.resetState();
        // Clears the price-hidden flag so the shared form does not keep it after this presenter is
        // gone.
        FormStore.getInstance().setPriceHidden(false);
        CarLogger.Remote.logInfo("address-bug:EstimatePresenter onRemove");
    }

    @Override
    public void onBackPressed() {
        // Status 2 is reset to 0 and uses up the back press; otherwise the page goes back and the
        // base back handling runs with TopLeft.
        if (this.view.getCurrentStatus() == 2) {
            this.view.setCurrentStatus(0);
        } else if (!this.interceptBack()) {
            goBack();
            this.handleBackPressed(IPresenter.BackType.TopLeft);
        }
    }

    @Override
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            EsFusionWebActivity.launch((Activity) this.context, url, "");
        }
    }

    @Override
    protected void startEstimate(boolean onlyPart) {
        super.startEstimate(onlyPart);
        this.resetState();
    }

    private void beforeBack() {
    }

    private void resetState() {
    }

    private boolean interceptBack() {
        this.resetState();
        return false;
    }

    @Override
    protected boolean handleBackPressed(IPresenter.BackType backType) {
        // Same status 2 check as onBackPressed, returning true to report the press as handled;
        // other states fall through to the base handling.
        if (this.view.getCurrentStatus() == 2) {
            this.view.setCurrentStatus(0);
            return true;
        }
        this.beforeBack();
        return super.handleBackPressed(backType);
    }
}
