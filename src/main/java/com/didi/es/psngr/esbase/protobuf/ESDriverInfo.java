/*
 * Models a Wire protocol-buffer message of thirteen fields: four required strings at tags 1 to 4
 * and nine optional ones at tags 5 to 13 (one float, one int32 and seven strings). Callers either
 * pass all thirteen values to the public constructor in tag order, or fill a Builder through its
 * chaining setters and call build(). build() rejects a builder whose required fields are still
 * null before copying its state into a new instance. A Builder can also be seeded from an existing
 * message to produce a modified copy, and equals and hashCode both walk the fields in tag order.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.FLOAT;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ESDriverInfo extends Message {

    /**
     * Type-matched fallback values for tags 1 to 11; the constructors never apply them, so an
     * unset field stays null. Tags 12 and 13 have no such constant.
     */
    public static final String DEFAULT_DRIVER_ID = "";
    public static final String DEFAULT_CAR_LICENSE = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_PHONE = "";
    public static final Float DEFAULT_STAR_LEVEL = 0.0f;
    public static final Integer DEFAULT_CNT_ORDER = 0;
    public static final String DEFAULT_AVATAR_URL = "";
    public static final String DEFAULT_COMPANY = "";
    public static final String DEFAULT_CAR_COLOR = "";
    public static final String DEFAULT_CAR_VERSION = "";
    public static final String DEFAULT_CAR_TYPE_TITLE = "";

    /**
     * 司机ID
     */
    @ProtoField(tag = 1, type = STRING, label = REQUIRED)
    public final String driver_id;

    /**
     * 车牌
     */
    @ProtoField(tag = 2, type = STRING, label = REQUIRED)
    public final String car_license;

    /**
     * 司机姓名
     */
    @ProtoField(tag = 3, type = STRING, label = REQUIRED)
    public final String nickname;

    /**
     * 司机电话
     */
    @ProtoField(tag = 4, type = STRING, label = REQUIRED)
    public final String phone;

    /**
     * 综合的星级
     */
    @ProtoField(tag = 5, type = FLOAT)
    public final Float star_level;

    /**
     * 总订单数
     */
    @ProtoField(tag = 6, type = INT32)
    public final Integer cnt_order;

    /**
     * 司机头像
     */
    @ProtoField(tag = 7, type = STRING)
    public final String avatar_url;

    /**
     * 所属公司
     */
    @ProtoField(tag = 8, type = STRING)
    public final String company;

    /**
     * 汽车颜色
     */
    @ProtoField(tag = 9, type = STRING)
    public final String car_color;

    /**
     * 汽车级别
     */
    @ProtoField(tag = 10, type = STRING)
    public final String car_version;

    /**
     * 汽车型号
     */
    @ProtoField(tag = 11, type = STRING)
    public final String car_type_title;

    /**
     * 司机标签 url
     */
    @ProtoField(tag = 12, type = STRING)
    public final String driver_label_url;

    /**
     * 汽车标签 url
     */
    @ProtoField(tag = 13, type = STRING)
    public final String car_label_url;

    /**
     * Used only by build(): passes the builder's thirteen fields through the public constructor,
     * then setBuilder carries the builder's unknown fields into the message.
     */
    private ESDriverInfo(Builder builder) {
        this(builder.driver_id, builder.car_license, builder.nickname, builder.phone, builder.star_level, builder.cnt_order, builder.avatar_url, builder.company, builder.car_color, builder.car_version, builder.car_type_title, builder.driver_label_url, builder.car_label_url);
        setBuilder(builder);
    }

    /**
     * Stores each argument as given with no checks, so required fields may be null when this is
     * called directly. Arguments are positional, and swapping two of the many String parameters
     * still compiles.
     */
    public ESDriverInfo(String driver_id, String car_license, String nickname, String phone, Float star_level, Integer cnt_order, String avatar_url, String company, String car_color, String car_version, String car_type_title, String driver_label_url, String car_label_url) {
        this.driver_id = driver_id;
        this.car_license = car_license;
        this.nickname = nickname;
        this.phone = phone;
        this.star_level = star_level;
        this.cnt_order = cnt_order;
        this.avatar_url = avatar_url;
        this.company = company;
        this.car_color = car_color;
        this.car_version = car_version;
        this.car_type_title = car_type_title;
        this.driver_label_url = driver_label_url;
        this.car_label_url = car_label_url;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESDriverInfo)) return false;
        ESDriverInfo o2 = (ESDriverInfo) o;
        // Compares field by field in tag order with the inherited null-safe helper, so two nulls
        // match. star_level goes through Float.equals, which treats NaN as equal to NaN and 0.0f
        // as different from -0.0f. Unknown fields are not compared.
        return equals(driver_id, o2.driver_id)
                && equals(car_license, o2.car_license)
                && equals(nickname, o2.nickname)
                && equals(phone, o2.phone)
                && equals(star_level, o2.star_level)
                && equals(cnt_order, o2.cnt_order)
                && equals(avatar_url, o2.avatar_url)
                && equals(company, o2.company)
                && equals(car_color, o2.car_color)
                && equals(car_version, o2.car_version)
                && equals(car_type_title, o2.car_type_title)
                && equals(driver_label_url, o2.driver_label_url)
                && equals(car_label_url, o2.car_label_url);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero in the inherited hashCode field marks an uncomputed hash, and a result that happens
        // to be 0 is recomputed on later calls. Fields are folded in tag order with multiplier 37,
        // and int overflow wraps silently. Example: if only car_label_url is non-null, every
        // earlier step yields 0, so the result equals car_label_url.hashCode().
        if (result == 0) {
            result = driver_id != null ? driver_id.hashCode() : 0;
            result = result * 37 + (car_license != null ? car_license.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            // Float.hashCode is taken from the value's bit pattern, which keeps it consistent with
            // the Float.equals used in equals.
            result = result * 37 + (star_level != null ? star_level.hashCode() : 0);
            result = result * 37 + (cnt_order != null ? cnt_order.hashCode() : 0);
            result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
            result = result * 37 + (company != null ? company.hashCode() : 0);
            result = result * 37 + (car_color != null ? car_color.hashCode() : 0);
            result = result * 37 + (car_version != null ? car_version.hashCode() : 0);
            result = result * 37 + (car_type_title != null ? car_type_title.hashCode() : 0);
            result = result * 37 + (driver_label_url != null ? driver_label_url.hashCode() : 0);
            result = result * 37 + (car_label_url != null ? car_label_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging object whose public fields can also be assigned directly, bypassing the
     * setters. build() reads all of them at once.
     */
    public static final class Builder extends Message.Builder<ESDriverInfo> {

        public String driver_id;
        public String car_license;
        public String nickname;
        public String phone;
        public Float star_level;
        public Integer cnt_order;
        public String avatar_url;
        public String company;
        public String car_color;
        public String car_version;
        public String car_type_title;
        public String driver_label_url;
        public String car_label_url;

        public Builder() {
        }

        /**
         * super(message) takes over the message's unknown fields. A null message leaves every
         * field null, the same as the no-argument constructor.
         */
        public Builder(ESDriverInfo message) {
            super(message);
            if (message == null) return;
            this.driver_id = message.driver_id;
            this.car_license = message.car_license;
            this.nickname = message.nickname;
            this.phone = message.phone;
            this.star_level = message.star_level;
            this.cnt_order = message.cnt_order;
            this.avatar_url = message.avatar_url;
            this.company = message.company;
            this.car_color = message.car_color;
            this.car_version = message.car_version;
            this.car_type_title = message.car_type_title;
            this.driver_label_url = message.driver_label_url;
            this.car_label_url = message.car_label_url;
        }

        /**
         * 司机ID
         */
        public Builder driver_id(String driver_id) {
            // Each setter overwrites the previous value and returns this for chaining. Passing
            // null clears the field, which makes build() fail for any of the four required ones.
            this.driver_id = driver_id;
            return this;
        }

        /**
         * 车牌
         */
        public Builder car_license(String car_license) {
            this.car_license = car_license;
            return this;
        }

        /**
         * 司机姓名
         */
        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * 司机电话
         */
        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * 综合的星级
         */
        public Builder star_level(Float star_level) {
            // A null here is accepted by build(), since star_level is optional.
            this.star_level = star_level;
            return this;
        }

        /**
         * 总订单数
         */
        public Builder cnt_order(Integer cnt_order) {
            this.cnt_order = cnt_order;
            return this;
        }

        /**
         * 司机头像
         */
        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        /**
         * 所属公司
         */
        public Builder company(String company) {
            this.company = company;
            return this;
        }

        /**
         * 汽车颜色
         */
        public Builder car_color(String car_color) {
            this.car_color = car_color;
            return this;
        }

        /**
         * 汽车级别
         */
        public Builder car_version(String car_version) {
            this.car_version = car_version;
            return this;
        }

        /**
         * 汽车型号
         */
        public Builder car_type_title(String car_type_title) {
            this.car_type_title = car_type_title;
            return this;
        }

        /**
         * 司机标签 url
         */
        public Builder driver_label_url(String driver_label_url) {
            this.driver_label_url = driver_label_url;
            return this;
        }

        /**
         * 汽车标签 url
         */
        public Builder car_label_url(String car_label_url) {
            this.car_label_url = car_label_url;
            return this;
        }

        @Override
        public ESDriverInfo build() {
            // checkRequiredFields throws IllegalStateException when driver_id, car_license,
            // nickname or phone is null, so no instance is created. The nine optional fields may
            // stay null.
            checkRequiredFields();
            return new ESDriverInfo(this);
        }
    }

}
