package com.didi.es.biz.common.home.v3.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.drouter.api.DRouter;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;

import java.util.Map;

/**
 * Reaches the travel entrance that the car module registers with the router (TravelEntranceView,
 * alias "useCar"), which opens orders and order pages for the home page.
 */
public class OrderDataManager {

    public static final Companion Companion = new Companion();

    private static final OrderDataManager INSTANCE = new OrderDataManager();

    private TravelEntranceView listener;

    private final LaboratoryEntry laboratoryEntry = new LaboratoryEntry();

    public static OrderDataManager getInstance() {
        return INSTANCE;
    }

    /** The registered travel entrance, looked up once it is there; null before that. */
    public TravelEntranceView getListener() {
        if (listener == null) {
            listener = DRouter.build(TravelEntranceView.class).setAlias("useCar").getService();
        }
        return listener;
    }

    /** The order in service now, or null when there is none. */
    public String getOrderId() {
        return OrderStore.getInstance().getOrderId2();
    }

    /** Opens the order at the given stage; nothing happens without a travel entrance. */
    public void openOrder(String orderId, String orderStage) {
        TravelEntranceView entrance = getListener();
        if (entrance != null) {
            entrance.openOrder(orderId, orderStage);
        }
    }

    /**
     * Opens the order that a target-page jump names: "oid" in its params, else in the query of
     * its scheme URL (esapp://native?target=order_target_page&oid=...).
     */
    public void handleTargetPage(Map params) {
        Object oid = params.get("oid");
        Object scheme = params.get("scheme");
        if (oid == null && scheme instanceof String) {
            oid = Uri.parse((String) scheme).getQueryParameter("oid");
        }
        if (oid != null) {
            openOrder(oid.toString(), "");
        }
    }

    /** Opens the page of a carpool order from the given activity. */
    public void openCarpoolOrder(Activity activity, String orderId) {
        TravelEntranceView entrance = getListener();
        if (entrance != null) {
            entrance.openPage(activity, orderId);
        }
    }

    /** The feature laboratory that the settings page opens. */
    public LaboratoryEntry getLaboratoryEntry() {
        return laboratoryEntry;
    }

    /** Opens the feature laboratory page (fe-x-lab) in the fused web page, as the side bar does. */
    public static class LaboratoryEntry {
        public void open(Context context) {
            EsWebModel webModel = new EsWebModel();
            webModel.url = Uri.parse(WebUrls.feXLabNavigatorUrl).buildUpon()
                    .appendQueryParameter("useFusion", "true").toString();
            webModel.isFinalScheme = true;
            Intent it = new Intent(context, EsFusionWebActivity.class);
            it.putExtra(EsFusionWebActivity.EXTRA_DATA_MODEL, webModel);
            if (!(context instanceof Activity)) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(it);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public OrderDataManager getInstance() {
            return INSTANCE;
        }
    }
}
