/*
 * A Wire message with no fields, so every instance carries no data. The builder only passes
 * through Wire's builder hooks, and every CarRunningInfo equals every other.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;

/**
 * 推送协议里的一项嵌套数据；客户端不读它的字段。
 */
public final class CarRunningInfo extends Message {


    public CarRunningInfo() {
    }

    private CarRunningInfo(Builder builder) {
        this();
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CarRunningInfo)) return false;
        // With no fields to compare, any two instances are equal, which the constant hash below
        // matches.
        return true;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Every instance hashes to 0. Since 0 also marks a hash not yet computed, this branch
            // runs on each call and stores the same value.
            result = 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CarRunningInfo> {


        public Builder() {
        }

        public Builder(CarRunningInfo message) {
            super(message);
            if (message == null) return;
        }

        @Override
        public CarRunningInfo build() {
            return new CarRunningInfo(this);
        }
    }
}
