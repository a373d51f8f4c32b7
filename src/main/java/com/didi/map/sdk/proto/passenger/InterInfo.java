/*
 * Immutable protobuf message holding the images, videos and timing for one jam explanation. It can
 * be made directly with the six-argument public constructor or through the Builder, whose private
 * path calls that same constructor and then setBuilder. equals and hashCode cover the six fields,
 * and the hash is cached in the inherited hashCode field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 拥堵讲解的图片、视频及刷新间隔。
 */
public final class InterInfo extends Message {

    /**
     * Callers can use these when a field is null; the constructor never substitutes them, so an
     * absent field stays null in the message.
     */
    public static final String DEFAULT_JAMIMGURL = "";
    public static final String DEFAULT_JAMTHUMBURL = "";
    public static final Integer DEFAULT_IMGINTERVAL = 0;
    public static final Integer DEFAULT_BUBBLELENGTH = 0;
    public static final String DEFAULT_JAMVIDEOURL = "";
    public static final String DEFAULT_JAMTHUMBVIDEOURL = "";

    /**
     * Tags 1 to 6 follow declaration order; the wire format keys on the tag, not on the Java name.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String jamIMGURL;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String jamThumbURL;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer imgInterval;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer bubbleLength;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String jamVideoURL;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String jamThumbVideoURL;

    /**
     * Takes the six values in tag order. Neighbouring parameters share types, so swapped arguments
     * compile silently; match the parameter names when calling.
     */
    public InterInfo(String jamIMGURL, String jamThumbURL, Integer imgInterval, Integer bubbleLength, String jamVideoURL, String jamThumbVideoURL) {
        this.jamIMGURL = jamIMGURL;
        this.jamThumbURL = jamThumbURL;
        this.imgInterval = imgInterval;
        this.bubbleLength = bubbleLength;
        this.jamVideoURL = jamVideoURL;
        this.jamThumbVideoURL = jamThumbVideoURL;
    }

    private InterInfo(Builder builder) {
        // Delegating keeps one assignment path, and setBuilder has to follow because the this(...)
        // call must come first in a constructor.
        this(builder.jamIMGURL, builder.jamThumbURL, builder.imgInterval, builder.bubbleLength, builder.jamVideoURL, builder.jamThumbVideoURL);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof InterInfo)) return false;
        InterInfo o = (InterInfo) other;
        // Fields are compared in tag order, and the first mismatch ends the check.
        return equals(jamIMGURL, o.jamIMGURL)
                && equals(jamThumbURL, o.jamThumbURL)
                && equals(imgInterval, o.imgInterval)
                && equals(bubbleLength, o.bubbleLength)
                && equals(jamVideoURL, o.jamVideoURL)
                && equals(jamThumbVideoURL, o.jamThumbVideoURL);
    }

    @Override
    public int hashCode() {
        // Zero doubles as the not-yet-computed marker, so an InterInfo whose fields are all null
        // hashes to 0 and is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Example: imgInterval = 5 with every other field null gives 0, 0, then 0*37 + 5 = 5,
            // then 185, 6845 and 253265.
            result = (jamIMGURL != null ? jamIMGURL.hashCode() : 0);
            result = result * 37 + (jamThumbURL != null ? jamThumbURL.hashCode() : 0);
            result = result * 37 + (imgInterval != null ? imgInterval.hashCode() : 0);
            result = result * 37 + (bubbleLength != null ? bubbleLength.hashCode() : 0);
            result = result * 37 + (jamVideoURL != null ? jamVideoURL.hashCode() : 0);
            result = result * 37 + (jamThumbVideoURL != null ? jamThumbVideoURL.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<InterInfo> {

        public String jamIMGURL;
        public String jamThumbURL;
        public Integer imgInterval;
        public Integer bubbleLength;
        public String jamVideoURL;
        public String jamThumbVideoURL;

        public Builder() {
        }

        /**
         * Copies the six fields from an existing message; a null argument leaves the builder empty
         * after super runs.
         */
        public Builder(InterInfo message) {
            super(message);
            if (message == null) return;
            this.jamIMGURL = message.jamIMGURL;
            this.jamThumbURL = message.jamThumbURL;
            this.imgInterval = message.imgInterval;
            this.bubbleLength = message.bubbleLength;
            this.jamVideoURL = message.jamVideoURL;
            this.jamThumbVideoURL = message.jamThumbVideoURL;
        }

        public Builder jamIMGURL(String jamIMGURL) {
            this.jamIMGURL = jamIMGURL;
            return this;
        }

        public Builder jamThumbURL(String jamThumbURL) {
            this.jamThumbURL = jamThumbURL;
            return this;
        }

        public Builder imgInterval(Integer imgInterval) {
            this.imgInterval = imgInterval;
            return this;
        }

        public Builder bubbleLength(Integer bubbleLength) {
            this.bubbleLength = bubbleLength;
            return this;
        }

        public Builder jamVideoURL(String jamVideoURL) {
            this.jamVideoURL = jamVideoURL;
            return this;
        }

        public Builder jamThumbVideoURL(String jamThumbVideoURL) {
            this.jamThumbVideoURL = jamThumbVideoURL;
            return this;
        }

        @Override
        public InterInfo build() {
            return new InterInfo(this);
        }
    }
}
