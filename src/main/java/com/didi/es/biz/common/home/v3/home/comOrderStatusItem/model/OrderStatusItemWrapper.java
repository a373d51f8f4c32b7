/*
 * Wraps one order status model as a home card and exposes its fields through getters. Each getter
 * falls back to an empty string when the model is null, and the driver getters also do so when
 * driverInfo is null. Building a wrapper records an exposure event at once, so each construction
 * with a non-null model counts as one impression.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatusItem.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.model.EOrderStatusModel;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusItemWrapper extends ComponentStatus implements HomeCard {

    /**
     * Public and read directly by the presenter for the order id, status and car type; it may be
     * null.
     */
    public EOrderStatusModel.OrderStatusItemModel orderStatusItem;

    @Override
    public String toString() {
        return "EOrderStatusItemWrapper{" +
                "mOrderStatusModel='" + orderStatusItem + '\'' +
                '}';
    }

    public OrderStatusItemWrapper(EOrderStatusModel.OrderStatusItemModel orderStatusItem) {
        this.orderStatusItem = orderStatusItem;
        trackExposure();
    }

    // 订单状态
    public String getStatusValue() {
        // The returned value comes straight from the model and can still be null if that model
        // field is. Only a missing model is mapped to an empty string.
        if (orderStatusItem != null) {
            return orderStatusItem.statusValue;
        }
        return "";
    }

    public String getShowMsg() {
        if (orderStatusItem != null) {
            return orderStatusItem.showMsg;
        }
        return "";
    }

    // 车牌号
    public String getCarLicense() {
        if (orderStatusItem != null && orderStatusItem.driverInfo != null) {
            return orderStatusItem.driverInfo.carLicense;
        }
        return "";
    }

    // 车辆颜色+型号
    public String getCarColorAndVersion() {
        if (orderStatusItem != null && orderStatusItem.driverInfo != null) {
            // Joins colour and version with a hyphen; for example, colour White and version Model
            // X give White-Model X.
            return orderStatusItem.driverInfo.carColor + "-" + orderStatusItem.driverInfo.carVersion;
        }
        return "";
    }

    public String getDriverNickname() {
        if (orderStatusItem != null && orderStatusItem.driverInfo != null) {
            return orderStatusItem.driverInfo.nickname;
        }
        return "";
    }

    public String getJobNum() {
        if (orderStatusItem != null && orderStatusItem.driverInfo != null) {
            return orderStatusItem.driverInfo.jobNum;
        }
        return "";
    }

    public String getAddrFrom() {
        if (orderStatusItem != null) {
            return orderStatusItem.addrFrom;
        }
        return "";
    }

    public String getAddrTo() {
        if (orderStatusItem != null) {
            return orderStatusItem.addrTo;
        }
        return "";
    }

    // 车辆图片
    public String getCarImage() {
        if (orderStatusItem != null && orderStatusItem.driverInfo != null) {
            return orderStatusItem.driverInfo.carImage;
        }
        return "";
    }

    // 动态车辆图片
    public String getDynamicCarImage() {
        if (orderStatusItem != null && orderStatusItem.driverInfo != null) {
            return orderStatusItem.driverInfo.dynamicCarImage;
        }
        return "";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // The factory argument is ignored. The id is the hash of the class's toString text, so
        // every wrapper reports the same type id.
        return OrderStatusItemWrapper.class.toString().hashCode();
    }

    public void trackExposure() {
        // Sends the numeric order status under order_status; nothing is sent when the model is
        // null.
        if (orderStatusItem != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("order_status", orderStatusItem.orderStatus);
            EventTracker.trackEvent("es_esapp_home_onroad_order_sw", map);
        }
    }
}
