/*
 * Immutable Wire message carrying a required string oid and a required int32 status. Its Builder
 * collects both, and build() rejects either one left null. The private constructor then copies
 * them and attaches unknown fields through setBuilder.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqBodySynStatus extends Message {

    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_STATUS = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;
    /**
     * Status is REQUIRED here, so leaving it null makes build() throw even when oid is set.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer status;


    /**
     * Bypasses the required-field check, so nulls for either field pass through.
     */
    public ESReqBodySynStatus(String oid, Integer status) {
        this.oid = oid;
        this.status = status;
    }

    private ESReqBodySynStatus(Builder builder) {
        this(builder.oid, builder.status);
        setBuilder(builder);
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ESReqBodySynStatus)) return false;
        ESReqBodySynStatus o = (ESReqBodySynStatus) other;
        return equals(oid, o.oid) &&
                equals(status, o.status);
    }

    @Override
    public int hashCode() {
        // hashCode is the inherited cache; zero means not computed yet, so the 37-based
        // combination is stored on first use.
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESReqBodySynStatus> {
        public String oid;
        public Integer status;

        public Builder() {
        }

        /**
         * Passing null gives an empty builder; otherwise both fields are copied for editing and
         * rebuilding.
         */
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
            checkRequiredFields();
            return new ESReqBodySynStatus(this);
        }
    }

}
