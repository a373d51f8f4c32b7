/*
 * Defines an immutable Wire protobuf message with nine fields, tags 1 to 9; the first seven are
 * labelled REQUIRED and the last two are optional. Values usually enter through Builder: its
 * setters fill public fields, build() checks the required ones, and then the private constructor
 * copies them into final fields and passes the builder to the Message base. equals and hashCode
 * both cover all nine fields, and the hash is cached after the first computation.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * ETP和ETD的信息
 */
public final class AnycarEtpEtdInfo
        extends Message {

    public static final String DEFAULT_ETP_STR = "";
    public static final Integer DEFAULT_PRODUCT_ID = 0;
    /**
     * Each Integer default below is assigned from the one above it, so all of them end up as the
     * same boxed 0.
     */
    public static final Integer DEFAULT_CAR_LEVEL = DEFAULT_PRODUCT_ID;
    public static final Integer DEFAULT_COMBO_TYPE = DEFAULT_CAR_LEVEL;
    public static final Integer DEFAULT_ETP = DEFAULT_COMBO_TYPE;
    public static final Integer DEFAULT_DIST = DEFAULT_ETP;
    public static final Integer DEFAULT_ETD = DEFAULT_DIST;
    public static final Boolean DEFAULT_IS_SPECIAL_PRICE = false;
    public static final Integer DEFAULT_LEVEL_TYPE = DEFAULT_ETD;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer product_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer car_level;

    @ProtoField(tag = 3, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer combo_type;

    /**
     * ETP描述
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String etp_str;

    @ProtoField(tag = 5, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer etp;

    @ProtoField(tag = 6, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer dist;

    @ProtoField(tag = 7, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer etd;

    /**
     * 是否专享价
     */
    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public final Boolean is_special_price;

    /**
     * 等级类型
     */
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer level_type;

    /**
     * Stores each argument as given, nulls included; the required-field check runs only in
     * Builder.build(), not here.
     */
    public AnycarEtpEtdInfo(Integer product_id, Integer car_level, Integer combo_type, String etp_str, Integer etp, Integer dist, Integer etd, Boolean is_special_price, Integer level_type) {
        this.product_id = product_id;
        this.car_level = car_level;
        this.combo_type = combo_type;
        this.etp_str = etp_str;
        this.etp = etp;
        this.dist = dist;
        this.etd = etd;
        this.is_special_price = is_special_price;
        this.level_type = level_type;
    }

    private AnycarEtpEtdInfo(Builder builder) {
        this(builder.product_id, builder.car_level, builder.combo_type, builder.etp_str, builder.etp, builder.dist, builder.etd, builder.is_special_price, builder.level_type);
        // Runs after the field copy in the line above and hands the finished builder to the
        // Message base.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AnycarEtpEtdInfo)) return false;
        AnycarEtpEtdInfo o = (AnycarEtpEtdInfo) other;
        // All nine fields must match, compared pairwise in tag order; the instanceof check above
        // has already rejected null and other message types.
        return equals(product_id, o.product_id)
                && equals(car_level, o.car_level)
                && equals(combo_type, o.combo_type)
                && equals(etp_str, o.etp_str)
                && equals(etp, o.etp)
                && equals(dist, o.dist)
                && equals(etd, o.etd)
                && equals(is_special_price, o.is_special_price)
                && equals(level_type, o.level_type);
    }

    @Override
    public int hashCode() {
        // hashCode is the inherited cache, where 0 means not yet computed, so a message whose real
        // hash is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Starts from product_id and folds in each later field as result * 37 + its hash, with
            // null counting as 0. For example, if only level_type is set to 5 and all others are
            // null, the result is 5.
            result = product_id != null ? product_id.hashCode() : 0;
            result = result * 37 + (car_level != null ? car_level.hashCode() : 0);
            result = result * 37 + (combo_type != null ? combo_type.hashCode() : 0);
            result = result * 37 + (etp_str != null ? etp_str.hashCode() : 0);
            result = result * 37 + (etp != null ? etp.hashCode() : 0);
            result = result * 37 + (dist != null ? dist.hashCode() : 0);
            result = result * 37 + (etd != null ? etd.hashCode() : 0);
            result = result * 37 + (is_special_price != null ? is_special_price.hashCode() : 0);
            result = result * 37 + (level_type != null ? level_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<AnycarEtpEtdInfo> {

        /**
         * Builder fields are public and may be set directly or through the chaining setters below.
         * Any field left null stays null in the built message unless build() rejects it as
         * required.
         */
        public Integer product_id;

        public Integer car_level;

        public Integer combo_type;

        public String etp_str;

        public Integer etp;

        public Integer dist;

        public Integer etd;

        public Boolean is_special_price;

        public Integer level_type;

        public Builder() {
        }

        /**
         * Copies every field from an existing message so it can be altered and rebuilt; a null
         * message leaves an empty builder.
         */
        public Builder(AnycarEtpEtdInfo message) {
            super(message);
            if (message == null) return;
            product_id = message.product_id;
            car_level = message.car_level;
            combo_type = message.combo_type;
            etp_str = message.etp_str;
            etp = message.etp;
            dist = message.dist;
            etd = message.etd;
            is_special_price = message.is_special_price;
            level_type = message.level_type;
        }

        /**
         * Each setter stores its value unchecked and returns this so calls can be chained.
         */
        public Builder product_id(Integer product_id) {
            this.product_id = product_id;
            return this;
        }

        public Builder car_level(Integer car_level) {
            this.car_level = car_level;
            return this;
        }

        public Builder combo_type(Integer combo_type) {
            this.combo_type = combo_type;
            return this;
        }

        public Builder etp_str(String etp_str) {
            this.etp_str = etp_str;
            return this;
        }

        public Builder etp(Integer etp) {
            this.etp = etp;
            return this;
        }

        public Builder dist(Integer dist) {
            this.dist = dist;
            return this;
        }

        public Builder etd(Integer etd) {
            this.etd = etd;
            return this;
        }

        public Builder is_special_price(Boolean is_special_price) {
            this.is_special_price = is_special_price;
            return this;
        }

        public Builder level_type(Integer level_type) {
            this.level_type = level_type;
            return this;
        }

        @Override
        public AnycarEtpEtdInfo build() {
            // Checks the fields labelled REQUIRED before construction, so a builder missing
            // product_id, etd or another required field fails here instead of producing a partial
            // message.
            checkRequiredFields();
            return new AnycarEtpEtdInfo(this);
        }
    }
}
