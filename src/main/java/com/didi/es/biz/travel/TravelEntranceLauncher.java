/*
 * Opens the order flow from a trip card and chooses the trip's service type from the card's type
 * code. It writes the card's trip, budget and routing data into the FormStore and DnlFormStore
 * singletons before starting OrderFlowActivity with request code 10001 from the current activity.
 * The Travel branch also passes scene, service type, tabs and requisition id in the launch Bundle.
 * The RecommendView branch passes its data only through the stores and sends an empty Bundle.
 */
package com.didi.es.biz.travel;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TripInstitutionModel;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.biz.ordercreator.ServiceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TravelEntranceLauncher {

    /**
     * 进入选地页
     * @param institutionModel  推荐卡片数据
     * @param type              卡片点击类型
     */
    public static void launch(TripInstitutionModel institutionModel, TravelEntranceType type) {

        // A null card returns before any store is touched.
        if (institutionModel == null) return;

        // Only the codes "1", "6" and "7" map to a service type, so "6" gives SendService; any
        // other code, or an empty one, leaves serviceType null.
        ServiceType serviceType = null;
        String tripType = institutionModel.type;
        if (!TextUtils.isEmpty(tripType)) {
            switch (tripType) {
                case "1":
                    serviceType = ServiceType.CityCar;
                    break;
                case "6":
                    serviceType = ServiceType.SendService;
                    break;
                case "7":
                    serviceType = ServiceType.PickupService;
                    break;
            }
        }

        FormStore.getInstance().setTipMessage(institutionModel.requisitionId);

        // 只要有行程就保存
        FormStore.getInstance().setTripInstitution(institutionModel);

        // The budget note and the carpool flag are set only when the card has a budget id or name;
        // otherwise whatever the store already holds is left unchanged.
        if (!TextUtils.isEmpty(institutionModel.budgetId) || !TextUtils.isEmpty(institutionModel.budgetName)) {
            BudgetNoteModel note = new BudgetNoteModel();
            note.budgetCenterName = institutionModel.budgetName;
            note.budgetCenterId = institutionModel.budgetId;
            FormStore.getInstance().setBudgetNoteModel(note);

            FormStore.getInstance().setKeepCarpoolFlag(true);
        }

        Bundle bundle = new Bundle();
        // Switching on a null type throws NullPointerException, after the store writes above have
        // already happened.
        switch (type) {
            case Travel:
                Map<String, Object> map = new HashMap<>();// 地址页创建埋点来源
                map.put("from_source", 5);
                EventTracker.trackEvent("es_address_page_created", map);
                bundle.putSerializable("sceneTypeId", SceneId.TRAVEL);
                // serviceType may be null here when the card's type code was not mapped.
                bundle.putSerializable("key_service_type", serviceType);
                if (institutionModel.callCarTabs != null && institutionModel.callCarTabs.size() > 0) {
                    // Copies into an ArrayList because putParcelableArrayList accepts only that
                    // type; an empty or null tab list is left out of the Bundle.
                    bundle.putParcelableArrayList("key_service_station_config", new ArrayList<>(institutionModel.callCarTabs));
                }
                bundle.putString("requisition_id", institutionModel.requisitionId);
                break;
            case RecommendView:
                if (!TextUtils.isEmpty(institutionModel.institutionId)) {
                    InstitutionModel institution = new InstitutionModel();
                    institution.setPopupKey(institutionModel.popupKey);
                    institution.institutionDetailName = institutionModel.institutionName;
                    institution.institutionDetailUrl = institutionModel.institutionDetailUrl;
                    institution.setInstitutionId(institutionModel.institutionId);
                    institution.setInstitutionSource(institutionModel.institutionSource);
                    institution.setUseCarConfig(institutionModel.useCarConfig);
                    DnlFormStore.getInstance().setInstitution(institution);
                }

                // A null serviceType leaves the last service type in the store unchanged.
                if (serviceType != null) {
                    FormStore.getInstance().setLastServiceType(serviceType);
                }
                DnlFormStore.getInstance().setRouteId(String.valueOf(institutionModel.defaultTabId));
                DnlFormStore.getInstance().setRouteName(String.valueOf(institutionModel.defaultSubTabId));

                DnlFormStore.getInstance().setExtraTag(institutionModel.ctxKey);
                break;
            default:
                break;
        }
        // Runs for both entrance types before the activity starts, so the order flow can read the
        // scene tag.
        DnlFormStore.getInstance().setSceneTag(institutionModel.recommendSceneId);
        OrderFlowActivity.start(ActivityTracker.getInstance().getCurrentActivity(), 10001, bundle);
    }

}
