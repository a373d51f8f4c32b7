/*
 * Top-level Wire protobuf request that bundles six sub-messages. User, route and trace info are
 * REQUIRED at tags 1 to 3, and SDK, session and switch info are optional at tags 4 to 6. Callers
 * fill a Builder and call build(), which checks the required fields first and only then hands the
 * builder to the private constructor. The public constructor skips that check. equals and the
 * cached hashCode walk the six fields in tag order, so their results depend on the sub-messages'
 * own equals and hashCode.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MapNaviReq extends Message {
    /**
     * Fields are declared in a different order from their tags; the tag attribute alone fixes each
     * field's position on the wire.
     */
    @ProtoField(label = com.squareup.wire.Message.Label.REQUIRED, tag = 2)
    public final RouteInfo routeInfo;
    @ProtoField(tag = 4)
    public final SdkInfo sdkInfo;
    @ProtoField(tag = 5)
    public final SessionInfo sessionInfo;
    @ProtoField(tag = 6)
    public final SwitchInfo switchInfo;
    @ProtoField(label = com.squareup.wire.Message.Label.REQUIRED, tag = 3)
    public final TraceInfo traceInfo;
    @ProtoField(label = com.squareup.wire.Message.Label.REQUIRED, tag = 1)
    public final UserInfo userInfo;

    /**
     * Parameters follow tag order, 1 through 6, not the field declaration order above; the private
     * constructor relies on this order when it forwards builder values.
     */
    public MapNaviReq(UserInfo userInfo, RouteInfo routeInfo, TraceInfo traceInfo, SdkInfo sdkInfo, SessionInfo sessionInfo, SwitchInfo switchInfo) {
        this.userInfo = userInfo;
        this.routeInfo = routeInfo;
        this.traceInfo = traceInfo;
        this.sdkInfo = sdkInfo;
        this.sessionInfo = sessionInfo;
        this.switchInfo = switchInfo;
    }

    private MapNaviReq(Builder builder) {
        this(builder.userInfo, builder.routeInfo, builder.traceInfo, builder.sdkInfo, builder.sessionInfo, builder.switchInfo);
        setBuilder(builder);
    }

    public boolean equals(java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapNaviReq)) {
            return false;
        }
        MapNaviReq o = (MapNaviReq) obj;
        if (!equals(this.userInfo, o.userInfo) || !equals(this.routeInfo, o.routeInfo) || !equals(this.traceInfo, o.traceInfo) || !equals(this.sdkInfo, o.sdkInfo) || !equals(this.sessionInfo, o.sessionInfo) || !equals(this.switchInfo, o.switchInfo)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Null sub-messages count as 0; e.g. with only userInfo set and hashing to 1, the result
        // is 1 multiplied by 37 five times, 69343957.
        int hashCode = ((((((((((this.userInfo != null ? this.userInfo.hashCode() : 0) * 37) + (this.routeInfo != null ? this.routeInfo.hashCode() : 0)) * 37) + (this.traceInfo != null ? this.traceInfo.hashCode() : 0)) * 37) + (this.sdkInfo != null ? this.sdkInfo.hashCode() : 0)) * 37) + (this.sessionInfo != null ? this.sessionInfo.hashCode() : 0)) * 37) + (this.switchInfo != null ? this.switchInfo.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MapNaviReq> {
        public RouteInfo routeInfo;
        public SdkInfo sdkInfo;
        public SessionInfo sessionInfo;
        public SwitchInfo switchInfo;
        public TraceInfo traceInfo;
        public UserInfo userInfo;

        public Builder() {
        }

        public Builder(MapNaviReq message) {
            super(message);
            if (message != null) {
                // Sub-messages are assigned by reference, so the builder and the source message
                // point to the same instances.
                this.userInfo = message.userInfo;
                this.routeInfo = message.routeInfo;
                this.traceInfo = message.traceInfo;
                this.sdkInfo = message.sdkInfo;
                this.sessionInfo = message.sessionInfo;
                this.switchInfo = message.switchInfo;
            }
        }

        public Builder userInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder routeInfo(RouteInfo routeInfo) {
            this.routeInfo = routeInfo;
            return this;
        }

        public Builder traceInfo(TraceInfo traceInfo) {
            this.traceInfo = traceInfo;
            return this;
        }

        public Builder sdkInfo(SdkInfo sdkInfo) {
            this.sdkInfo = sdkInfo;
            return this;
        }

        public Builder sessionInfo(SessionInfo sessionInfo) {
            this.sessionInfo = sessionInfo;
            return this;
        }

        public Builder switchInfo(SwitchInfo switchInfo) {
            this.switchInfo = switchInfo;
            return this;
        }

        public MapNaviReq build() {
            // Runs before construction, so a builder lacking userInfo, routeInfo or traceInfo
            // fails here and never produces a MapNaviReq.
            checkRequiredFields();
            return new MapNaviReq(this);
        }
    }
}
