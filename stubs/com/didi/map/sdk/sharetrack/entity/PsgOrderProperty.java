// Stand-in for the share-track SDK's passenger order property (the SDK is not here): the order's
// identity, stage, points and trip kind that the route request carries.
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class PsgOrderProperty {
    public final String orderId;
    public final int bizType;
    public final int orderStage;
    public final LatLng startPosition;
    public final LatLng getOnPosition;
    public final LatLng destPosition;
    public final String token;
    public final long driverId;
    public final String travelId;
    public final String lastOrderId;
    public final PsgSyncTripType syncTripType;
    public final OdPointInfo startPoint;
    public final OdPointInfo getOnPoint;
    public final OdPointInfo destPoint;
    public final List<OdPointInfo> approachPoints;
    public final String policyInfo;
    public final String userId;

    private PsgOrderProperty(Builder b) {
        orderId = b.orderId;
        bizType = b.bizType;
        orderStage = b.orderStage;
        startPosition = b.startPosition;
        getOnPosition = b.getOnPosition;
        destPosition = b.destPosition;
        token = b.token;
        driverId = b.driverId;
        travelId = b.travelId;
        lastOrderId = b.lastOrderId;
        syncTripType = b.syncTripType;
        startPoint = b.startPoint;
        getOnPoint = b.getOnPoint;
        destPoint = b.destPoint;
        approachPoints = b.approachPoints;
        policyInfo = b.policyInfo;
        userId = b.userId;
    }

    public static class Builder {
        private String orderId;
        private int bizType;
        private int orderStage;
        private LatLng startPosition;
        private LatLng getOnPosition;
        private LatLng destPosition;
        private String token;
        private long driverId;
        private String travelId;
        private String lastOrderId;
        private PsgSyncTripType syncTripType;
        private OdPointInfo startPoint;
        private OdPointInfo getOnPoint;
        private OdPointInfo destPoint;
        private List<OdPointInfo> approachPoints;
        private String policyInfo;
        private String userId;

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder bizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder orderStage(int orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder startPosition(LatLng startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder getOnPosition(LatLng getOnPosition) {
            this.getOnPosition = getOnPosition;
            return this;
        }

        public Builder destPosition(LatLng destPosition) {
            this.destPosition = destPosition;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder driverId(long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public Builder lastOrderId(String lastOrderId) {
            this.lastOrderId = lastOrderId;
            return this;
        }

        public Builder syncTripType(PsgSyncTripType syncTripType) {
            this.syncTripType = syncTripType;
            return this;
        }

        public Builder startPoint(OdPointInfo startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder getOnPoint(OdPointInfo getOnPoint) {
            this.getOnPoint = getOnPoint;
            return this;
        }

        public Builder destPoint(OdPointInfo destPoint) {
            this.destPoint = destPoint;
            return this;
        }

        public Builder approachPoints(List<OdPointInfo> approachPoints) {
            this.approachPoints = approachPoints;
            return this;
        }

        public Builder policyInfo(String policyInfo) {
            this.policyInfo = policyInfo;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public PsgOrderProperty build() {
            return new PsgOrderProperty(this);
        }
    }
}
