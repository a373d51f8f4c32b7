/*
 * Immutable Wire message pairing a required string oid with an optional int32 status, created
 * through the nested Builder. Its build() verifies the required field, and setBuilder carries the
 * builder's unknown fields over to the message.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqBodyRealTimeInfo extends Message {

    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_STATUS = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;
    /**
     * No REQUIRED label, so status may stay null and build() does not demand it.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer status;


    /**
     * Direct construction bypasses checkRequiredFields, so a null oid is accepted here.
     */
    public ESReqBodyRealTimeInfo(String oid, Integer status) {
        this.oid = oid;
        this.status = status;
    }

    private ESReqBodyRealTimeInfo(Builder builder) {
        this(builder.oid, builder.status);
        setBuilder(builder);
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ESReqBodyRealTimeInfo)) return false;
        ESReqBodyRealTimeInfo o = (ESReqBodyRealTimeInfo) other;
        return equals(oid, o.oid) &&
                equals(status, o.status);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            // Example: oid "a" (hash 97) and status 2 give 97 * 37 + 2 = 3591; a null status
            // contributes 0.
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESReqBodyRealTimeInfo> {
        public String oid;
        public Integer status;

        public Builder() {
        }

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
            // Only oid is checked here; a missing status still builds.
            checkRequiredFields();
            return new ESReqBodyRealTimeInfo(this);
        }
    }

}
