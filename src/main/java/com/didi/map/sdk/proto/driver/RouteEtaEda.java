/*
 * Immutable Wire protobuf message holding an estimated arrival time, an estimated arrival distance
 * and a route id, all optional. A Builder collects the values through chained setters, and build()
 * passes them straight to the private constructor. That constructor also keeps the builder's
 * unknown fields. equals and hashCode compare the three fields null-safely and cache the hash.
 */
package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteEtaEda extends Message {

    public static final Integer DEFAULT_ETA = 0;

    public static final Integer DEFAULT_EDA = 0;

    /**
     * These defaults match the proto zero values but are not applied here, so absent fields stay
     * null.
     */
    public static final Long DEFAULT_ROUTEID = 0L;

    /** 预计到达时间  */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer eta;

    /** 预计到达距离  */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer eda;

    /** 路线 id  */
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long routeId;

    public RouteEtaEda(Integer eta, Integer eda, Long routeId) {
        this.eta = eta;
        this.eda = eda;
        this.routeId = routeId;
    }

    private RouteEtaEda(Builder builder) {
        this(builder.eta, builder.eda, builder.routeId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RouteEtaEda)) return false;
        RouteEtaEda o = (RouteEtaEda)other;
        return equals(eta, o.eta)
                && equals(eda, o.eda)
                && equals(routeId, o.routeId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash folds the fields in order with multiplier 37; for example, eta 2, eda 3 and
            // routeId null give (2*37+3)*37+0 = 2849.
            result = eta != null ? eta.hashCode() : 0;
            result = result * 37 + (eda != null ? eda.hashCode() : 0);
            result = result * 37 + (routeId != null ? routeId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteEtaEda> {

        public Integer eta;
        public Integer eda;
        public Long routeId;

        public Builder() {
        }

        public Builder(RouteEtaEda message) {
            super(message);
            // A null message leaves every field null, the same as the no-argument builder.
            if (message == null) return;
            this.eta = message.eta;
            this.eda = message.eda;
            this.routeId = message.routeId;
        }

        /** 预计到达时间 */
        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        /** 预计到达距离 */
        public Builder eda(Integer eda) {
            this.eda = eda;
            return this;
        }

        /** 路线 id */
        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        @Override
        public RouteEtaEda build() {
            // There is no checkRequiredFields call because every field is optional, so a builder
            // with nothing set yields a message holding three nulls.
            return new RouteEtaEda(this);
        }
    }

}
