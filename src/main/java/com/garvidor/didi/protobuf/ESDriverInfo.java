/*
 * Holds one driver's details as an immutable Wire protobuf message: four required strings (tags 1
 * to 4) and seven optional fields. Values are collected in the nested Builder. Its build() checks
 * the required fields, then hands itself to the private constructor, which copies every field and
 * passes the builder to the base Message. equals compares all eleven fields, and hashCode folds
 * them into a value that is cached in the inherited hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESDriverInfo extends Message
{

    /**
     * The constructor never applies these defaults, so an unset field stays null and readers must
     * substitute the matching DEFAULT_ value themselves.
     */
    public static final String DEFAULT_DRIVER_ID = "";
    public static final String DEFAULT_CAR_LICENSE = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_PHONE = "";
    public static final Float DEFAULT_STAR_LEVEL = 0.0F;
    public static final Integer DEFAULT_CNT_ORDER = 0;
    public static final String DEFAULT_AVATAR_URL = "";
    public static final String DEFAULT_COMPANY = "";
    public static final String DEFAULT_CAR_COLOR = "";
    public static final String DEFAULT_CAR_VERSION = "";
    public static final String DEFAULT_CAR_TYPE_TITLE = "";
    /**
     * Tag numbers identify fields on the wire, so changing or reusing one breaks compatibility
     * with data that is already encoded; the REQUIRED label is only checked in Builder.build().
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
    public final String driver_id;
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.STRING)
    public final String car_license;
    @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.STRING)
    public final String nickname;
    @ProtoField(label = Message.Label.REQUIRED, tag = 4, type = Message.Datatype.STRING)
    public final String phone;
    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float star_level;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer cnt_order;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String avatar_url;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String company;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String car_color;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String car_version;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String car_type_title;

    /**
     * Assigns the values as given, with no check of the required fields, so a message built here
     * can carry null driver_id, car_license, nickname or phone.
     */
    public ESDriverInfo(String driver_id, String car_license, String nickname, String phone, Float star_level, Integer cnt_order, String avatar_url,
            String company, String car_color, String car_version, String car_type_title)
    {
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
        if(Boolean.FALSE)
            try
            {
                System.out.println(Hack.class);
            }
            catch(Throwable throwable) { }
    }

    private ESDriverInfo(Builder builder)
    {
        // Delegates to the public constructor so field assignment lives in one place; setBuilder
        // must come after it because this() has to be the first statement.
        this(builder.driver_id, builder.car_license, builder.nickname, builder.phone, builder.star_level, builder.cnt_order, builder.avatar_url, builder.company, builder.car_color, builder.car_version, builder.car_type_title);
        // Gives the builder to the base Message so it can take over builder-held state such as
        // unknown fields.
        setBuilder(builder);
    }

    public boolean equals(Object o)
    {
        if(o == this)
            return true;
        if(!(o instanceof ESDriverInfo))
            return false;
        ESDriverInfo info = (ESDriverInfo)o;
        // The inherited two-argument equals is null-safe, so two null fields count as equal.
        // Float.equals treats 0.0F and -0.0F as different and NaN as equal to itself.
        return equals(driver_id, info.driver_id) && equals(car_license, info.car_license) && equals(nickname, info.nickname) && equals(phone, info.phone) && equals(star_level, info.star_level) && equals(cnt_order, info.cnt_order) && equals(avatar_url, info.avatar_url) && equals(company, info.company) && equals(car_color, info.car_color) && equals(car_version, info.car_version) && equals(car_type_title, info.car_type_title);
    }

    /**
     * Uses the same eleven fields as equals, so equal messages always produce equal hashes.
     */
    public int hashCode()
    {
        // Cached in the inherited hashCode field; 0 means not yet computed
        int result = hashCode;
        if(result == 0)
        {
            int fieldHash;
            if(driver_id != null)
                fieldHash = driver_id.hashCode();
            else
                fieldHash = 0;
            // A null field adds 0 but still shifts the earlier fields by a factor of 37. For
            // example, if only car_type_title = "A" (hash 65) is set, every earlier step stays 0
            // and the result is 65.
            result = fieldHash;
            if(car_license != null)
                fieldHash = car_license.hashCode();
            else
                fieldHash = 0;
            // Overflow of result * 37 simply wraps around, which is harmless for a hash.
            result = result * 37 + fieldHash;
            if(nickname != null)
                fieldHash = nickname.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(phone != null)
                fieldHash = phone.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(star_level != null)
                fieldHash = star_level.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(cnt_order != null)
                fieldHash = cnt_order.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(avatar_url != null)
                fieldHash = avatar_url.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(company != null)
                fieldHash = company.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(car_color != null)
                fieldHash = car_color.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(car_version != null)
                fieldHash = car_version.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            if(car_type_title != null)
                fieldHash = car_type_title.hashCode();
            else
                fieldHash = 0;
            result = result * 37 + fieldHash;
            // If the fields fold to exactly 0 (for example, all of them null), the stored value is
            // 0 again, so the hash is recomputed on every call.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart of the message; fields can be set directly or through the chained
     * setters, each of which returns this.
     */
    public static final class Builder extends Message.Builder<ESDriverInfo>
    {

        public ESDriverInfo build()
        {
            // Throws if any REQUIRED field (driver_id, car_license, nickname, phone) is still
            // null, so build() never yields a message missing those fields.
            checkRequiredFields();
            return new ESDriverInfo(this);
        }

        /**
         * Every field starts as null, meaning "unset"; optional fields may stay null through
         * build().
         */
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

        public Builder()
        {
            if(Boolean.FALSE)
                try
                {
                    System.out.println(Hack.class);
                }
                catch(Throwable throwable) { }
        }

        public Builder(ESDriverInfo info)
        {
            // The base Builder takes over message-level state from info before the fields are
            // copied below.
            super(info);
            // Passing null gives an empty builder, the same as the no-argument constructor.
            if(info == null)
                return;
            // Copies references only, and the copied values are immutable, so the source message
            // is unaffected by later setter calls.
            driver_id = info.driver_id;
            car_license = info.car_license;
            nickname = info.nickname;
            phone = info.phone;
            star_level = info.star_level;
            cnt_order = info.cnt_order;
            avatar_url = info.avatar_url;
            company = info.company;
            car_color = info.car_color;
            car_version = info.car_version;
            car_type_title = info.car_type_title;
        }

        /**
         * Setters only store the value, with no validation; a null here is caught by build() only
         * for the four required fields.
         */
        public Builder driver_id(String driver_id)
        {
            this.driver_id = driver_id;
            return this;
        }

        public Builder car_license(String car_license)
        {
            this.car_license = car_license;
            return this;
        }

        public Builder nickname(String nickname)
        {
            this.nickname = nickname;
            return this;
        }

        public Builder phone(String phone)
        {
            this.phone = phone;
            return this;
        }

        public Builder star_level(Float star_level)
        {
            this.star_level = star_level;
            return this;
        }

        public Builder cnt_order(Integer cnt_order)
        {
            this.cnt_order = cnt_order;
            return this;
        }

        public Builder avatar_url(String avatar_url)
        {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder company(String company)
        {
            this.company = company;
            return this;
        }

        public Builder car_color(String car_color)
        {
            this.car_color = car_color;
            return this;
        }

        public Builder car_version(String car_version)
        {
            this.car_version = car_version;
            return this;
        }

        public Builder car_type_title(String car_type_title)
        {
            this.car_type_title = car_type_title;
            return this;
        }
    }

}
