package com.didi.es.usecar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.approval.model.BusinessTripTaxiPower;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.dispatch.TravelEntranceView;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TripInstitutionModel;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.recovery.data.OrderRecoveryRepository;
import com.didi.es.biz.travel.TravelEntranceLauncher;
import com.didi.es.biz.travel.TravelEntranceType;
import com.didi.es.biz.travel.entry.TravelEntryPresenter;
import com.didi.es.biz.travel.entry.model.TravelFormModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.daijia.DaijiaUrls;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.Map;

/**
 * The car module's travel entrance, registered with the router as the TravelEntranceView "useCar":
 * opens orders (the order-flow page of the order's status), designated-driver orders (their web
 * page) and the order form for an approval or trip, and holds the order in service in OrderStore.
 */
public class UseCarService implements TravelEntranceView {

    public static final class Holder {
        private static final UseCarService INSTANCE = new UseCarService();

        public static UseCarService getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public void showEntrance(Context context) {
    }

    @Override
    public void hideEntrance() {
    }

    /** Reloads the home page's entrances and cards. */
    @Override
    public void refreshEntrance() {
        HomeCardManager.getInstance().loadHomeData();
    }

    @Override
    public void showFragment(Context context, FragmentManager fragmentManager) {
    }

    @Override
    public void showError() {
    }

    @Override
    public void hideLoading() {
    }

    /** The order form of the approval's business scene, with the approval's rule (its period, places and tabs) as the form's config. */
    @Override
    public void showApprovalPower(Context context, ApprovalPower approvalPower) {
        TravelFormModel model = new TravelFormModel();
        model.fromPower(approvalPower);
        FormStore.getInstance().setSceneId(SceneId.BUSINESS);
        new TravelEntryPresenter(model).start((Activity) context);
    }

    @Override
    public void showInstitution(Context context, String tripApplyNo, InstitutionModel approvalInstitutionModel) {
    }

    @Override
    public String getCarType() {
        return null;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void trackEvent(Map params) {
    }

    @Override
    public void showMessage(String errorMsg) {
    }

    @Override
    public void showEmpty() {
    }

    /**
     * Fetches the order, keeps it as the order in service and opens the order-flow page of its
     * status; the stage only says where the order was opened from.
     */
    @Override
    public void openOrder(final String orderId, String orderStage) {
        new OrderRecoveryRepository().requestOrderInfo(orderId, new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel model) {
                if (model == null || model.getOrderDetail() == null) {
                    return;
                }
                OrderStore.getInstance().reset();
                OrderStore.getInstance().setOrderInfo(model);
                OrderStore.getInstance().setOrderId(orderId);
                Bundle bundle = new Bundle();
                bundle.putString("oid", orderId);
                OrderFlowActivity.launch(ActivityTracker.getInstance().getCurrentActivity(), pageOf(model.getStatus()), bundle);
            }
        });
    }

    /** The page of a status, as the recovery opens it: waiting 10055, finished 1015, booked 1006 (10055), else 1010. */
    private static int pageOf(int status) {
        switch (status) {
            case 0:
            case 1:
                return CarPreferences.getInstance3().getNoticeCode();
            case 2:
            case 6:
            case 7:
            case 8:
            case 16:
            case 18:
                return 1015;
            case 22:
            case 23:
                return CarPreferences.getInstance3().isSpecialStatus() ? 10055 : 1006;
            default:
                return 1010;
        }
    }

    @Override
    public void showTripInstitution(TripInstitutionModel eApprovalTripInfoModel) {
        TravelEntranceLauncher.launch(eApprovalTripInfoModel, TravelEntranceType.RecommendView);
    }

    @Override
    public void scrollToTop() {
    }

    /** A designated-driver order's page. */
    @Override
    public void openPage(Activity activity, String orderId) {
        DaijiaUrls.jumpToDaijiaDetailPage(activity, orderId);
    }

    @Override
    public void openApproval(Activity activity) {
    }

    @Override
    public EOrderInfoModel getOrderInfo() {
        return OrderStore.getInstance().getOrderInfo();
    }

    @Override
    public void notifyChanged() {
    }

    @Override
    public void updateParams(Map params) {
    }

    /** The trip card's taxi power opens the order form of its trip. */
    @Override
    public void showTaxiPower(BusinessTripTaxiPower businessTripTaxiPower, TripInstitutionModel tripInstitutionModel) {
        TravelEntranceLauncher.launch(tripInstitutionModel, TravelEntranceType.Travel);
    }

    /** Drops the order in service. */
    @Override
    public void resetState() {
        OrderStore.getInstance().reset();
    }

    public void clear() {
        resetState();
    }
}
