/*
 * Keeps the location-guide card in step with the current order held in OrderStore. On add it
 * subscribes to order-status and order-info-ready events. A status change publishes a request for
 * fresh order info, and the resulting ready event calls refresh. refresh first may open a
 * trip-comment web dialog once per order and driver, then shows the card with the order's airport
 * guide or hides it. The guide read in refresh is cached so a later tap can open its link without
 * reading the store again.
 */
package com.didi.es.comp.compLocationGuide.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compLocationGuide.LocationGuideContract;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.config.AbTestConfig;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class LocationGuidePresenterImpl extends LocationGuideContract.LocationGuidePresenter {

    private final ComponentContext componentContext;

    public LocationGuidePresenterImpl(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    /**
     * 订单状态变化时重新请求订单信息
     */
    BaseEventPublisher.OnEventListener<Integer> orderStatusListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer status) {
            status.intValue();
            // Only asks for new order info; the card is redrawn later, when the ready event
            // reaches orderInfoReadyListener.
            BaseEventPublisher.getPublisher().publish("event_on_request_order_info");
        }
    };
    
    /**
     * Last guide read by refresh, possibly null; openGuideLink reads it, so a tap acts on the
     * guide the card last showed.
     */
    private EOrderInfoModel.XpcardAirportGuide airportGuide;

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderInfoReadyListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent orderInfoLoadedMsg) {
            // Each ready event redraws from whatever OrderStore now holds.
            refresh();
        }
    };


    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_on_order_status_change", orderStatusListener);
        subscribe("event_on_order_info_ready", orderInfoReadyListener);
        // The first refresh draws the card from already loaded order info instead of waiting for
        // the next ready event.
        refresh();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Both listeners must be removed with the same keys used in onAdd, or events would keep
        // reaching a removed presenter.
        unsubscribe("event_on_order_status_change", orderStatusListener);
        unsubscribe("event_on_order_info_ready", orderInfoReadyListener);
    }

    /**
     * Order and driver part of the last trip comment popup opened, so the same popup is not
     * opened again on later refreshes.
     */
    private String shownTripCommentKey;

    /**
     * 处理评价弹框
     */
    private void showTripCommentPopup() {
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderInfo == null) return;
        EOrderInfoModel.TripCommentStatus tripCommentStatus = orderInfo.getTripCommentStatus();
        if (tripCommentStatus != null) {
            // Only a result of exactly 1 opens the popup; any other value, or a missing status,
            // does nothing.
            if (tripCommentStatus.getResult() == 1) {
                String url = tripCommentStatus.getPopUrl();
                Activity activity = componentContext.getActivity();
                if (StringUtils2.isEmpty(url) || activity == null) {
                    return;
                }
                EOrderInfoModel.OrderDetail orderDetail = orderInfo.getOrderDetail();
                EOrderInfoModel.DriverInfo driverInfo = orderInfo.getDriverInfo();
                // A missing order detail leaves orderId null, which StringBuffer appends as the
                // text "null"; a missing driver gives driverId 0.
                String orderId = orderDetail != null ? orderDetail.getOrderId() : null;
                long driverId = driverInfo != null ? driverInfo.getDriverId() : 0;
                StringBuffer sb = new StringBuffer(url);
                sb.append("?order_id=").append(orderId);
                sb.append("&driver_id=").append(driverId);
                // The key is built before the token is added, so a changed token does not reopen
                // the same popup. For example, URL U, order A1 and driver 7 give the key
                // U?order_id=A1&driver_id=7.
                String commentKey = sb.toString();
                if (commentKey.equals(shownTripCommentKey)) {
                    return;
                }
                // The key is recorded before the dialog is shown, so repeated refreshes for the
                // same order and driver return early at the check above.
                shownTripCommentKey = commentKey;
                sb.append("&token=").append(CarPreferences.getInstance3(
                ).getToken());
                CommonUtil2.showWebDialog(componentContext.getOwner(), sb.toString());
            }
        }
    }

    @Override
    public void openGuideLink() {
        if (airportGuide != null) {
            EOrderInfoModel.XpcardAirportGuideData data = airportGuide.getData();
            if (data != null) {
                String link0 = data.getLink0();
                // Needs a non-empty link and rejects a second tap that ClickUtil counts as too
                // fast, so one tap opens one page.
                if (!StringUtils2.isEmpty(link0) && !ClickUtil.isFastDoubleClick()) {
                    Activity activity = componentContext.getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The A/B flag picks the web container; both receive the same link and the
                    // same activity.
                    if (AbTestConfig.isFusionWebEnabled()) {
                        EsFusionWebActivity.launchForResult(activity,link0,"",0);
                    }else{
                        WebActivity.startMe(activity, link0, null, false, 0);
                    }
                }
            }

        }
    }

    @Override
    public void refresh() {
        // Runs on every refresh, but the same comment popup opens only once while the result
        // stays 1.
        showTripCommentPopup();
        EOrderInfoModel model = OrderStore.getInstance().getOrderInfo();
        if (model != null){
            // Overwritten on every refresh, including with null, so a tap after the guide
            // disappears opens nothing.
            airportGuide = model.getXcardAirportGuide();
            // The card is shown only when both the guide and its data exist; every other path
            // falls through to hide.
            if (airportGuide != null && airportGuide.getData() != null){
                view.show();
                view.showGuide(airportGuide);
                return;
            }
        }
        view.hide();
    }
}
