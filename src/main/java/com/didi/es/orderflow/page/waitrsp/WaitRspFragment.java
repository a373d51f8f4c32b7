/*
 * Builds the screen shown while an order waits for a response. createContentView inflates the
 * layout, registers a fixed set of component tags, logs a page-created event and reports the
 * order's settlement type to RoadMonitor. WaitRspPresenter drives the page through the
 * OrderFlowFragment base, and onKeyDown claims the back key while the page is shown.
 */
package com.didi.es.orderflow.page.waitrsp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.es.data.OrderStore;
import com.didi.es.fw.navigation.Page;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

@Page(id = 1005)
public class WaitRspFragment extends OrderFlowFragment<WaitRspPresenter> {

    private ViewGroup rootView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the caller receives rootView as the content.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_waitrsp, container, false);
        setupView(rootView);
        registerTags();
        EventTracker.track("es_wait_rsp_page_created");

        // Reads only OrderStore, so it reports whatever order detail is stored when the view is
        // created.
        reportSettlementType();

        return rootView;
    }

    private void setupView(View rootView) {
    }

    private void registerTags() {
        addComponent("maproute", null, null);
        addComponent("mapbubble", null, null);
        addComponent("mapmark", null, null);
        addComponent("mapservice", null, null);
        addComponent("order_service", null, null);
        addComponent("share_trip", null, null);
        addComponent("passenger_ban", null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true reports the back key as handled; every other key returns false and is
        // left to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    //上报叫车结算方式
    public void reportSettlementType (){
        // Both the store and its order detail must be non-null. settlementType 0, 1 and 2 map to
        // the company, personal and mixed pay events; any other value reports nothing.
        if (OrderStore.getInstance() != null && OrderStore.getInstance().getOrderDetail() != null){
            EOrderInfoModel.OrderDetail orderDetail = OrderStore.getInstance().getOrderDetail();
            if (orderDetail.settlementType == 0){
                RoadMonitor.getInstance().report(orderDetail.getOrderId(), "WAIT_RSP_ORDER_COMPANY_PAY");
            }else if (orderDetail.settlementType == 1){
                RoadMonitor.getInstance().report(orderDetail.getOrderId(), "WAIT_RSP_ORDER_PERSONAL_PAY");
            }else if (orderDetail.settlementType == 2){
                RoadMonitor.getInstance().report(orderDetail.getOrderId(), "WAIT_RSP_ORDER_MIX_PAY");
            }
        }
    }

}
