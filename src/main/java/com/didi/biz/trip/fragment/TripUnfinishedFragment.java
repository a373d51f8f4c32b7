/*
 * Keeps the unfinished trip list current from push messages. registerListeners subscribes to order
 * status changes and journey ends under one tag. Each callback hands its payload to
 * messageHandler, which calls updateOrder to change the matching order in the shared list and
 * refresh the adapter. onDestroy unregisters both listener types.
 */
package com.didi.biz.trip.fragment;

import android.os.Handler;
import android.os.Message;

import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.JourneyFinishedListener;
import com.didi.biz.push.listener.OrderStatusListener;
import com.didi.biz.trip.adapter.TripListAdapter;
import com.didi.es.analytics.DebugLog;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.pay.model.Settlement;
import com.didi.es.util.Logger;
import com.garvidor.didi.protobuf.ESDriverInfo;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;
import com.garvidor.didi.protobuf.ESLocationDetail;
import com.garvidor.didi.protobuf.ESOrderStatusChangedReq;

/**
 * 未完成订单列表
 * 
 * @see TripListAdapter
 */
public class TripUnfinishedFragment extends TripBaseFragment {

    private OrderStatusListener orderStatusListener;
    private JourneyFinishedListener journeyListener;
    /**
     * Handles push payloads on this handler's looper. What 0 carries a status change with driver
     * and location data. What 1 carries a journey end: a pay_status of 2 maps to status 6 and any
     * other value maps to 14, with no driver data.
     */
    private Handler messageHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch(what) {
                case 0: {
                    ESOrderStatusChangedReq esOrder = (ESOrderStatusChangedReq) msg.obj;
                    updateOrder(esOrder.oid, esOrder.status.intValue(), esOrder.driver_info, esOrder.driver_location);
                    break;
                }
                case 1: {
                    ESJourneyFinishedReq jounrney = (ESJourneyFinishedReq) msg.obj;
                    int status = jounrney.pay_status.intValue() == 2 ? 6 : 14;
                    updateOrder(jounrney.oid, status, null, null);
                    break;
                }
            }
        };
    };
    
    /**
     * Key under which both push listeners are registered and later unregistered.
     */
    String tag = TripUnfinishedFragment.class.getName();
    
    @Override
    protected TripListAdapter.TripType getTripType() {
        return TripListAdapter.TripType.UNF;
    }

    @Override
    protected void registerListeners() {
        // Each listener is built once and reused if registerListeners runs again.
        if (orderStatusListener == null) {
            orderStatusListener = new OrderStatusListener() {

                @Override
                public void onOrderStatusChanged(ESOrderStatusChangedReq orderStatus, Object... args) {
                    if (orderStatus != null) {
                        Logger.debug("push ::: onReceive ESOrderStatusChangedReq="+orderStatus.toString());
                        postMessage(orderStatus, 0);
                    }
                }
            };
        }
        //为订单状态消息注册监听器
        PushDispatcher.register(tag, orderStatusListener);
        
        
        if (journeyListener == null) {
            journeyListener = new JourneyFinishedListener() {
                
                @Override
                public void onJourneyFinished(ESJourneyFinishedReq journey, Object... args) {
                    if (journey != null) {
                        Logger.debug("push ::: onReceive ESJourneyFinishedReq="+journey.toString());
                        postMessage(journey, 1);
                    }
                }
            };
        }
        //为行程结束消息注册监听是
        PushDispatcher.register(tag, journeyListener);
    }
    
    /**
     * 投递消息给主线程
     * @param msg
     * @param what
     */
    private void postMessage(Object msg, int what) {
        // The payload type must match the what code, because handleMessage casts it according to
        // that code.
        Message message = messageHandler.obtainMessage(what);
        message.obj = msg;
        messageHandler.sendMessage(message);
    }
    
    /**
     * 更新订单及司机信息
     * @param orderId
     * @param newStatus
     * @param esDriver
     * @param esLoc
     */
    private void updateOrder(String orderId, int newStatus, ESDriverInfo esDriver, ESLocationDetail esLoc) {
        // Returns at once when there are no orders. Otherwise every order is checked without
        // stopping at a match, and each whose detail id equals orderId gets the new status, a pay
        // type when the status is 6 and fresh driver data, followed by an adapter refresh if the
        // adapter exists yet.
        if (orders == null || orders.isEmpty()) return;
        
        final int size = orders.size();
        for (int i = 0; i < size; ++i) {
            EOrderInfoModel order = orders.get(i);
            if (order.getOrderDetail() != null && order.getOrderDetail().getOrderId().equals(orderId)) {
                DebugLog.log(this.getClass().getSimpleName(), "onOrderStatusUpdated", 
                        "list_item_orderid="+orderId +
                        ",order.mOrderStatus="+order.getStatus() +
                        ",newStatus="+newStatus);
                
                order.getOrderDetail().setStatus(newStatus);
                if (newStatus == 6) {
                    order.getOrderDetail().setPayType(Settlement.getInstance(order.getOrderDetail().getSettlementType()).toString());
                } 
                // Assumes each matching order has driver info. For a journey end, both push
                // arguments are null.
                order.getDriverInfo().parseFromPb(esDriver, esLoc);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both listener types are removed by tag before the fragment finishes destroying.
        PushDispatcher.unregister(tag, OrderStatusListener.class);
        PushDispatcher.unregister(tag, JourneyFinishedListener.class);
        super.onDestroy();
    }
}
