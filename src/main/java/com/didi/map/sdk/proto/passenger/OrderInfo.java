/*
 * Protobuf message describing the order inside a route request: identifiers as strings, business
 * type and stage as int32, and two nested points. The builder path funnels into the public
 * seven-argument constructor and then calls setBuilder. equals and the cached hashCode use all
 * seven fields in tag order.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 选路请求里的订单：订单、乘客、司机、业务线，接驾终点与订单终点，订单阶段（3 未行中，4 行中）。
 */
public final class OrderInfo extends Message {

    /**
     * The three ids are strings here, unlike OdPoint's uint64 orderId, so a numeric id must be
     * turned into text before it is set.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String passengerId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String driverId;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer bizType;

    /**
     * Nested DoublePoint messages are stored by reference, and a null point is left off the wire.
     */
    @ProtoField(tag = 5)
    public final DoublePoint pickupEndPoint;

    @ProtoField(tag = 6)
    public final DoublePoint orderEndPoint;

    /**
     * orderStage is a plain int32, and values other than the two listed in the class comment are
     * accepted unchanged.
     */
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer orderStage;

    /**
     * Parameters follow tag order. The three leading Strings and the two DoublePoints can be
     * swapped without a compile error, so check positions when calling.
     */
    public OrderInfo(String orderId, String passengerId, String driverId, Integer bizType, DoublePoint pickupEndPoint, DoublePoint orderEndPoint, Integer orderStage) {
        this.orderId = orderId;
        this.passengerId = passengerId;
        this.driverId = driverId;
        this.bizType = bizType;
        this.pickupEndPoint = pickupEndPoint;
        this.orderEndPoint = orderEndPoint;
        this.orderStage = orderStage;
    }

    /**
     * The this(...) call must come first, so setBuilder runs only after all seven fields are
     * assigned.
     */
    private OrderInfo(Builder builder) {
        this(builder.orderId, builder.passengerId, builder.driverId, builder.bizType, builder.pickupEndPoint, builder.orderEndPoint, builder.orderStage);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OrderInfo)) return false;
        OrderInfo o = (OrderInfo) other;
        // Nested points are compared through their own equals method rather than by reference.
        return equals(orderId, o.orderId)
                && equals(passengerId, o.passengerId)
                && equals(driverId, o.driverId)
                && equals(bizType, o.bizType)
                && equals(pickupEndPoint, o.pickupEndPoint)
                && equals(orderEndPoint, o.orderEndPoint)
                && equals(orderStage, o.orderStage);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: bizType = 3 with everything else null gives 0, 0, 0, 3, then 111, 4107 and
            // 151959.
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (passengerId != null ? passengerId.hashCode() : 0);
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (pickupEndPoint != null ? pickupEndPoint.hashCode() : 0);
            result = result * 37 + (orderEndPoint != null ? orderEndPoint.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderInfo> {

        public String orderId;

        public String passengerId;

        public String driverId;

        public Integer bizType;

        public DoublePoint pickupEndPoint;

        public DoublePoint orderEndPoint;

        public Integer orderStage;

        public Builder() {
        }

        /**
         * Copies the seven references from the source, so nested points are shared, not cloned,
         * between the message and the builder.
         */
        public Builder(OrderInfo message) {
            super(message);
            if (message == null) return;
            this.orderId = message.orderId;
            this.passengerId = message.passengerId;
            this.driverId = message.driverId;
            this.bizType = message.bizType;
            this.pickupEndPoint = message.pickupEndPoint;
            this.orderEndPoint = message.orderEndPoint;
            this.orderStage = message.orderStage;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder passengerId(String passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder driverId(String driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder pickupEndPoint(DoublePoint pickupEndPoint) {
            this.pickupEndPoint = pickupEndPoint;
            return this;
        }

        public Builder orderEndPoint(DoublePoint orderEndPoint) {
            this.orderEndPoint = orderEndPoint;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        @Override
        public OrderInfo build() {
            return new OrderInfo(this);
        }
    }
}
