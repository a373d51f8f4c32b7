/*
 * Immutable Wire protobuf message carrying a point, an integer direction and a source string, all
 * three marked required. Callers fill a Builder through chained setters. build() checks that no
 * required field is null, then the private constructor copies the builder's values and unknown
 * fields into final fields. equals and hashCode compare the three fields null-safely, and the hash
 * is cached after it is first computed.
 */
package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 位置属性
 */
public final class PositionProperty extends Message {

    /**
     * The constructors do not apply this default, so a direction that is never set stays null
     * rather than becoming this value.
     */
    public static final Integer DEFAULT_DIRECTION = 0;

    public static final String DEFAULT_SOURCE = "";

    /** 位置信息  */
    @ProtoField(tag = 1, type = Message.Datatype.MESSAGE, label = Message.Label.REQUIRED)
    public final DoublePoint position;

    /** 方向  */
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer direction;

    /** 来源  */
    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String source;

    public PositionProperty(DoublePoint position, Integer direction, String source) {
        this.position = position;
        this.direction = direction;
        this.source = source;
    }

    private PositionProperty(Builder builder) {
        this(builder.position, builder.direction, builder.source);
        // Hands the builder to Message so its unknown fields carry over into this message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PositionProperty)) return false;
        PositionProperty o = (PositionProperty)other;
        // Null-safe field comparison: two messages that both have a null field still count as
        // equal on that field.
        return equals(position, o.position)
                && equals(direction, o.direction)
                && equals(source, o.source);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks an uncached hash, so a message whose fields hash to zero recomputes the hash
        // on each call; for example, all fields null gives 0.
        if (result == 0) {
            result = position != null ? position.hashCode() : 0;
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (source != null ? source.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PositionProperty> {

        public DoublePoint position;
        public Integer direction;
        public String source;

        public Builder() {
        }

        public Builder(PositionProperty message) {
            super(message);
            if (message == null) return;
            this.position = message.position;
            this.direction = message.direction;
            this.source = message.source;
        }

        /** 位置信息 */
        public Builder position(DoublePoint position) {
            this.position = position;
            return this;
        }

        /** 方向 */
        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        /** 来源 */
        public Builder source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public PositionProperty build() {
            // Throws if position, direction or source is still null, since all three are required.
            checkRequiredFields();
            return new PositionProperty(this);
        }
    }

}
