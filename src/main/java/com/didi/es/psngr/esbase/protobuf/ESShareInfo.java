/*
 * Immutable Wire message grouping five optional string fields at tags 1 to 5, assembled through
 * the nested Builder. Unlike the messages with REQUIRED fields, build() performs no required-field
 * check and goes straight to the private constructor. That constructor copies the builder's values
 * and attaches its unknown fields via setBuilder, so any combination of null fields builds
 * successfully. equals compares all five fields null-safely, and hashCode folds them in tag order
 * with a multiplier of 37 and caches the result.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESShareInfo extends Message {

    /**
     * Defaults are only declared; an unset field stays null in the built message rather than
     * taking these values.
     */
    public static final String DEFAULT_TITLE           = "";
    public static final String DEFAULT_CONTENT         = "";
    public static final String DEFAULT_SMS_CONTENT     = "";
    public static final String DEFAULT_PICURL          = "";
    public static final String DEFAULT_JUMPURL         = "";

    /**
     * With no label these fields are optional, which is why build() needs no checkRequiredFields
     * call.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String content;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String sms_content;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String picurl;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String jumpurl;

    public ESShareInfo(String title, String content, String sms_content, String picurl, String jumpurl) {
        this.title = title;
        this.content = content;
        this.sms_content = sms_content;
        this.picurl = picurl;
        this.jumpurl = jumpurl;
    }

    private ESShareInfo(Builder builder) {
        this(builder.title, builder.content, builder.sms_content,
                builder.picurl, builder.jumpurl);
        setBuilder(builder);
    }


    /**
     * Two messages are equal only when every field matches, with two nulls counting as a match.
     */
    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ESShareInfo)) return false;
        ESShareInfo o = (ESShareInfo) other;
        return equals(title, o.title) &&
                equals(content, o.content) &&
                equals(sms_content, o.sms_content) &&
                equals(picurl, o.picurl) &&
                equals(jumpurl, o.jumpurl);
    }

    @Override public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: title "a" with the other four null gives 97 * 37^4 = 97 * 1874161 =
            // 181793617.
            result = title != null ? title.hashCode() : 0;
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (sms_content != null ? sms_content.hashCode() : 0);
            result = result * 37 + (picurl != null ? picurl.hashCode() : 0);
            result = result * 37 + (jumpurl != null ? jumpurl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESShareInfo> {
        public String                          title;
        public String                          content;
        public String                          sms_content;
        public String                          picurl;
        public String                          jumpurl;


        public Builder() {
        }

        /**
         * A null message leaves every field null; otherwise all five are copied so a variant can
         * be built.
         */
        public Builder(ESShareInfo message) {
            super(message);

            if (message == null) return;
            this.title = message.title;
            this.content = message.content;
            this.sms_content = message.sms_content;
            this.picurl = message.picurl;
            this.jumpurl = message.jumpurl;
        }


        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder sms_content(String sms_content) {
            this.sms_content = sms_content;
            return this;
        }

        public Builder picurl(String picurl) {
            this.picurl = picurl;
            return this;
        }

        public Builder jumpurl(String jumpurl) {
            this.jumpurl = jumpurl;
            return this;
        }


        /**
         * Never throws for missing values, since nothing is required.
         */
        @Override public ESShareInfo build() {
            return new ESShareInfo(this);
        }
    }
}
