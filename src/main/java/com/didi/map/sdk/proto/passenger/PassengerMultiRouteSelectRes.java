/*
 * Wire reply to a route selection, holding a result code and a text message. It is built through
 * Builder like its siblings and compared field by field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 选路结果：ret 为 0 即成功。
 */
public final class PassengerMultiRouteSelectRes extends Message {

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String msg;

    /**
     * Both arguments are stored as given; an unset field stays null rather than taking a default.
     */
    public PassengerMultiRouteSelectRes(Integer ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    private PassengerMultiRouteSelectRes(Builder builder) {
        this(builder.ret, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerMultiRouteSelectRes)) return false;
        PassengerMultiRouteSelectRes o = (PassengerMultiRouteSelectRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: ret = 3 and msg null gives 3 * 37 + 0 = 111. With ret = 0 and msg null the
            // result is 0, which the cache cannot hold, so it is recomputed on each call.
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerMultiRouteSelectRes> {

        public Integer ret;

        public String msg;

        public Builder() {
        }

        /**
         * A null message leaves both fields null.
         */
        public Builder(PassengerMultiRouteSelectRes message) {
            super(message);
            if (message == null) return;
            this.ret = message.ret;
            this.msg = message.msg;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public PassengerMultiRouteSelectRes build() {
            return new PassengerMultiRouteSelectRes(this);
        }
    }
}
