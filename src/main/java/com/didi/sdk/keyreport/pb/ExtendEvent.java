/*
 * Immutable protobuf message on the Wire library, holding one required integer type and two
 * optional strings. Instances come from the public constructor or from Builder, whose build checks
 * required fields before passing its values to the private constructor. equals and hashCode
 * compare by field value, and hashCode is cached in the inherited hashCode field.
 */
package com.didi.sdk.keyreport.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ExtendEvent extends Message {

    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_CONTENT = "";

    /**
     * REQUIRED, so Builder.build() rejects a null type via checkRequiredFields; the public
     * constructor does no such check.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String title;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String content;

    public ExtendEvent(Integer type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    private ExtendEvent(Builder builder) {
        this(builder.type, builder.title, builder.content);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ExtendEvent)) return false;
        ExtendEvent o = (ExtendEvent) other;
        return equals(type, o.type)
                && equals(title, o.title)
                && equals(content, o.content);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // 0 means not yet computed, so a message whose hash really is 0 is recomputed on every
        // call. Example: type 2 with null title and content gives 2, then 74, then 2738.
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ExtendEvent> {

        public Integer type;
        public String title;
        public String content;

        public Builder() {
        }

        public Builder(ExtendEvent message) {
            super(message);
            // A null source leaves all three fields null.
            if (message == null) return;
            this.type = message.type;
            this.title = message.title;
            this.content = message.content;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public ExtendEvent build() {
            // Fails here when type was never set, before any message is created.
            checkRequiredFields();
            return new ExtendEvent(this);
        }
    }

    @Override
    public String toString() {
        return "ExtendEvent{"
                + "type=" + type
                + ", title='" + title + '\''
                + ", content='" + content + '\''
                + '}';
    }
}
