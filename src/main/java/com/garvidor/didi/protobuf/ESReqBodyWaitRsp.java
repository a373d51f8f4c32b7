/*
 * Immutable Wire protobuf message with a single required string field, oid, under tag 1. The
 * nested Builder sets oid, build() checks that it is present, and the private constructor copies
 * it in. Equality and hashing depend on oid alone, with the hash cached in the base class.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The fully qualified superclass is the same Message type that the import names.
 */
public final class ESReqBodyWaitRsp extends com.squareup.wire.Message {

    public static final String DEFAULT_OID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    /**
     * Does not check oid, so a message built here may hold a null oid that build() would have
     * rejected.
     */
    public ESReqBodyWaitRsp(String oid) {
        this.oid = oid;
        // Never runs; only references the Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private ESReqBodyWaitRsp(Builder builder) {
        this(builder.oid);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESReqBodyWaitRsp)) return false;
        ESReqBodyWaitRsp other = (ESReqBodyWaitRsp) o;
        // Null-safe: two messages with null oid are equal.
        return equals(oid, other.oid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With one field the hash is just oid.hashCode(), e.g. "a" gives 97. A null oid gives
            // 0, which is never cached and is recomputed on each call.
            result = oid != null ? oid.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESReqBodyWaitRsp> {

        public String oid;

        public Builder() {
            // Never runs; only references the Hack class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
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
            // Throws IllegalStateException when oid is null.
            checkRequiredFields();
            return new ESReqBodyWaitRsp(this);
        }
    }

}
