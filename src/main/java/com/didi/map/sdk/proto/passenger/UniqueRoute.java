/*
 * Wire message marking a span of route point indices with startIdx and endIdx. It is built,
 * compared and hashed the same way as the other messages here.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 本路线区别于其它候选路线的一段，以路线点下标表示。
 */
public final class UniqueRoute extends Message {

    /**
     * The constructor and builder do not apply these defaults; an unset index stays null.
     */
    public static final Integer DEFAULT_STARTIDX = 0;
    public static final Integer DEFAULT_ENDIDX = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer startIdx;

    /**
     * Nothing checks that startIdx is at most endIdx or that either index is within the route's
     * points.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer endIdx;

    public UniqueRoute(Integer startIdx, Integer endIdx) {
        this.startIdx = startIdx;
        this.endIdx = endIdx;
    }

    private UniqueRoute(Builder builder) {
        this(builder.startIdx, builder.endIdx);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UniqueRoute)) return false;
        UniqueRoute o = (UniqueRoute) other;
        return equals(startIdx, o.startIdx)
                && equals(endIdx, o.endIdx);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: startIdx 3 and endIdx 7 give 3 * 37 + 7 = 118. Both null give 0, which the
            // cache cannot hold, so the hash is recomputed each call.
            result = (startIdx != null ? startIdx.hashCode() : 0);
            result = result * 37 + (endIdx != null ? endIdx.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UniqueRoute> {

        public Integer startIdx;
        public Integer endIdx;

        public Builder() {
        }

        /**
         * A null message leaves both indices null.
         */
        public Builder(UniqueRoute message) {
            super(message);
            if (message == null) return;
            this.startIdx = message.startIdx;
            this.endIdx = message.endIdx;
        }

        public Builder startIdx(Integer startIdx) {
            this.startIdx = startIdx;
            return this;
        }

        public Builder endIdx(Integer endIdx) {
            this.endIdx = endIdx;
            return this;
        }

        @Override
        public UniqueRoute build() {
            return new UniqueRoute(this);
        }
    }
}
