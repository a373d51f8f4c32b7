/*
 * View contract for a travel entrance on the home screen. It covers visibility, loading, error,
 * empty and message states, and the approval, institution and taxi-power displays. It also covers
 * order and page navigation, event tracking and parameter updates. The openPage(Activity, String)
 * and openOrder(String, String) calls that OrderRouteHandler makes on its listener match
 * signatures declared here.
 */
package com.didi.es.biz.common.home.v3.dispatch;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.approval.model.BusinessTripTaxiPower;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TripInstitutionModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.Map;

public interface TravelEntranceView {

    void showEntrance(Context context);

    void hideEntrance();

    void refreshEntrance();

    void showFragment(Context context, FragmentManager fragmentManager);

    void showError();

    void hideLoading();

    void showApprovalPower(Context context, ApprovalPower approvalPower);

    void showInstitution(Context context, String tripApplyNo, InstitutionModel
            approvalInstitutionModel);

    String getCarType();

    int getUserType();

    void onRetry();

    void trackEvent(Map params);

    void showMessage(String errorMsg);

    void showEmpty();

    void openOrder(String orderId, String orderStage);

    void showTripInstitution(TripInstitutionModel eApprovalTripInfoModel);

    void scrollToTop();

    /**
     * OrderRouteHandler's matching call passes the tracker's current activity, which it does not
     * check for null.
     */
    void openPage(Activity activity, String orderId);

    void openApproval(Activity activity);

    EOrderInfoModel getOrderInfo();

    void notifyChanged();

    void updateParams(Map params);

    void showTaxiPower(BusinessTripTaxiPower businessTripTaxiPower, TripInstitutionModel tripInstitutionModel);

    void resetState();
}
