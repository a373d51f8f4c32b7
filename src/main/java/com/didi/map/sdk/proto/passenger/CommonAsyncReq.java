/*
 * A Wire protobuf envelope carrying a Type, Single or Multi, and an opaque ByteString holding
 * another request already encoded. DEFAULT_TYPE and DEFAULT_MSG give Single and an empty byte
 * string as the fields' defaults. It is made through the public constructor or through Builder,
 * whose build checks nothing. equals and hashCode cover both fields, and the hash is cached in the
 * base Message.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * 经长连接发往路线服务的请求外壳：请求的种类与原样的请求字节。
 */
public final class CommonAsyncReq extends Message {

    public static final Type DEFAULT_TYPE = Type.Single;
    public static final ByteString DEFAULT_MSG = ByteString.EMPTY;

    /**
     * Encoded as the number getValue returns: 0 for Single, 1 for Multi.
     */
    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final Type type;

    /**
     * The inner request's bytes are held as they are and not parsed by this class.
     */
    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString msg;

    public CommonAsyncReq(Type type, ByteString msg) {
        this.type = type;
        this.msg = msg;
    }

    private CommonAsyncReq(Builder builder) {
        this(builder.type, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CommonAsyncReq)) return false;
        CommonAsyncReq o = (CommonAsyncReq) other;
        return equals(type, o.type) && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks the hash as not yet computed; a real hash of 0, as with both fields null, is
        // recomputed on each call.
        if (result == 0) {
            result = (type != null ? type.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * 单路线（订单路线）或多路线同步请求。
     */
    public enum Type implements ProtoEnum {
        Single(0),
        Multi(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    public static final class Builder extends Message.Builder<CommonAsyncReq> {

        public Type type;
        public ByteString msg;

        public Builder() {
        }

        public Builder(CommonAsyncReq message) {
            super(message);
            // A null message leaves both fields null, which build accepts.
            if (message == null) return;
            this.type = message.type;
            this.msg = message.msg;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder msg(ByteString msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public CommonAsyncReq build() {
            // Both fields are optional, so there is no checkRequiredFields call here.
            return new CommonAsyncReq(this);
        }
    }
}
