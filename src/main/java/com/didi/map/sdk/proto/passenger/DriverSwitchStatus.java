/*
 * Fieldless Wire message: build() wraps the builder in a new instance, and equality and hashing
 * treat every instance as the same value.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;

/**
 * 司机端路线切换状态；客户端不读它的字段。
 */
public final class DriverSwitchStatus extends Message {


    public DriverSwitchStatus() {
    }

    private DriverSwitchStatus(Builder builder) {
        this();
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // With no fields to compare, any two DriverSwitchStatus instances are equal, whatever
        // their builders held.
        if (!(other instanceof DriverSwitchStatus)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The hash is 0, so this branch runs on every call and the cache never holds a nonzero
        // value.
        if (result == 0) {
            result = 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverSwitchStatus> {


        public Builder() {
        }

        public Builder(DriverSwitchStatus message) {
            super(message);
            if (message == null) return;
        }

        @Override
        public DriverSwitchStatus build() {
            return new DriverSwitchStatus(this);
        }
    }
}
