/*
 * Immutable Wire protobuf message holding a string oid and an int32 status, both REQUIRED (tags 1
 * and 2). The nested Builder gathers the values through chained setters, and build() refuses to
 * proceed unless both are non-null. The private constructor then copies them in. equals and
 * hashCode compare and hash the two fields null-safely, caching the hash in the base class.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqBodySynStatus extends Message {

    /**
     * Fallback values for absent fields. Nothing here substitutes them, so a field left unset
     * stays null.
     */
    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_STATUS = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    /**
     * Because status is REQUIRED, build() rejects a null value, although the public constructor
     * still accepts one.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer status;

    public ESReqBodySynStatus(String oid, Integer status) {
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
     * Used only by build(); setBuilder passes builder-held data, such as unknown fields, to the
     * base Message.
     */
    private ESReqBodySynStatus(Builder builder) {
        this(builder.oid, builder.status);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESReqBodySynStatus)) return false;
        ESReqBodySynStatus other = (ESReqBodySynStatus) o;
        // Null-safe comparison of both fields, so two messages built with the same oid and status
        // are equal whatever their origin.
        return equals(oid, other.oid)
                && equals(status, other.status);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            // Worked value: oid "a" and status 0 give 97*37+0 = 3589. A computed hash of 0 is not
            // remembered and is worked out again on each call.
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESReqBodySynStatus> {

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

        public Builder(ESReqBodySynStatus message) {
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
        public ESReqBodySynStatus build() {
            // Throws IllegalStateException if oid or status is still null.
            checkRequiredFields();
            return new ESReqBodySynStatus(this);
        }
    }

}
