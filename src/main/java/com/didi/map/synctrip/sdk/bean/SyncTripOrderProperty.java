/*
 * Serializable mutable snapshot of an order with public fields. Each point is kept twice: once as
 * a full SyncTripOdPoint and once as a bare LatLng. Nothing here keeps the two forms in step, so
 * whoever fills one must fill the other.
 */
package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * The order as the sync trip follows it: ids, stage, the passenger and driver, and its points.
 */
public class SyncTripOrderProperty implements Serializable {
    public String orderId;
    public String lastOrderId;
    public int bizType;
    public int orderStage;
    public boolean isDriverArrived;
    public String token;
    public long driverId;
    public String accKey;
    public String travelId;
    public String passengerPhone;
    public String licensePlateNum;
    public String carColorAndBrand;
    public String policyInfo;
    public SyncTripOdPoint orderStartPoint;
    public SyncTripOdPoint orderGetOnPoint;
    public SyncTripOdPoint orderDestPoint;
    public List<SyncTripOdPoint> orderApproachPoints;
    public SyncTripOdPoint oldCarpoolStationPoint;
    public LatLng orderStartPosition;
    public LatLng orderGetOnPosition;
    public LatLng orderDestPosition;

    @Override
    public String toString() {
        // Covers ids, stage, arrival, driver, travel id and the three positions; the token,
        // accKey, phone number, plate, car and point details are left out.
        return "SyncTripOrderProperty{orderId=" + orderId + ", bizType=" + bizType + ", orderStage=" + orderStage
                + ", isDriverArrived=" + isDriverArrived + ", driverId=" + driverId + ", travelId=" + travelId
                + ", start=" + orderStartPosition + ", getOn=" + orderGetOnPosition + ", dest=" + orderDestPosition + "}";
    }
}
