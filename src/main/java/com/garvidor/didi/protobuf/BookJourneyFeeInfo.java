/*
 * Holds six double values as a Wire protobuf message: tags 1 to 5 are REQUIRED, and tag 6,
 * starting_price, is optional. A caller either fills the nested Builder through its chained
 * setters and calls build(), or calls the public constructor, which checks nothing. build() checks
 * the required fields and then passes the builder to the private constructor. That constructor
 * delegates to the public one and then calls setBuilder, so both paths assign the same final
 * fields. equals and hashCode cover all six fields, and the hash is cached in the base Message
 * after its first computation.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BookJourneyFeeInfo extends Message {

    /**
     * Each default is 0.0, but nothing in this class puts a default into a null field, so an unset
     * field stays null.
     */
    public static final Double DEFAULT_ALREADY_DISTANCE = Double.valueOf(0.0D);
    public static final Double DEFAULT_ALREADY_DURATION = Double.valueOf(0.0D);
    public static final Double DEFAULT_TOTAL_FEE = Double.valueOf(0.0D);
    public static final Double DEFAULT_TOTAL_DISTANCE = Double.valueOf(0.0D);
    public static final Double DEFAULT_TOTAL_DURATION = Double.valueOf(0.0D);
    public static final Double DEFAULT_STARTING_PRICE = Double.valueOf(0.0D);
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 1,
            type = Message.Datatype.DOUBLE
    )
    public final Double already_distance;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 2,
            type = Message.Datatype.DOUBLE
    )
    public final Double already_duration;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 3,
            type = Message.Datatype.DOUBLE
    )
    public final Double total_fee;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 4,
            type = Message.Datatype.DOUBLE
    )
    public final Double total_distance;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 5,
            type = Message.Datatype.DOUBLE
    )
    public final Double total_duration;
    /**
     * With no label the field is optional, so build() accepts a null starting_price while the five
     * fields above must be non-null.
     */
    @ProtoField(
            tag = 6,
            type = Message.Datatype.DOUBLE
    )
    public final Double starting_price;

    /**
     * Stores the values as given and accepts null for every field, including the REQUIRED ones,
     * because only Builder.build() checks them.
     */
    public BookJourneyFeeInfo(Double already_distance, Double already_duration, Double total_fee, Double total_distance, Double total_duration, Double starting_price) {
    this.already_distance = already_distance;
    this.already_duration = already_duration;
    this.total_fee = total_fee;
    this.total_distance = total_distance;
    this.total_duration = total_duration;
    this.starting_price = starting_price;
    // Never runs; only keeps a reference to the hotpatch class.
    if(Boolean.FALSE) {
        try {
            System.out.println(Hack.class);
        } catch(Throwable e) {
        }
    }
    }

    private BookJourneyFeeInfo(BookJourneyFeeInfo.Builder builder) {
        this(builder.already_distance, builder.already_duration, builder.total_fee, builder.total_distance, builder.total_duration, builder.starting_price);
        // Runs after the assignments so that the base Message also takes the builder's state
        // beyond these six fields, such as unknown fields.
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof BookJourneyFeeInfo)) {
            return false;
        } else {
            BookJourneyFeeInfo info = (BookJourneyFeeInfo)other;
            // Compares pairs in tag order with the base Message's two-argument equals and stops at
            // the first mismatch; null matches null, and an object of another Message type is
            // never equal.
            return this.equals(this.already_distance, info.already_distance) && this.equals(this.already_duration, info.already_duration) && this.equals(this.total_fee, info.total_fee) && this.equals(this.total_distance, info.total_distance) && this.equals(this.total_duration, info.total_duration) && this.equals(this.starting_price, info.starting_price);
        }
    }

    public int hashCode() {
        // A stored 0 means not yet computed, so a message whose hash really is 0 is recomputed on
        // every call, for example when all six fields are null or 0.0.
        int result = this.hashCode;
        if(result == 0) {
            result = this.already_distance != null?this.already_distance.hashCode():0;
            // Each step multiplies the running value by 37, wrapping on int overflow, and adds the
            // next hash, with null counting as 0; -0.0 hashes differently from 0.0 because Double
            // hashes the sign bit.
            result = result * 37 + (this.already_duration != null?this.already_duration.hashCode():0);
            result = result * 37 + (this.total_fee != null?this.total_fee.hashCode():0);
            result = result * 37 + (this.total_distance != null?this.total_distance.hashCode():0);
            result = result * 37 + (this.total_duration != null?this.total_duration.hashCode():0);
            result = result * 37 + (this.starting_price != null?this.starting_price.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<BookJourneyFeeInfo> {
        public Double already_distance;
        public Double already_duration;
        public Double total_fee;
        public Double total_distance;
        public Double total_duration;
        public Double starting_price;

        public Builder() {
            // Starts with every field null; the branch below is skipped because Boolean.FALSE
            // unboxes to false.
            if(Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch(Throwable e) {
                }
            }
        }

        public Builder(BookJourneyFeeInfo info) {
            super(info);
            // With a null info every field stays null, the same as with the no-argument builder.
            if(info != null) {
                this.already_distance = info.already_distance;
                this.already_duration = info.already_duration;
                this.total_fee = info.total_fee;
                this.total_distance = info.total_distance;
                this.total_duration = info.total_duration;
                this.starting_price = info.starting_price;
            }
        }

        /**
         * Each setter stores its value, null included, and returns this for chaining, as in new
         * Builder().total_fee(12.5).starting_price(3.0).
         */
        public BookJourneyFeeInfo.Builder already_distance(Double already_distance) {
            this.already_distance = already_distance;
            return this;
        }

        public BookJourneyFeeInfo.Builder already_duration(Double already_duration) {
            this.already_duration = already_duration;
            return this;
        }

        public BookJourneyFeeInfo.Builder total_fee(Double total_fee) {
            this.total_fee = total_fee;
            return this;
        }

        public BookJourneyFeeInfo.Builder total_distance(Double total_distance) {
            this.total_distance = total_distance;
            return this;
        }

        public BookJourneyFeeInfo.Builder total_duration(Double total_duration) {
            this.total_duration = total_duration;
            return this;
        }

        public BookJourneyFeeInfo.Builder starting_price(Double starting_price) {
            this.starting_price = starting_price;
            return this;
        }

        public BookJourneyFeeInfo build() {
            // Must run before construction because it throws when any of the five REQUIRED fields
            // is still null; a null starting_price passes.
            this.checkRequiredFields();
            return new BookJourneyFeeInfo(this);
        }
    }
}
