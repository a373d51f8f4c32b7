/*
 * Immutable Wire protobuf message carrying a required string oid and four required doubles, flat,
 * flng, tflat and tflng, under tags 1 to 5. Callers fill the nested Builder through chained
 * setters. build() then checks that every REQUIRED field is set and passes the builder to the
 * private constructor, which copies the values in and hands the builder to the base Message.
 * equals and hashCode cover all five fields through null-safe comparisons, and the hash is cached
 * in the base class field after its first nonzero computation.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqBodyRealEtaInfo extends Message {

    /**
     * Fallback values for absent fields. Nothing in this class applies them, so an unset field
     * stays null rather than taking these values.
     */
    public static final String DEFAULT_OID = "";
    public static final Double DEFAULT_FLAT = 0D;
    public static final Double DEFAULT_FLNG = 0D;
    public static final Double DEFAULT_TFLAT = 0D;
    public static final Double DEFAULT_TFLNG = 0D;

    /**
     * Tag numbers and datatypes fix the wire encoding, so changing a tag breaks compatibility with
     * any peer that encodes or decodes this message.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double flat;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double flng;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double tflat;

    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double tflng;

    /**
     * The public constructor skips the required-field check, so it can produce a message with null
     * required fields; only build() enforces them.
     */
    public ESReqBodyRealEtaInfo(String oid, Double flat, Double flng, Double tflat, Double tflng) {
        this.oid = oid;
        this.flat = flat;
        this.flng = flng;
        this.tflat = tflat;
        this.tflng = tflng;
        // Never runs; only references the Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reached only through build(), after the required-field check has passed; setBuilder gives
     * the base Message the data kept in the builder, such as unknown fields.
     */
    private ESReqBodyRealEtaInfo(Builder builder) {
        this(builder.oid, builder.flat, builder.flng, builder.tflat, builder.tflng);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESReqBodyRealEtaInfo)) return false;
        ESReqBodyRealEtaInfo other = (ESReqBodyRealEtaInfo) o;
        // Message.equals is the null-safe helper: two nulls match, while a null and a value do
        // not. Double.equals treats NaN as equal to NaN and 0.0 as different from -0.0, which
        // stays consistent with Double.hashCode.
        return equals(oid, other.oid)
                && equals(flat, other.flat)
                && equals(flng, other.flng)
                && equals(tflat, other.tflat)
                && equals(tflng, other.tflng);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means not yet computed, so a message whose real hash is zero is recomputed on every
        // call; the result is the same each time because the fields are final.
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            // Each field is folded in with multiplier 37, and a null counts as 0; e.g. a null oid
            // and flat 0.0 give 0*37+0 = 0, since Double 0.0 hashes to 0.
            result = result * 37 + (flat != null ? flat.hashCode() : 0);
            result = result * 37 + (flng != null ? flng.hashCode() : 0);
            result = result * 37 + (tflat != null ? tflat.hashCode() : 0);
            result = result * 37 + (tflng != null ? tflng.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder for the field values, with no checks until build(). Setters return this for
     * chaining and accept null, which leaves that field unset.
     */
    public static final class Builder extends Message.Builder<ESReqBodyRealEtaInfo> {

        public String oid;
        public Double flat;
        public Double flng;
        public Double tflat;
        public Double tflng;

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
         * Copy constructor for editing an existing message; a null message leaves every field
         * null.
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

        @Override
        public ESReqBodyRealEtaInfo build() {
            // Throws an IllegalStateException when any REQUIRED field is still null, so all five
            // values must be set before build().
            checkRequiredFields();
            return new ESReqBodyRealEtaInfo(this);
        }
    }

}
