/*
 * Carries a journey's distance, duration and fee figures as a Wire protobuf message of six
 * doubles: five required (tags 1 to 5) and an optional starting_price. The nested Builder collects
 * the values. Its build() checks the required ones and passes itself to the private constructor,
 * which copies the fields and registers the builder with the base Message. equals and hashCode
 * both cover all six fields in tag order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESJourneyFeeInfo extends Message
{

    /**
     * These zeros are not applied by the constructor; an unset field remains null, and readers
     * must fall back to the matching DEFAULT_ value themselves.
     */
    public static final Double DEFAULT_ALREADY_DISTANCE = 0D;
    public static final Double DEFAULT_ALREADY_DURATION = 0D;
    public static final Double DEFAULT_TOTAL_FEE = 0D;
    public static final Double DEFAULT_TOTAL_DISTANCE = 0D;
    public static final Double DEFAULT_TOTAL_DURATION = 0D;
    public static final Double DEFAULT_STARTING_PRICE = 0D;
    /**
     * Tags define the encoded layout, so they must not be renumbered; REQUIRED is enforced only by
     * Builder.build().
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.DOUBLE)
    public final Double already_distance;
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.DOUBLE)
    public final Double already_duration;
    @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.DOUBLE)
    public final Double total_fee;
    @ProtoField(label = Message.Label.REQUIRED, tag = 4, type = Message.Datatype.DOUBLE)
    public final Double total_distance;
    @ProtoField(label = Message.Label.REQUIRED, tag = 5, type = Message.Datatype.DOUBLE)
    public final Double total_duration;
    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public final Double starting_price;

    /**
     * Stores the arguments unchecked, so this path can create a message whose required fields are
     * null.
     */
    public ESJourneyFeeInfo(Double already_distance, Double already_duration, Double total_fee, Double total_distance, Double total_duration,
            Double starting_price)
    {
        this.already_distance = already_distance;
        this.already_duration = already_duration;
        this.total_fee = total_fee;
        this.total_distance = total_distance;
        this.total_duration = total_duration;
        this.starting_price = starting_price;
        if(Boolean.FALSE)
            try
            {
                System.out.println(Hack.class);
            }
            catch(Throwable throwable) { }
    }

    private ESJourneyFeeInfo(Builder builder)
    {
        this(builder.already_distance, builder.already_duration, builder.total_fee, builder.total_distance, builder.total_duration, builder.starting_price);
        // Runs after this(...) because the delegating call must come first; it lets the base
        // Message take over builder-held state such as unknown fields.
        setBuilder(builder);
    }

    public boolean equals(Object o)
    {
        if(o == this)
            return true;
        if(!(o instanceof ESJourneyFeeInfo))
            return false;
        ESJourneyFeeInfo info = (ESJourneyFeeInfo)o;
        // The null-safe inherited equals treats two nulls as equal. Double.equals separates 0.0
        // from -0.0 and treats NaN as equal to NaN.
        return equals(already_distance, info.already_distance) && equals(already_duration, info.already_duration) && equals(total_fee, info.total_fee) && equals(total_distance, info.total_distance) && equals(total_duration, info.total_duration) && equals(starting_price, info.starting_price);
    }

    public int hashCode()
    {
        // Cached in the inherited hashCode field; 0 means not yet computed
        int result = hashCode;
        if(result == 0)
        {
            int fieldHash;
            if(already_distance != null)
                fieldHash = already_distance.hashCode();
            else
                fieldHash = 0;
            // Double.hashCode is (int)(bits ^ bits >>> 32), so 0.0 hashes to 0 while -0.0 hashes
            // to -2147483648. This keeps hashCode consistent with equals.
            result = fieldHash;
            if(already_duration != null)
                fieldHash = already_duration.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(total_fee != null)
                fieldHash = total_fee.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(total_distance != null)
                fieldHash = total_distance.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(total_duration != null)
                fieldHash = total_duration.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(starting_price != null)
                fieldHash = starting_price.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            // When every field is null or 0.0 the result is 0, which looks uncomputed, so it is
            // recalculated on each call.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder of the six values; fields may be assigned directly or through setters that
     * return this for chaining.
     */
    public static final class Builder extends Message.Builder<ESJourneyFeeInfo>
    {

        public ESJourneyFeeInfo build()
        {
            // Throws if already_distance, already_duration, total_fee, total_distance or
            // total_duration is null; starting_price may stay null.
            checkRequiredFields();
            return new ESJourneyFeeInfo(this);
        }

        public Double already_distance;
        public Double already_duration;
        public Double total_fee;
        public Double total_distance;
        public Double total_duration;
        public Double starting_price;

        public Builder()
        {
            if(Boolean.FALSE)
                try
                {
                    System.out.println(Hack.class);
                }
                catch(Throwable throwable) { }
        }

        public Builder(ESJourneyFeeInfo info)
        {
            super(info);
            // A null source leaves every field null, the same as new Builder().
            if(info == null)
                return;
            // Double values are immutable, so copying references keeps the builder independent of
            // the source message.
            already_distance = info.already_distance;
            already_duration = info.already_duration;
            total_fee = info.total_fee;
            total_distance = info.total_distance;
            total_duration = info.total_duration;
            starting_price = info.starting_price;
        }

        /**
         * Stores the value without checks; a null passed to any required field is reported only
         * when build() runs.
         */
        public Builder already_distance(Double already_distance)
        {
            this.already_distance = already_distance;
            return this;
        }

        public Builder already_duration(Double already_duration)
        {
            this.already_duration = already_duration;
            return this;
        }

        public Builder total_fee(Double total_fee)
        {
            this.total_fee = total_fee;
            return this;
        }

        public Builder total_distance(Double total_distance)
        {
            this.total_distance = total_distance;
            return this;
        }

        public Builder total_duration(Double total_duration)
        {
            this.total_duration = total_duration;
            return this;
        }

        public Builder starting_price(Double starting_price)
        {
            this.starting_price = starting_price;
            return this;
        }
    }

}
