/*
 * Immutable Wire protobuf message with an int32 at tag 1 and a string at tag 2, both nullable. The
 * Builder collects values through chained setters, and build() passes itself to the private
 * constructor. That constructor assigns the fields and then copies builder state. equals and a
 * cached hashCode cover both fields.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DispatchInfo extends Message {

    /**
     * Boxed zero default that the constructors do not apply; an unset dispatchType stays null.
     */
    public static final java.lang.Integer DEFAULT_DISPATCHTYPE = Integer.valueOf(0);
    public static final java.lang.String DEFAULT_DISPATCHID = "";
    @ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.INT32)
    public final java.lang.Integer dispatchType;
    @ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING)
    public final java.lang.String dispatchId;

    public DispatchInfo(java.lang.Integer dispatchType, java.lang.String dispatchId) {
        this.dispatchType = dispatchType;
        this.dispatchId = dispatchId;
    }

    private DispatchInfo(DispatchInfo.Builder builder) {
        this(builder.dispatchType, builder.dispatchId);
        setBuilder(builder);
    }

    public boolean equals(java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DispatchInfo)) {
            return false;
        }
        DispatchInfo o = (DispatchInfo) obj;
        if (!equals(this.dispatchType, o.dispatchType) || !equals(this.dispatchId, o.dispatchId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // e.g. dispatchType 2 with a null dispatchId hashes to 2*37+0 = 74.
        int hashCode = ((this.dispatchType != null ? this.dispatchType.hashCode() : 0) * 37) + (this.dispatchId != null ? this.dispatchId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<DispatchInfo> {
        /**
         * Declared in a different order from the tags, but the private constructor reads these
         * fields by name, so the order here has no effect.
         */
        public java.lang.String dispatchId;
        public java.lang.Integer dispatchType;

        public Builder() {
        }

        public Builder(DispatchInfo message) {
            super(message);
            // A null source message yields an empty builder instead of failing.
            if (message != null) {
                this.dispatchType = message.dispatchType;
                this.dispatchId = message.dispatchId;
            }
        }

        public DispatchInfo.Builder dispatchType(java.lang.Integer dispatchType) {
            this.dispatchType = dispatchType;
            return this;
        }

        public DispatchInfo.Builder dispatchId(java.lang.String dispatchId) {
            this.dispatchId = dispatchId;
            return this;
        }

        public DispatchInfo build() {
            return new DispatchInfo(this);
        }
    }
}
