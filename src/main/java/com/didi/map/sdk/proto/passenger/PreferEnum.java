package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;

/**
 * 一项路线偏好；客户端不读它的字段。
 */
public final class PreferEnum extends Message {


    public PreferEnum() {
    }

    private PreferEnum(Builder builder) {
        this();
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PreferEnum)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PreferEnum> {


        public Builder() {
        }

        public Builder(PreferEnum message) {
            super(message);
            if (message == null) return;
        }

        @Override
        public PreferEnum build() {
            return new PreferEnum(this);
        }
    }
}
