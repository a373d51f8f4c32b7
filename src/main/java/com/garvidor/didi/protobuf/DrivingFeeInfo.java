/*
 * Holds one immutable set of trip distance, time and fee figures as a Wire protocol-buffer
 * message, with a mutable Builder for putting it together. Callers set values on a Builder, which
 * can start empty or be seeded from an existing message, and then call build(). build() checks
 * that every required field (tags 1 to 17) is non-null, then copies the builder's values into a
 * new message through the private constructor. equals and hashCode cover all 27 fields in tag
 * order. The hash is cached in the inherited hashCode field once it has been computed as a
 * non-zero value.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The fields are public and final, so callers read them directly. A field left null stays null,
 * because neither constructor substitutes the DEFAULT_ values.
 */
public final class DrivingFeeInfo extends Message {

    /**
     * There is one default per field, in the same order and of the same type. Nothing in this
     * class reads them, so a reader that wants a value in place of null must fall back to them
     * itself, for example DEFAULT_NORMAL_FEE (0F) when normal_fee is null.
     */
    public static final String DEFAULT_COMBO_TIPS = "";
    public static final String DEFAULT_DYNAMIC_PRICE_MSG = "";
    public static final String DEFAULT_DYNAMIC_PRICE_TITLE = "";
    public static final Float DEFAULT_NORMAL_DISTANCE = 0F;
    public static final Float DEFAULT_CUR_DISTANCE = 0F;
    public static final Float DEFAULT_EMPTY_DISTANCE = 0F;
    public static final Float DEFAULT_NIGHT_DISTANCE = 0F;
    public static final Integer DEFAULT_SLOW_TIME = 0;
    public static final Integer DEFAULT_SLOW_CUR_TIME = 0;
    public static final Float DEFAULT_NORMAL_FEE = 0F;
    public static final Float DEFAULT_NORMAL_ACT_FEE = 0F;
    public static final Float DEFAULT_EMPTY_FEE = 0F;
    public static final Float DEFAULT_EMPTY_ACT_FEE = 0F;
    public static final Float DEFAULT_NIGHT_FEE = 0F;
    public static final Float DEFAULT_NIGHT_ACT_FEE = 0F;
    public static final Float DEFAULT_SLOW_FEE = 0F;
    public static final Float DEFAULT_DISPLAY_FEE = 0F;
    public static final Float DEFAULT_ACTUAL_FEE = 0F;
    public static final Integer DEFAULT_TIMESTAMP = 0;
    public static final Float DEFAULT_START_FEE = 0F;
    public static final Float DEFAULT_COMBO_FEE = 0F;
    public static final Float DEFAULT_COMBO_USE_DISTANCE = 0F;
    public static final Integer DEFAULT_COMBO_USE_TIME = 0;
    public static final Float DEFAULT_COMBO_REMAIN_DISTANCE = 0F;
    public static final Integer DEFAULT_COMBO_REMAIN_TIME = 0;
    public static final Integer DEFAULT_FASTCAR_TIME = 0;
    public static final Float DEFAULT_FASTCAR_TIME_FEE = 0F;

