/*
 * Immutable Wire protobuf message wrapping one optional DebugDriverLoc at tag 1. Its equality and
 * cached hash are delegated to that nested message, or to null.
 */
package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DebugInfo extends Message {

    @ProtoField(tag = 1)
    public final DebugDriverLoc drvLoc;

    public DebugInfo(DebugDriverLoc drvLoc) {
        this.drvLoc = drvLoc;
    }

    private DebugInfo(Builder builder) {
        this(builder.drvLoc);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DebugInfo)) return false;
        DebugInfo o = (DebugInfo) other;
        return equals(drvLoc, o.drvLoc);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null drvLoc hashes to 0, so that case is recomputed on every call.
            result = drvLoc != null ? drvLoc.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DebugInfo> {

        public DebugDriverLoc drvLoc;

        public Builder() {
        }

        public Builder(DebugInfo message) {
            super(message);
            if (message == null) return;
            this.drvLoc = message.drvLoc;
        }

        public Builder drvLoc(DebugDriverLoc drvLoc) {
            this.drvLoc = drvLoc;
            return this;
        }

        @Override
        public DebugInfo build() {
            // Builds without a required-field check, so a message with a null drvLoc is allowed.
            return new DebugInfo(this);
        }
    }
}
