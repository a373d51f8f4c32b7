/*
 * Immutable Wire protobuf message pairing a required string oid (tag 1) with an optional int32
 * status (tag 2). The nested Builder collects both values, and build() treats only oid as required
 * before the private constructor copies them in. equals and hashCode cover both fields, and the
 * hash is cached in the base class after its first nonzero result.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqBodyRealTimeInfo extends Message {

    public static final String DEFAULT_OID = "";
    /**
     * Fallback values for absent fields. The class never applies them, so an unset status stays
     * null rather than 0.
     */
    public static final Integer DEFAULT_STATUS = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    /**
     * Has no REQUIRED label, so build() accepts a null status, and the encoded message then
     * carries no tag 2.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer status;

    public ESReqBodyRealTimeInfo(String oid, Integer status) {
        this.oid = oid;
        this.status = status;
        // Never runs; only references the Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reached only through build(); setBuilder gives the base Message the data held by the
     * builder, such as unknown fields.
     */
    private ESReqBodyRealTimeInfo(Builder builder) {
        this(builder.oid, builder.status);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESReqBodyRealTimeInfo)) return false;
        ESReqBodyRealTimeInfo other = (ESReqBodyRealTimeInfo) o;
        return equals(oid, other.oid)
                && equals(status, other.status);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            // Worked value: oid "a" and status 2 give 97*37+2 = 3591, and a null field contributes
            // 0.
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESReqBodyRealTimeInfo> {

        public String oid;
        public Integer status;

        public Builder() {
            // Never runs; only references the Hack class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * Copies both values for editing; a null message leaves both fields null.
         */
        public Builder(ESReqBodyRealTimeInfo message) {
            super(message);
            if (message == null) return;
            this.oid = message.oid;
            this.status = message.status;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public ESReqBodyRealTimeInfo build() {
            // Throws IllegalStateException if oid is null; a null status still passes.
            checkRequiredFields();
            return new ESReqBodyRealTimeInfo(this);
        }
    }

}
