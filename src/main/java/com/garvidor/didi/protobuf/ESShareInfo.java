/*
 * Immutable Wire protobuf message with five optional string fields, title, content, sms_content,
 * picurl and jumpurl, under tags 1 to 5. The nested Builder sets any subset of them through
 * chained setters, and build() passes it straight to the private constructor without a
 * required-field check. equals and hashCode compare and hash all five fields null-safely, and the
 * hash is cached in the base class after its first nonzero computation.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESShareInfo extends Message {
	
    /**
     * Fallback values for absent fields. Nothing in this class applies them, so a field the
     * builder never set stays null, not "".
     */
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_SMS_CONTENT = "";
    public static final String DEFAULT_PICURL = "";
    public static final String DEFAULT_JUMPURL = "";

    /**
     * No field carries a REQUIRED label, so any of them may be null, and a null field is left out
     * of the encoding.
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

    /**
     * Assigns the five values as given, nulls included; the build() path performs no extra check
     * either.
     */
    public ESShareInfo(String title, String content, String sms_content, String picurl, String jumpurl) {
        this.title = title;
        this.content = content;
        this.sms_content = sms_content;
        this.picurl = picurl;
        this.jumpurl = jumpurl;
        // Never runs; only references the Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reached only through build(); setBuilder gives the base Message the data held by the
     * builder, such as unknown fields.
     */
    private ESShareInfo(Builder builder) {
        this(builder.title, builder.content, builder.sms_content, builder.picurl, builder.jumpurl);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESShareInfo)) return false;
        ESShareInfo other = (ESShareInfo) o;
        // All five fields must match null-safely, so a null field is not equal to an empty string
        // in the other message.
        return equals(title, other.title)
                && equals(content, other.content)
                && equals(sms_content, other.sms_content)
                && equals(picurl, other.picurl)
                && equals(jumpurl, other.jumpurl);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Fields are folded in order with multiplier 37 and nulls count as 0; e.g. title "a"
            // with the other four null gives 97*37*37*37*37 = 181797937. The hash stays in int and
            // may wrap for longer strings, which is harmless because only equality of hashes
            // matters.
            result = title != null ? title.hashCode() : 0;
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (sms_content != null ? sms_content.hashCode() : 0);
            result = result * 37 + (picurl != null ? picurl.hashCode() : 0);
            result = result * 37 + (jumpurl != null ? jumpurl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder with one public field per message field. Setters return this for chaining and
     * accept null to clear a field.
     */
    public static final class Builder extends Message.Builder<ESShareInfo> {

        public String title;
        public String content;
        public String sms_content;
        public String picurl;
        public String jumpurl;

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

        @Override
        public ESShareInfo build() {
            // Every field is optional, so build() never rejects the builder, even one with all
            // five fields null.
            return new ESShareInfo(this);
        }
    }

}
