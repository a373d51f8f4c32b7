/*
 * Wire message for the multi-route reply sent to a passenger, with a nested selectedRouteInfo
 * message for the chosen route. All fields are final. The public constructor stores each argument
 * as given, except routes, which goes through immutableCopyOf. Builder.build() reaches that same
 * constructor through the private one and then registers the builder. equals compares all ten
 * fields, and hashCode folds them with a multiplier of 37, caching the result in the inherited
 * hashCode field.
 */
package com.didi.map.sdk.proto.passenger;

import com.didi.map.sdk.proto.driver.DriverLoc;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * 乘客多路线列表：路线、当前选中的路线、司机位置、路线组与更新原因；ret 为 0 即成功。
 */
public final class PassengerMultiRouteRes extends Message {

    /**
     * Tag numbers are the field identifiers on the wire, so renumbering or reusing one breaks
     * exchange with peers built from the same schema.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long logId;

    /**
     * Carried as received; nothing here checks it against routes.size(), so the two can disagree.
     */
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer routeNum;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer updateReason;

    @ProtoField(tag = 6, type = Datatype.INT64)
    public final Long groupId;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String inheritFailedTips;

    @ProtoField(tag = 8)
    public final DriverLoc driverLoc;

    /**
     * Typed by the nested selectedRouteInfo below, whose routeId is INT64, like selectRouteId in
     * the select request.
     */
    @ProtoField(tag = 9)
    public final selectedRouteInfo selectedRoute;

    /**
     * messageType tells Wire which class to decode each element into, because the generic List
     * element type is erased at run time.
     */
    @ProtoField(tag = 10, messageType = RouteDetail.class, label = Label.REPEATED)
    public final List<RouteDetail> routes;

    /**
     * Only routes goes through the inherited immutableCopyOf; every other argument is stored as
     * given, null included.
     */
    public PassengerMultiRouteRes(Integer ret, String msg, Long logId, Integer routeNum, Integer updateReason, Long groupId, String inheritFailedTips, DriverLoc driverLoc, selectedRouteInfo selectedRoute, List<RouteDetail> routes) {
        this.ret = ret;
        this.msg = msg;
        this.logId = logId;
        this.routeNum = routeNum;
        this.updateReason = updateReason;
        this.groupId = groupId;
        this.inheritFailedTips = inheritFailedTips;
        this.driverLoc = driverLoc;
        this.selectedRoute = selectedRoute;
        this.routes = immutableCopyOf(routes);
    }

