/*
 * Holds a remaining-time and remaining-distance update for one order as an immutable Wire protobuf
 * message, with oid and left_time required and left_distance optional. The Builder gathers the
 * values, and build() checks the two required fields. The private constructor then copies the
 * values and registers the builder with setBuilder, and equals and hashCode use all three fields.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ESRealEtaInfoReq extends Message {

    public static final String DEFAULT_OID = "";
    public static final String DEFAULT_LEFT_TIME = "";
    public static final String DEFAULT_LEFT_DISTANCE = "";

    @ProtoField(tag = 1, type = STRING, label = REQUIRED)
    public final String oid;

    /**
     * left_time and left_distance are strings rather than numbers, so this class imposes no units
     * or parsing on them. Both are left to whatever code reads them.
     */
    @ProtoField(tag = 2, type = STRING, label = REQUIRED)
    public final String left_time;

    @ProtoField(tag = 3, type = STRING)
    public final String left_distance;

    /**
     * Assigns without checks; only the build() path applies the REQUIRED rule to oid and
     * left_time.
     */
    public ESRealEtaInfoReq(String oid, String left_time, String left_distance) {
        this.oid = oid;
        this.left_time = left_time;
        this.left_distance = left_distance;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private ESRealEtaInfoReq(Builder builder) {
        this(builder.oid, builder.left_time, builder.left_distance);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESRealEtaInfoReq)) return false;
        ESRealEtaInfoReq other = (ESRealEtaInfoReq) o;
        return equals(oid, other.oid)
                && equals(left_time, other.left_time)
                && equals(left_distance, other.left_distance);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, where 0 means unset. With oid hashing to a, left_time to
        // b and a null left_distance, the result is (a·37 + b)·37, while a message with every
        // field null gives 0 and is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            result = result * 37 + (left_time != null ? left_time.hashCode() : 0);
            result = result * 37 + (left_distance != null ? left_distance.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESRealEtaInfoReq> {

        public String oid;
        public String left_time;
        public String left_distance;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * super(message) runs first, and a null message then returns with every field left null.
         */
        public Builder(ESRealEtaInfoReq message) {
            super(message);
            if (message == null) return;
            this.oid = message.oid;
            this.left_time = message.left_time;
            this.left_distance = message.left_distance;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder left_time(String left_time) {
            this.left_time = left_time;
            return this;
        }

        public Builder left_distance(String left_distance) {
            this.left_distance = left_distance;
            return this;
        }

        @Override
        public ESRealEtaInfoReq build() {
            // The REQUIRED labels on oid and left_time are checked here, before the private
            // constructor creates the message.
            checkRequiredFields();
            return new ESRealEtaInfoReq(this);
        }
    }
}
