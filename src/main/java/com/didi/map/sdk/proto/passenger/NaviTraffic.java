/*
 * Fieldless Wire message: the Builder only forwards to a private constructor, and all instances
 * compare equal with a hash of 0.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;

/**
 * 一段路况的导航附加信息；客户端不读它的字段。
 */
public final class NaviTraffic extends Message {


    public NaviTraffic() {
    }

    /**
     * The no-arg constructor runs first, then setBuilder hands the builder to the Message base.
     */
    private NaviTraffic(Builder builder) {
        this();
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NaviTraffic)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Because the hash is 0, the cache check fails on every call and this branch reruns
            // each time.
            result = 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<NaviTraffic> {


        public Builder() {
        }

        public Builder(NaviTraffic message) {
            super(message);
            if (message == null) return;
        }

        @Override
        public NaviTraffic build() {
            return new NaviTraffic(this);
        }
    }
}
