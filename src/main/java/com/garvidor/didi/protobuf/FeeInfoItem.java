/*
 * A Wire message with no fields. Building one only records the builder through setBuilder, and all
 * instances compare equal.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;

/**
 * 推送协议里的一项嵌套数据；客户端不读它的字段。
 */
public final class FeeInfoItem extends Message {


    public FeeInfoItem() {
    }

    private FeeInfoItem(Builder builder) {
        this();
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FeeInfoItem)) return false;
        // No fields exist, so any other FeeInfoItem is equal.
        return true;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash is always 0, so the cache check never holds and this block stores 0 on
            // every call.
            result = 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<FeeInfoItem> {


        public Builder() {
        }

        public Builder(FeeInfoItem message) {
            super(message);
            if (message == null) return;
        }

        @Override
        public FeeInfoItem build() {
            return new FeeInfoItem(this);
        }
    }
}
