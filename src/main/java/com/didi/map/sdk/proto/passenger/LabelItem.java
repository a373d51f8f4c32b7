/*
 * An immutable Wire protobuf message for one label, holding an integer geoIdx, an IconType enum
 * and two strings, buddleContent and iconUrl, on tags 1 to 4. The nested Builder collects values
 * through chained setters. Its build hands the builder to the private constructor, which copies
 * the values into final fields. equals compares all four fields null-safely, and hashCode caches
 * its result in the base class's hashCode field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LabelItem extends Message {

    public static final String DEFAULT_BUDDLECONTENT = "";
    public static final String DEFAULT_ICONURL = "";
    public static final Integer DEFAULT_GEOIDX = 0;
    /**
     * IconType.None is only the declared default. The constructors never substitute it, so an
     * unset iconType stays null.
     */
    public static final IconType DEFAULT_ICONTYPE = IconType.None;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer geoIdx;

    /**
     * The field is encoded as a protobuf enum, so the wire carries the constant's number, not its
     * name.
     */
    @ProtoField(tag = 2, type = Datatype.ENUM)
    public final IconType iconType;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String buddleContent;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String iconUrl;

    public LabelItem(Integer geoIdx, IconType iconType, String buddleContent, String iconUrl) {
        this.geoIdx = geoIdx;
        this.iconType = iconType;
        this.buddleContent = buddleContent;
        this.iconUrl = iconUrl;
    }

    private LabelItem(Builder builder) {
        this(builder.geoIdx, builder.iconType, builder.buddleContent, builder.iconUrl);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LabelItem)) {
            return false;
        }
        LabelItem o = (LabelItem) other;
        // Every field must match for the messages to be equal, and a null on both sides counts as
        // a match.
        if (equals(this.geoIdx, o.geoIdx) && equals(this.iconType, o.iconType) && equals(this.buddleContent, o.buddleContent) && equals(this.iconUrl, o.iconUrl)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        // Zero marks an uncomputed hash, so a label whose real hash is 0 recomputes it on each
        // call.
        if (hashCode == 0) {
            int result = (this.geoIdx != null ? this.geoIdx.hashCode() : 0) * 37;
            int hashCode2 = this.iconType != null ? this.iconType.hashCode() : 0;
            int hashCode3 = this.buddleContent != null ? this.buddleContent.hashCode() : 0;
            int hashCode4 = 0;
            if (this.iconUrl != null) {
                hashCode4 = this.iconUrl.hashCode();
            }
            // Example: geoIdx=2 with the other three fields null gives result=74, then
            // ((74+0)*37+0)*37+0 = 101306.
            hashCode = ((((result + hashCode2) * 37) + hashCode3) * 37) + hashCode4;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<LabelItem> {
        public String buddleContent;
        public Integer geoIdx;
        public IconType iconType;
        public String iconUrl;

        public Builder() {
        }

        public Builder(LabelItem message) {
            super(message);
            // A null message leaves all four builder fields null instead of failing.
            if (message != null) {
                this.geoIdx = message.geoIdx;
                this.iconType = message.iconType;
                this.buddleContent = message.buddleContent;
                this.iconUrl = message.iconUrl;
            }
        }

        public Builder geoIdx(Integer geoIdx) {
            this.geoIdx = geoIdx;
            return this;
        }

        public Builder iconType(IconType iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder buddleContent(String buddleContent) {
            this.buddleContent = buddleContent;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        /**
         * No field is checked here, so any field of the built label may be null.
         */
        public LabelItem build() {
            return new LabelItem(this);
        }
    }
}