    /**
     * Delegating to the public constructor keeps routes handled in one place; setBuilder runs only
     * after every field is assigned.
     */
    private PassengerMultiRouteRes(Builder builder) {
        this(builder.ret, builder.msg, builder.logId, builder.routeNum, builder.updateReason, builder.groupId, builder.inheritFailedTips, builder.driverLoc, builder.selectedRoute, builder.routes);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerMultiRouteRes)) return false;
        PassengerMultiRouteRes o = (PassengerMultiRouteRes) other;
        // The instanceof test makes any other type, and null, unequal; the && chain stops at the
        // first field that differs.
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(logId, o.logId)
                && equals(routeNum, o.routeNum)
                && equals(updateReason, o.updateReason)
                && equals(groupId, o.groupId)
                && equals(inheritFailedTips, o.inheritFailedTips)
                && equals(driverLoc, o.driverLoc)
                && equals(selectedRoute, o.selectedRoute)
                && equals(routes, o.routes);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field doubles as a cache, with 0 meaning not yet computed, so a
        // message whose hash really is 0 is recomputed on every call with the same result.
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            result = result * 37 + (routeNum != null ? routeNum.hashCode() : 0);
            result = result * 37 + (updateReason != null ? updateReason.hashCode() : 0);
            result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
            result = result * 37 + (inheritFailedTips != null ? inheritFailedTips.hashCode() : 0);
            result = result * 37 + (driverLoc != null ? driverLoc.hashCode() : 0);
            result = result * 37 + (selectedRoute != null ? selectedRoute.hashCode() : 0);
            // A null routes adds 1 rather than 0, which is the List hash of an empty list, so null
            // and empty routes hash alike. Example: ret = 0 with every other field null stays 0
            // for nine steps, then becomes 0 * 37 + 1 = 1.
            result = result * 37 + (routes != null ? routes.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    /**
     * Unlike the message, its fields are public and non-final, so they can be set directly or
     * through the chained setters below.
     */
    public static final class Builder extends Message.Builder<PassengerMultiRouteRes> {

        public Integer ret;

        public String msg;

        public Long logId;

        public Integer routeNum;

        public Integer updateReason;

        public Long groupId;

        public String inheritFailedTips;

        public DriverLoc driverLoc;

        public selectedRouteInfo selectedRoute;

        public List<RouteDetail> routes;

        public Builder() {
        }

        /**
         * Starts a modified copy of an existing message; a null message leaves every field null,
         * the same as the no-arg constructor.
         */
        public Builder(PassengerMultiRouteRes message) {
            super(message);
            if (message == null) return;
            this.ret = message.ret;
            this.msg = message.msg;
            this.logId = message.logId;
            this.routeNum = message.routeNum;
            this.updateReason = message.updateReason;
            this.groupId = message.groupId;
            this.inheritFailedTips = message.inheritFailedTips;
            this.driverLoc = message.driverLoc;
            this.selectedRoute = message.selectedRoute;
            // routes goes through the inherited copyOf, while the other fields are assigned by
            // reference from the source message.
            this.routes = copyOf(message.routes);
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        public Builder routeNum(Integer routeNum) {
            this.routeNum = routeNum;
            return this;
        }

        public Builder updateReason(Integer updateReason) {
            this.updateReason = updateReason;
            return this;
        }

        public Builder groupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder inheritFailedTips(String inheritFailedTips) {
            this.inheritFailedTips = inheritFailedTips;
            return this;
        }

        public Builder driverLoc(DriverLoc driverLoc) {
            this.driverLoc = driverLoc;
            return this;
        }

        public Builder selectedRoute(selectedRouteInfo selectedRoute) {
            this.selectedRoute = selectedRoute;
            return this;
        }

        public Builder routes(List<RouteDetail> routes) {
            // The list passes through the inherited checkForNulls before being kept; assigning the
            // public routes field directly skips that step.
            this.routes = checkForNulls(routes);
            return this;
        }

        @Override
        public PassengerMultiRouteRes build() {
            // Each call makes a new message from the current values, so the builder can be changed
            // and built again.
            return new PassengerMultiRouteRes(this);
        }
    }

    /**
     * 当前选中的路线。
     */
    public static final class selectedRouteInfo extends Message {

        @ProtoField(tag = 1, type = Datatype.INT64)
        public final Long routeId;

        @ProtoField(tag = 2, type = Datatype.STRING)
        public final String routeLabel;

        public selectedRouteInfo(Long routeId, String routeLabel) {
            this.routeId = routeId;
            this.routeLabel = routeLabel;
        }

        private selectedRouteInfo(Builder builder) {
            this(builder.routeId, builder.routeLabel);
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof selectedRouteInfo)) return false;
            selectedRouteInfo o = (selectedRouteInfo) other;
            return equals(routeId, o.routeId)
                    && equals(routeLabel, o.routeLabel);
        }

        @Override
        public int hashCode() {
            // Same caching scheme as the outer class. Example: routeId = 5 and routeLabel null
            // gives 5 * 37 + 0 = 185.
            int result = hashCode;
            if (result == 0) {
                result = (routeId != null ? routeId.hashCode() : 0);
                result = result * 37 + (routeLabel != null ? routeLabel.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        public static final class Builder extends Message.Builder<selectedRouteInfo> {

            public Long routeId;

            public String routeLabel;

            public Builder() {
            }

            public Builder(selectedRouteInfo message) {
                super(message);
                if (message == null) return;
                this.routeId = message.routeId;
                this.routeLabel = message.routeLabel;
            }

            public Builder routeId(Long routeId) {
                this.routeId = routeId;
                return this;
            }

            public Builder routeLabel(String routeLabel) {
                this.routeLabel = routeLabel;
                return this;
            }

            @Override
            public selectedRouteInfo build() {
                return new selectedRouteInfo(this);
            }
        }
    }
}
