/*
 * Wire message summarizing a route's features: lists of traffic lights and toll gates, plus a
 * light count and a motorway charge. The constructor passes both lists through immutableCopyOf and
 * stores the two integers as given. The Builder's list setters pass lists through checkForNulls.
 * equals and the cached hashCode cover all four fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 路线特征：红绿灯、收费站及其数量、高速费。
 */
public final class RouteFeature extends Message {

    /**
     * Shared empty lists from Collections.emptyList(). The constructor does not substitute them
     * for a null argument, so readers of an unset field must apply them.
     */
    public static final List<TrafficLighInfo> DEFAULT_TRAFFICLIGHTS = Collections.emptyList();
    public static final List<TollGateInfo> DEFAULT_TOLLGATES = Collections.emptyList();
    public static final Integer DEFAULT_TRAFFICLIGHTNUM = 0;
    public static final Integer DEFAULT_MOTORWAYCHARGE = 0;

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = TrafficLighInfo.class)
    public final List<TrafficLighInfo> trafficLights;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = TollGateInfo.class)
    public final List<TollGateInfo> tollGates;

    /**
     * Kept separately from trafficLights; nothing here requires it to equal trafficLights.size().
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer trafficLightNum;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer motorwayCharge;

    public RouteFeature(List<TrafficLighInfo> trafficLights, List<TollGateInfo> tollGates, Integer trafficLightNum, Integer motorwayCharge) {
        this.trafficLights = immutableCopyOf(trafficLights);
        this.tollGates = immutableCopyOf(tollGates);
        this.trafficLightNum = trafficLightNum;
        this.motorwayCharge = motorwayCharge;
    }

    private RouteFeature(Builder builder) {
        this(builder.trafficLights, builder.tollGates, builder.trafficLightNum, builder.motorwayCharge);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RouteFeature)) return false;
        RouteFeature o = (RouteFeature) other;
        return equals(trafficLights, o.trafficLights)
                && equals(tollGates, o.tollGates)
                && equals(trafficLightNum, o.trafficLightNum)
                && equals(motorwayCharge, o.motorwayCharge);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Null lists add 1, the same as an empty list's hash, so null and empty lists hash
            // alike. Example: all four fields null gives (1 * 37 + 1) * 37 * 37 = 52022.
            result = (trafficLights != null ? trafficLights.hashCode() : 1);
            result = result * 37 + (tollGates != null ? tollGates.hashCode() : 1);
            result = result * 37 + (trafficLightNum != null ? trafficLightNum.hashCode() : 0);
            result = result * 37 + (motorwayCharge != null ? motorwayCharge.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteFeature> {

        public List<TrafficLighInfo> trafficLights;
        public List<TollGateInfo> tollGates;
        public Integer trafficLightNum;
        public Integer motorwayCharge;

        public Builder() {
        }

        public Builder(RouteFeature message) {
            super(message);
            if (message == null) return;
            // Both lists go through the inherited copyOf; the two integers are assigned directly.
            this.trafficLights = copyOf(message.trafficLights);
            this.tollGates = copyOf(message.tollGates);
            this.trafficLightNum = message.trafficLightNum;
            this.motorwayCharge = message.motorwayCharge;
        }

        public Builder trafficLights(List<TrafficLighInfo> trafficLights) {
            // Assigning the public trafficLights or tollGates fields directly skips checkForNulls.
            this.trafficLights = checkForNulls(trafficLights);
            return this;
        }

        public Builder tollGates(List<TollGateInfo> tollGates) {
            this.tollGates = checkForNulls(tollGates);
            return this;
        }

        public Builder trafficLightNum(Integer trafficLightNum) {
            this.trafficLightNum = trafficLightNum;
            return this;
        }

        public Builder motorwayCharge(Integer motorwayCharge) {
            this.motorwayCharge = motorwayCharge;
            return this;
        }

        @Override
        public RouteFeature build() {
            return new RouteFeature(this);
        }
    }
}
