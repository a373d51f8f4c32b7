/*
 * An immutable Wire protobuf message that pairs an integer index, an InterpPoint and a road name,
 * each bound to a fixed proto tag. Instances come from the public constructor, or from filling the
 * nested Builder and calling build, which copies the builder's values into the final fields.
 * Equality compares all three fields, and the hash is computed once and then cached.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InterpretationSite extends Message {

    /**
     * The constructors never apply these DEFAULT_ values, so a field left unset stays null.
     */
    public static final String DEFAULT_ROADNAME = "";
    public static final Integer DEFAULT_IDX = 0;
    /**
     * Tag numbers fix the encoded layout. Changing one stops data written with the old tag from
     * decoding into this field.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer idx;
    @ProtoField(tag = 2)
    public final InterpPoint point;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String roadName;

    public InterpretationSite(Integer idx, InterpPoint point, String roadName) {
        this.idx = idx;
        this.point = point;
        this.roadName = roadName;
    }

    private InterpretationSite(Builder builder) {
        this(builder.idx, builder.point, builder.roadName);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InterpretationSite)) {
            return false;
        }
        InterpretationSite o = (InterpretationSite) other;
        // Each field goes through Message's null-safe equals helper, so a field that is null on
        // both sides counts as equal.
        if (equals(this.idx, o.idx) && equals(this.point, o.point) && equals(this.roadName, o.roadName)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        // Zero means the hash has not been computed yet. A message whose real hash is 0 therefore
        // recomputes it on every call.
        if (hashCode == 0) {
            int result = (this.idx != null ? this.idx.hashCode() : 0) * 37;
            int hashCode2 = this.point != null ? this.point.hashCode() : 0;
            int hashCode3 = 0;
            if (this.roadName != null) {
                hashCode3 = this.roadName.hashCode();
            }
            // Example: idx=1 with point and roadName null gives (0 + 1*37)*37 + 0 = 1369.
            hashCode = ((hashCode2 + result) * 37) + hashCode3;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<InterpretationSite> {
        public Integer idx;
        public InterpPoint point;
        public String roadName;

        public Builder() {
        }

        public Builder(InterpretationSite message) {
            super(message);
            // A null message yields an empty builder with every field null.
            if (message != null) {
                this.idx = message.idx;
                this.point = message.point;
                this.roadName = message.roadName;
            }
        }

        public Builder idx(Integer idx) {
            this.idx = idx;
            return this;
        }

        public Builder point(InterpPoint point) {
            this.point = point;
            return this;
        }

        public Builder roadName(String roadName) {
            this.roadName = roadName;
            return this;
        }

        public InterpretationSite build() {
            return new InterpretationSite(this);
        }
    }
}
