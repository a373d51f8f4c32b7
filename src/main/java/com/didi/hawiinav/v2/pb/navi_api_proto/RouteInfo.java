/*
 * A Wire message with no fields: any two RouteInfo instances are equal and every hash code is 0.
 * The builder carries over only what Message.Builder itself copies.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;

/**
 * 导航请求所带的当前路线信息；客户端不读它的字段。
 */
public final class RouteInfo extends Message {


    public RouteInfo() {
    }

    private RouteInfo(Builder builder) {
        this();
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RouteInfo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The cached hash stays 0, so this branch runs on each call; it only ever yields 0.
        int result = hashCode;
        if (result == 0) {
            result = 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteInfo> {


        public Builder() {
        }

        public Builder(RouteInfo message) {
            super(message);
            if (message == null) return;
        }

        @Override
        public RouteInfo build() {
            return new RouteInfo(this);
        }
    }
}
