/*
 * Immutable Wire protobuf message pairing an integer message type with a message string, both
 * required. A Builder gathers them through chained setters, and build() rejects a null field
 * before the private constructor copies the values and the builder's unknown fields. equals and
 * hashCode compare both fields null-safely and cache the hash.
 */
package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 路线消息
 */
public final class RouteMsg extends Message {

    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_MSGSTR = "";

    /** 消息类型  */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    /** 消息字符串  */
    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String msgStr;

    public RouteMsg(Integer type, String msgStr) {
        this.type = type;
        this.msgStr = msgStr;
    }

    private RouteMsg(Builder builder) {
        this(builder.type, builder.msgStr);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RouteMsg)) return false;
        RouteMsg o = (RouteMsg)other;
        return equals(type, o.type)
                && equals(msgStr, o.msgStr);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            // For example, type 1 and msgStr null give 1*37+0 = 37; a zero result is never cached,
            // so it is recomputed on each call.
            result = result * 37 + (msgStr != null ? msgStr.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteMsg> {

        public Integer type;
        public String msgStr;

        public Builder() {
        }

        public Builder(RouteMsg message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            // Copying both fields lets a caller change one value and rebuild, while the original
            // message stays unchanged.
            this.msgStr = message.msgStr;
        }

        /** 消息类型 */
        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        /** 消息字符串 */
        public Builder msgStr(String msgStr) {
            this.msgStr = msgStr;
            return this;
        }

        @Override
        public RouteMsg build() {
            // Throws if type or msgStr is null, so a message built this way always has both
            // fields.
            checkRequiredFields();
            return new RouteMsg(this);
        }
    }

}
