/*
 * Immutable Wire protobuf message holding a required string oid and four required double values at
 * tags 2 to 5, built through its nested Builder. Callers fill the Builder through chained setters
 * or its public fields. build() then checks that every REQUIRED field is non-null and passes the
 * builder to the private constructor, which copies the values and attaches the builder's unknown
 * fields through setBuilder. equals compares all five fields null-safely, and hashCode caches a
 * 37-based combination of them in the inherited hashCode field.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqBodyRealEtaInfo extends Message {

    /**
     * Proto defaults for each field; nothing here applies them, so an unset field stays null
     * rather than taking these values.
     */
    public static final String DEFAULT_OID        = "";
    public static final Double DEFAULT_FLAT       = 0d;
    public static final Double DEFAULT_FLNG       = 0d;
    public static final Double DEFAULT_TFLAT      = 0d;
    public static final Double DEFAULT_TFLNG      = 0d;

    /**
     * Tag numbers fix the wire encoding, so changing or reusing one breaks compatibility with data
     * already serialized.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED) public final String oid;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED) public final Double flat;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED) public final Double flng;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED) public final Double tflat;
    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED) public final Double tflng;

    /**
     * This public constructor skips the required-field check that build() runs, so it accepts
     * nulls.
     */
    public ESReqBodyRealEtaInfo(String oid, Double flat, Double flng, Double tflat, Double tflng) {
        this.oid = oid;
        this.flat = flat;
        this.flng = flng;
        this.tflat = tflat;
        this.tflng = tflng;
    }

    private ESReqBodyRealEtaInfo(Builder builder) {
        this(builder.oid, builder.flat, builder.flng,
                builder.tflat, builder.tflng);
        setBuilder(builder);
    }


    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ESReqBodyRealEtaInfo)) return false;
        ESReqBodyRealEtaInfo o = (ESReqBodyRealEtaInfo) other;
        return equals(oid, o.oid) &&
                equals(flat, o.flat) &&
                equals(flng, o.flng) &&
                equals(tflat, o.tflat) &&
                equals(tflng, o.tflng);
    }

    @Override public int hashCode() {
        // Zero marks the cached hash as not yet computed, so a combination that really comes to
        // zero is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            result = result * 37 + (flat != null ? flat.hashCode() : 0);
            result = result * 37 + (flng != null ? flng.hashCode() : 0);
            result = result * 37 + (tflat != null ? tflat.hashCode() : 0);
            result = result * 37 + (tflng != null ? tflng.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESReqBodyRealEtaInfo> {
        public String                          oid;
        public Double                          flat;
        public Double                          flng;
        public Double                          tflat;
        public Double                          tflng;

        public Builder() {
        }

        /**
         * A null message leaves the builder empty; otherwise every field is copied so the result
         * can be edited and rebuilt.
         */
        public Builder(ESReqBodyRealEtaInfo message) {
            super(message);

            if (message == null) return;
            this.oid = message.oid;
            this.flat = message.flat;
            this.flng = message.flng;
            this.tflat = message.tflat;
            this.tflng = message.tflng;
        }


        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder flat(Double flat) {
            this.flat = flat;
            return this;
        }

        public Builder flng(Double flng) {
            this.flng = flng;
            return this;
        }

        public Builder tflat(Double tflat) {
            this.tflat = tflat;
            return this;
        }

        public Builder tflng(Double tflng) {
            this.tflng = tflng;
            return this;
        }


        /**
         * checkRequiredFields throws if oid or any of the four doubles is still null, so all five
         * must be set before building.
         */
        @Override public ESReqBodyRealEtaInfo build() {
            checkRequiredFields();
            return new ESReqBodyRealEtaInfo(this);
        }
    }
}
