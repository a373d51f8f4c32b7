/*
 * Carries six double values as a Wire protocol-buffer message: five required at tags 1 to 5 and
 * one optional at tag 6. A Builder collects the values through chaining setters, and build()
 * checks the five required values before handing the builder to a private constructor. The public
 * constructor skips that check. equals and hashCode each read the six fields in tag order, and the
 * hash is cached in a field inherited from the Wire base class.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ESJourneyFeeInfo extends Message {

    /**
     * Zero fallbacks for every field; the constructors leave an unset field null instead of using
     * these.
     */
    public static final Double DEFAULT_ALREADY_DISTANCE = 0.0;
    public static final Double DEFAULT_ALREADY_DURATION = 0.0;
    public static final Double DEFAULT_TOTAL_FEE = 0.0;
    public static final Double DEFAULT_TOTAL_DISTANCE = 0.0;
    public static final Double DEFAULT_TOTAL_DURATION = 0.0;
    public static final Double DEFAULT_STARTING_PRICE = 0.0;

    /**
     * 已走里程
     */
    @ProtoField(tag = 1, type = DOUBLE, label = REQUIRED)
    public final Double already_distance;

    /**
     * 已走时间
     */
    @ProtoField(tag = 2, type = DOUBLE, label = REQUIRED)
    public final Double already_duration;

    /**
     * 预计总费用
     */
    @ProtoField(tag = 3, type = DOUBLE, label = REQUIRED)
    public final Double total_fee;

    /**
     * 预计总里程
     */
    @ProtoField(tag = 4, type = DOUBLE, label = REQUIRED)
    public final Double total_distance;

    /**
     * 预计总时间
     */
    @ProtoField(tag = 5, type = DOUBLE, label = REQUIRED)
    public final Double total_duration;

    /**
     * 起步价
     */
    @ProtoField(tag = 6, type = DOUBLE)
    public final Double starting_price;

    /**
     * Reached only through build(). After the fields are copied, setBuilder brings along the
     * builder's unknown fields.
     */
    private ESJourneyFeeInfo(Builder builder) {
        this(builder.already_distance, builder.already_duration, builder.total_fee, builder.total_distance, builder.total_duration, builder.starting_price);
        setBuilder(builder);
    }

    /**
     * Accepts nulls and any double, including NaN or negative values, without checks. The caller
     * supplies all six values in tag order.
     */
    public ESJourneyFeeInfo(Double already_distance, Double already_duration, Double total_fee, Double total_distance, Double total_duration, Double starting_price) {
        this.already_distance = already_distance;
        this.already_duration = already_duration;
        this.total_fee = total_fee;
        this.total_distance = total_distance;
        this.total_duration = total_duration;
        this.starting_price = starting_price;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESJourneyFeeInfo)) return false;
        ESJourneyFeeInfo o2 = (ESJourneyFeeInfo) o;
        // Each pair goes through Double.equals via the null-safe helper, so NaN matches NaN but
        // 0.0 and -0.0 differ. A null never matches a value, not even 0.0.
        return equals(already_distance, o2.already_distance)
                && equals(already_duration, o2.already_duration)
                && equals(total_fee, o2.total_fee)
                && equals(total_distance, o2.total_distance)
                && equals(total_duration, o2.total_duration)
                && equals(starting_price, o2.starting_price);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A cached value of 0 means not yet computed. Double.hashCode XORs the high and low halves
        // of the bit pattern, so 0.0 hashes to 0. If all six fields are 0.0 or null, the result is
        // 0, it is never cached, and these steps rerun on every call.
        if (result == 0) {
            result = already_distance != null ? already_distance.hashCode() : 0;
            result = result * 37 + (already_duration != null ? already_duration.hashCode() : 0);
            result = result * 37 + (total_fee != null ? total_fee.hashCode() : 0);
            result = result * 37 + (total_distance != null ? total_distance.hashCode() : 0);
            result = result * 37 + (total_duration != null ? total_duration.hashCode() : 0);
            result = result * 37 + (starting_price != null ? starting_price.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Builder fields are public and start null, so a field that is neither set nor assigned
     * reaches build() as null.
     */
    public static final class Builder extends Message.Builder<ESJourneyFeeInfo> {

        public Double already_distance;
        public Double already_duration;
        public Double total_fee;
        public Double total_distance;
        public Double total_duration;
        public Double starting_price;

        public Builder() {
        }

        /**
         * Seeds the builder from an existing message so a changed copy can be built. A null
         * message leaves all six fields null.
         */
        public Builder(ESJourneyFeeInfo message) {
            super(message);
            if (message == null) return;
            this.already_distance = message.already_distance;
            this.already_duration = message.already_duration;
            this.total_fee = message.total_fee;
            this.total_distance = message.total_distance;
            this.total_duration = message.total_duration;
            this.starting_price = message.starting_price;
        }

        /**
         * 已走里程
         */
        public Builder already_distance(Double already_distance) {
            // Overwrites the field and returns this, so the last call for a field wins.
            this.already_distance = already_distance;
            return this;
        }

        /**
         * 已走时间
         */
        public Builder already_duration(Double already_duration) {
            this.already_duration = already_duration;
            return this;
        }

        /**
         * 预计总费用
         */
        public Builder total_fee(Double total_fee) {
            this.total_fee = total_fee;
            return this;
        }

        /**
         * 预计总里程
         */
        public Builder total_distance(Double total_distance) {
            this.total_distance = total_distance;
            return this;
        }

        /**
         * 预计总时间
         */
        public Builder total_duration(Double total_duration) {
            this.total_duration = total_duration;
            return this;
        }

        /**
         * 起步价
         */
        public Builder starting_price(Double starting_price) {
            this.starting_price = starting_price;
            return this;
        }

        @Override
        public ESJourneyFeeInfo build() {
            // Throws IllegalStateException if any of the first five fields is null. Only
            // starting_price may be left unset.
            checkRequiredFields();
            return new ESJourneyFeeInfo(this);
        }
    }

}
