/*
 * Immutable Wire message holding a single required string oid; its Builder sets it, build() throws
 * if it is null, and equality and the cached hash depend on oid alone.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqBodyWaitRsp extends Message {

    public static final String DEFAULT_OID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    /**
     * This public constructor does no null check, unlike the builder path.
     */
    public ESReqBodyWaitRsp(String oid) {
        this.oid = oid;

    }

    private ESReqBodyWaitRsp(Builder builder) {
        this(builder.oid);
        // setBuilder attaches the unknown fields gathered by the builder to the new message.
        setBuilder(builder);
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ESReqBodyWaitRsp)) return false;
        ESReqBodyWaitRsp o = (ESReqBodyWaitRsp) other;
        return equals(oid, o.oid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash is simply oid's hash, or 0 when oid is null; in that case it is recomputed
            // on every call, since 0 means uncached.
            result = oid != null ? oid.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESReqBodyWaitRsp> {
        public String oid;

        public Builder() {
        }

        public Builder(ESReqBodyWaitRsp message) {
            super(message);

            if (message == null) return;
            this.oid = message.oid;
        }


        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }


        @Override
        public ESReqBodyWaitRsp build() {
            checkRequiredFields();
            return new ESReqBodyWaitRsp(this);
        }
    }
}