    /**
     * Tags 1 to 17 carry the REQUIRED label. build() refuses to produce a message while any of
     * them is null on the builder, but the public constructor does not check them.
     */
    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 1
    )
    public final Float normal_distance;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 2
    )
    public final Float cur_distance;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 3
    )
    public final Float empty_distance;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 4
    )
    public final Float night_distance;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.INT32, 
            tag = 5
    )
    public final Integer slow_time;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.INT32, 
            tag = 6
    )
    public final Integer slow_cur_time;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 7
    )
    public final Float normal_fee;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 8
    )
    public final Float normal_act_fee;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 9
    )
    public final Float empty_fee;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 10
    )
    public final Float empty_act_fee;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 11
    )
    public final Float night_fee;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 12
    )
    public final Float night_act_fee;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 13
    )
    public final Float slow_fee;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 14
    )
    public final Float display_fee;

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 15
    )
    public final Float actual_fee;

    /**
     * timestamp is a required signed int32, so its values range from -2147483648 to 2147483647.
     */
    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.INT32, 
            tag = 16
    )
    public final Integer timestamp;

    /**
     * start_fee, at tag 17, is the last required field.
     */
    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.FLOAT, 
            tag = 17
    )
    public final Float start_fee;

    /**
     * Tags 18 to 27 are optional. They may stay null and build() still succeeds.
     */
    @ProtoField(
            type = Message.Datatype.FLOAT, 
            tag = 18
    )
    public final Float combo_fee;

    @ProtoField(
            type = Message.Datatype.FLOAT, 
            tag = 19
    )
    public final Float combo_use_distance;

    @ProtoField(
            type = Message.Datatype.INT32, 
            tag = 20
    )
    public final Integer combo_use_time;

    @ProtoField(
            type = Message.Datatype.FLOAT, 
            tag = 21
    )
    public final Float combo_remain_distance;

    @ProtoField(
            type = Message.Datatype.INT32, 
            tag = 22
    )
    public final Integer combo_remain_time;

    @ProtoField(
            type = Message.Datatype.STRING, 
            tag = 23
    )
    public final String combo_tips;

    @ProtoField(
            type = Message.Datatype.INT32, 
            tag = 24
    )
    public final Integer fastcar_time;

    @ProtoField(
            type = Message.Datatype.FLOAT, 
            tag = 25
    )
    public final Float fastcar_time_fee;

    @ProtoField(
            type = Message.Datatype.STRING, 
            tag = 26
    )
    public final String dynamic_price_title;

    @ProtoField(
            type = Message.Datatype.STRING, 
            tag = 27
    )
    public final String dynamic_price_msg;

    /**
     * Assigns each argument to its field exactly as given, with no null checks and no defaults.
     * The 27 parameters are positional, and many share the type Float, so swapping two of them
     * compiles without complaint. Unlike build(), this constructor does not enforce the required
     * fields.
     */
    public DrivingFeeInfo(Float normal_distance, Float cur_distance, Float empty_distance, Float night_distance, Integer slow_time, Integer slow_cur_time, Float normal_fee, Float normal_act_fee, Float empty_fee, Float empty_act_fee, Float night_fee, Float night_act_fee, Float slow_fee, Float display_fee, Float actual_fee, Integer timestamp, Float start_fee, Float combo_fee, Float combo_use_distance, Integer combo_use_time, Float combo_remain_distance, Integer combo_remain_time, String combo_tips, Integer fastcar_time, Float fastcar_time_fee, String dynamic_price_title, String dynamic_price_msg) {
        this.normal_distance = normal_distance;
        this.cur_distance = cur_distance;
        this.empty_distance = empty_distance;
        this.night_distance = night_distance;
        this.slow_time = slow_time;
        this.slow_cur_time = slow_cur_time;
        this.normal_fee = normal_fee;
        this.normal_act_fee = normal_act_fee;
        this.empty_fee = empty_fee;
        this.empty_act_fee = empty_act_fee;
        this.night_fee = night_fee;
        this.night_act_fee = night_act_fee;
        this.slow_fee = slow_fee;
        this.display_fee = display_fee;
        this.actual_fee = actual_fee;
        this.timestamp = timestamp;
        this.start_fee = start_fee;
        this.combo_fee = combo_fee;
        this.combo_use_distance = combo_use_distance;
        this.combo_use_time = combo_use_time;
        this.combo_remain_distance = combo_remain_distance;
        this.combo_remain_time = combo_remain_time;
        this.combo_tips = combo_tips;
        this.fastcar_time = fastcar_time;
        this.fastcar_time_fee = fastcar_time_fee;
        this.dynamic_price_title = dynamic_price_title;
        this.dynamic_price_msg = dynamic_price_msg;

        if (Boolean.FALSE) {
            try {
                System.out.println(com.didi.hotpatch.Hack.class);
                return;
            } catch (Throwable ignored) {
                return;
            }

        } else {
            return;
        }
    }

    /**
     * Only build() calls this, after checkRequiredFields has passed. It copies the builder's field
     * values through the public constructor. It then hands the builder to setBuilder, so the
     * Message base can take over what the builder holds beyond the declared fields, such as
     * unknown fields.
     */
    private DrivingFeeInfo(Builder builder) {
        this(builder.normal_distance, builder.cur_distance, builder.empty_distance, builder.night_distance, builder.slow_time, builder.slow_cur_time, builder.normal_fee, builder.normal_act_fee, builder.empty_fee, builder.empty_act_fee, builder.night_fee, builder.night_act_fee, builder.slow_fee, builder.display_fee, builder.actual_fee, builder.timestamp, builder.start_fee, builder.combo_fee, builder.combo_use_distance, builder.combo_use_time, builder.combo_remain_distance, builder.combo_remain_time, builder.combo_tips, builder.fastcar_time, builder.fastcar_time_fee, builder.dynamic_price_title, builder.dynamic_price_msg);
        setBuilder(builder);
    }

    /**
     * Returns true for the same instance and false for anything that is not a DrivingFeeInfo,
     * including null, since instanceof is false for null. Otherwise each of the 27 field pairs is
     * compared with the inherited two-argument equals helper, in tag order, stopping at the first
     * mismatch. Floats compare through Float.equals, so NaN equals NaN while 0F and -0F differ,
     * which matches how Float.hashCode treats them.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DrivingFeeInfo)) {
            return false;
        }
        DrivingFeeInfo other = (DrivingFeeInfo) obj;
        // A field added to or removed from the message must change here and in hashCode together,
        // or equal messages could hash differently.
        return equals(normal_distance, other.normal_distance) && equals(cur_distance, other.cur_distance) && equals(empty_distance, other.empty_distance) && equals(night_distance, other.night_distance) && equals(slow_time, other.slow_time) && equals(slow_cur_time, other.slow_cur_time) && equals(normal_fee, other.normal_fee) && equals(normal_act_fee, other.normal_act_fee) && equals(empty_fee, other.empty_fee) && equals(empty_act_fee, other.empty_act_fee) && equals(night_fee, other.night_fee) && equals(night_act_fee, other.night_act_fee) && equals(slow_fee, other.slow_fee) && equals(display_fee, other.display_fee) && equals(actual_fee, other.actual_fee) && equals(timestamp, other.timestamp) && equals(start_fee, other.start_fee) && equals(combo_fee, other.combo_fee) && equals(combo_use_distance, other.combo_use_distance) && equals(combo_use_time, other.combo_use_time) && equals(combo_remain_distance, other.combo_remain_distance) && equals(combo_remain_time, other.combo_remain_time) && equals(combo_tips, other.combo_tips) && equals(fastcar_time, other.fastcar_time) && equals(fastcar_time_fee, other.fastcar_time_fee) && equals(dynamic_price_title, other.dynamic_price_title) && equals(dynamic_price_msg, other.dynamic_price_msg);
    }

    /**
     * Uses the cached value in the inherited hashCode field and recomputes only when that value is
     * 0. Each field adds its own hash, or 0 when null, in tag order, and the running total is
     * multiplied by 37 before the next field is added. The result is therefore h1·37^26 + h2·37^25
     * + … + h27, with int overflow wrapping around. A message whose hash works out to 0, such as
     * one with every field null, is recomputed on every call.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int fieldHash;
            if (normal_distance != null) {
                fieldHash = normal_distance.hashCode();
            } else {
                fieldHash = 0;
            }
            // This is the first step. With normal_distance = 1F, Float.hashCode gives
            // floatToIntBits(1F) = 1065353216, and multiplying by 37 wraps in int arithmetic to
            // 763363328.
            result = fieldHash * 37;
            if (cur_distance != null) {
                fieldHash = cur_distance.hashCode();
            } else {
                fieldHash = 0;
            }
            // Folds cur_distance and empty_distance into one expression. It performs the same
            // add-then-multiply step twice, so the field order in the polynomial is unchanged.
            result = ((result + fieldHash) * 37 + (empty_distance != null ? empty_distance.hashCode() : 0)) * 37;
            if (night_distance != null) {
                fieldHash = night_distance.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (slow_time != null) {
                fieldHash = slow_time.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (slow_cur_time != null) {
                fieldHash = slow_cur_time.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (normal_fee != null) {
                fieldHash = normal_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (normal_act_fee != null) {
                fieldHash = normal_act_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (empty_fee != null) {
                fieldHash = empty_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (empty_act_fee != null) {
                fieldHash = empty_act_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (night_fee != null) {
                fieldHash = night_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (night_act_fee != null) {
                fieldHash = night_act_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (slow_fee != null) {
                fieldHash = slow_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (display_fee != null) {
                fieldHash = display_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (actual_fee != null) {
                fieldHash = actual_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (timestamp != null) {
                fieldHash = timestamp.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (start_fee != null) {
                fieldHash = start_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (combo_fee != null) {
                fieldHash = combo_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (combo_use_distance != null) {
                fieldHash = combo_use_distance.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (combo_use_time != null) {
                fieldHash = combo_use_time.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (combo_remain_distance != null) {
                fieldHash = combo_remain_distance.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (combo_remain_time != null) {
                fieldHash = combo_remain_time.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (combo_tips != null) {
                fieldHash = combo_tips.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (fastcar_time != null) {
                fieldHash = fastcar_time.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (fastcar_time_fee != null) {
                fieldHash = fastcar_time_fee.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (dynamic_price_title != null) {
                fieldHash = dynamic_price_title.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (dynamic_price_msg != null) {
                fieldHash = dynamic_price_msg.hashCode();
            } else {
                fieldHash = 0;
            }
            // The last field is added without a trailing multiplication. Example: with every field
            // null except dynamic_price_title = "a", the previous step gives (0 + 97) × 37 = 3589,
            // and this step gives 3589 + 0 = 3589.
            result = result + fieldHash;
            // Caching is sound because every field is final and holds an immutable Float, Integer
            // or String, so the stored hash cannot go stale.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart of the message. Every field is public and starts null, can be set
     * directly or through the chaining setters, and is validated only when build() runs. build()
     * may be called more than once: each call returns a new message from the current values and
     * leaves the builder unchanged.
     */
    public static final class Builder extends Message.Builder<DrivingFeeInfo>
    {
        /**
         * Names and types mirror the message's fields one for one, and the private message
         * constructor reads them by position. A new field therefore has to be added here, to the
         * message, to both constructors, to equals and to hashCode.
         */
        public Float normal_distance;

        public Float cur_distance;

        public Float empty_distance;

        public Float night_distance;

        public Integer slow_time;

        public Integer slow_cur_time;

        public Float normal_fee;

        public Float normal_act_fee;

        public Float empty_fee;

        public Float empty_act_fee;

        public Float night_fee;

        public Float night_act_fee;

        public Float slow_fee;

        public Float display_fee;

        public Float actual_fee;

        public Integer timestamp;

        public Float start_fee;

        public Float combo_fee;

        public Float combo_use_distance;

        public Integer combo_use_time;

        public Float combo_remain_distance;

        public Integer combo_remain_time;

        public String combo_tips;

        public Integer fastcar_time;

        public Float fastcar_time_fee;

        public String dynamic_price_title;

        public String dynamic_price_msg;

        /**
         * Starts with every field null, so at least the seventeen required fields must be set
         * before build() succeeds.
         */
        public Builder()
        {
            
        	if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                }
                catch (Throwable ignored) { }

            }
        }



        /**
         * Seeds a builder from an existing message, so a caller can change a few fields and build
         * a modified copy. super(message) runs first so the base builder can take what it keeps
         * from the message. Then the 27 values are copied by reference, which leaves the original
         * untouched because Float, Integer and String are immutable. A null message leaves every
         * field null, as the no-arg constructor does.
         */
        public Builder(DrivingFeeInfo message)
        {
        	
            super(message);
            if (message == null)
            {
                return;
            } else
            {
                normal_distance = message.normal_distance;
                cur_distance = message.cur_distance;
                empty_distance = message.empty_distance;
                night_distance = message.night_distance;
                slow_time = message.slow_time;
                slow_cur_time = message.slow_cur_time;
                normal_fee = message.normal_fee;
                normal_act_fee = message.normal_act_fee;
                empty_fee = message.empty_fee;
                empty_act_fee = message.empty_act_fee;
                night_fee = message.night_fee;
                night_act_fee = message.night_act_fee;
                slow_fee = message.slow_fee;
                display_fee = message.display_fee;
                actual_fee = message.actual_fee;
                timestamp = message.timestamp;
                start_fee = message.start_fee;
                combo_fee = message.combo_fee;
                combo_use_distance = message.combo_use_distance;
                combo_use_time = message.combo_use_time;
                combo_remain_distance = message.combo_remain_distance;
                combo_remain_time = message.combo_remain_time;
                combo_tips = message.combo_tips;
                fastcar_time = message.fastcar_time;
                fastcar_time_fee = message.fastcar_time_fee;
                dynamic_price_title = message.dynamic_price_title;
                dynamic_price_msg = message.dynamic_price_msg;
                return;
            }
        }

        /**
         * Each setter stores the value as given, null included, and returns this so calls can be
         * chained, for example new Builder().normal_distance(1F).timestamp(0)…build(). Setting a
         * field twice keeps the last value.
         */
        public Builder combo_fee(Float value)
        {
            combo_fee = value;
            return this;
        }

        public Builder combo_remain_distance(Float value)
        {
            combo_remain_distance = value;
            return this;
        }

        public Builder combo_remain_time(Integer value)
        {
            combo_remain_time = value;
            return this;
        }

        /**
         * Any string, or null, passes build(), because combo_tips (tag 23) is optional.
         */
        public Builder combo_tips(String value)
        {
            combo_tips = value;
            return this;
        }

        public Builder combo_use_distance(Float value)
        {
            combo_use_distance = value;
            return this;
        }

        public Builder combo_use_time(Integer value)
        {
            combo_use_time = value;
            return this;
        }

        public Builder cur_distance(Float value)
        {
            cur_distance = value;
            return this;
        }

        public Builder display_fee(Float value)
        {
            display_fee = value;
            return this;
        }

        public Builder dynamic_price_msg(String value)
        {
            dynamic_price_msg = value;
            return this;
        }

        public Builder dynamic_price_title(String value)
        {
            dynamic_price_title = value;
            return this;
        }

        public Builder empty_act_fee(Float value)
        {
            empty_act_fee = value;
            return this;
        }

        public Builder empty_distance(Float value)
        {
            empty_distance = value;
            return this;
        }

        public Builder empty_fee(Float value)
        {
            empty_fee = value;
            return this;
        }

        public Builder fastcar_time(Integer value)
        {
            fastcar_time = value;
            return this;
        }

        public Builder fastcar_time_fee(Float value)
        {
            fastcar_time_fee = value;
            return this;
        }

        /**
         * Runs the base class's required-field check first, which throws if any of tags 1 to 17 is
         * still null. For example, a builder with everything set except timestamp is rejected.
         * Only after the check passes is the message created, so a message returned from here has
         * all its required fields non-null.
         */
        public DrivingFeeInfo build()
        {
            checkRequiredFields();
            return new DrivingFeeInfo(this);
        }

        public Builder actual_fee(Float value)
        {
            actual_fee = value;
            return this;
        }

        public Builder night_act_fee(Float value)
        {
            night_act_fee = value;
            return this;
        }

        public Builder night_distance(Float value)
        {
            night_distance = value;
            return this;
        }

        public Builder night_fee(Float value)
        {
            night_fee = value;
            return this;
        }

        public Builder normal_act_fee(Float value)
        {
            normal_act_fee = value;
            return this;
        }

        public Builder normal_distance(Float value)
        {
            normal_distance = value;
            return this;
        }

        public Builder normal_fee(Float value)
        {
            normal_fee = value;
            return this;
        }

        public Builder slow_cur_time(Integer value)
        {
            slow_cur_time = value;
            return this;
        }

        public Builder slow_fee(Float value)
        {
            slow_fee = value;
            return this;
        }

        public Builder slow_time(Integer value)
        {
            slow_time = value;
            return this;
        }

        public Builder start_fee(Float value)
        {
            start_fee = value;
            return this;
        }

        /**
         * Takes a boxed Integer, so null is accepted here and caught only by build(), because
         * timestamp is required.
         */
        public Builder timestamp(Integer value)
        {
            timestamp = value;
            return this;
        }
    }

}
