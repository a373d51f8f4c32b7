package com.didi.sdk.psgroutechooser.bean;

import java.io.Serializable;

/**
 * The order's stage as the route chooser sees it: the order's stage code (3 waiting for pick-up,
 * 4 on trip, -1 ended), the page stage it maps to, and while waiting how many orders come before
 * and how far the driver is.
 */
public class OrderStageInfo implements Serializable {
    public enum Stage {
        WAIT_FOR_PICK,
        ON_TRIP
    }

    public int currentOrderStage;
    public Stage stage;
    public int count;
    public int distance;

    public static OrderStageInfo getOrderStageInfo(int orderStage, int count, int distance) {
        return getOrderStageInfo(orderStage, count, distance, orderStage == 4 ? Stage.ON_TRIP : Stage.WAIT_FOR_PICK);
    }

    public static OrderStageInfo getOrderStageInfo(int orderStage, int count, int distance, Stage stage) {
        OrderStageInfo info = new OrderStageInfo();
        info.currentOrderStage = orderStage;
        info.count = count;
        info.distance = distance;
        info.stage = stage;
        return info;
    }

    public static OrderStageInfo getOnTripStageInfo(int orderStage) {
        return getOrderStageInfo(orderStage, 0, 0, Stage.ON_TRIP);
    }

    /**
     * 页面上显示的订单阶段：接驾中为司机的距离和时间，行程中为"行程中"。
     */
    public String orderStageInfo() {
        if (stage == Stage.ON_TRIP) {
            return "行程中";
        }
        String distanceText = distance < 1000 ? distance + "米" : String.format("%.1f公里", distance / 1000f);
        return "司机距您" + distanceText + "，约" + count + "分钟";
    }

    @Override
    public String toString() {
        return "OrderStageInfo{currentOrderStage=" + currentOrderStage + ", stage=" + stage + ", count=" + count
                + ", distance=" + distance + "}";
    }
}
