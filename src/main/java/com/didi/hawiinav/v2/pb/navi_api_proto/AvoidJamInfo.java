/*
 * Immutable Wire protobuf message holding an int32 at tag 1 and a string at tag 2. It is built
 * either through the public constructor or through the nested Builder, whose build() hands itself
 * to the private constructor. Both fields are final and may be null, and equals and the cached
 * hashCode compare them null-safely.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AvoidJamInfo extends Message {

    /**
     * Boxed -1 default; neither constructor substitutes it, so an unset avoidJamGeoIdx stays null.
     */
    public static final java.lang.Integer DEFAULT_AVOIDJAMGEOIDX = -1;
    public static final java.lang.String DEFAULT_EVENTID = "";
    @ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.INT32)
    public final java.lang.Integer avoidJamGeoIdx;
    @ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING)
    public final java.lang.String eventId;

    public AvoidJamInfo(java.lang.Integer avoidJamGeoIdx, java.lang.String eventId) {
        this.avoidJamGeoIdx = avoidJamGeoIdx;
        this.eventId = eventId;
    }

    private AvoidJamInfo(AvoidJamInfo.Builder builder) {
        this(builder.avoidJamGeoIdx, builder.eventId);
        // Runs after the fields are assigned and carries base-class builder state, such as unknown
        // fields, into the message; the public constructor skips this step.
        setBuilder(builder);
    }

    public boolean equals(java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AvoidJamInfo)) {
            return false;
        }
        AvoidJamInfo o = (AvoidJamInfo) obj;
        if (!equals(this.avoidJamGeoIdx, o.avoidJamGeoIdx) || !equals(this.eventId, o.eventId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The inherited cache treats 0 as "not computed yet", so a message whose hash really is 0
        // recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Null fields count as 0; e.g. avoidJamGeoIdx 5 with a null eventId gives 5*37+0 = 185.
        int hashCode = ((this.avoidJamGeoIdx != null ? this.avoidJamGeoIdx.hashCode() : 0) * 37) + (this.eventId != null ? this.eventId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<AvoidJamInfo> {
        public java.lang.Integer avoidJamGeoIdx;
        public java.lang.String eventId;

        public Builder() {
        }

        public Builder(AvoidJamInfo message) {
            super(message);
            // A null source message leaves both fields null, the same as the no-arg constructor.
            if (message != null) {
                this.avoidJamGeoIdx = message.avoidJamGeoIdx;
                this.eventId = message.eventId;
            }
        }

        public AvoidJamInfo.Builder avoidJamGeoIdx(java.lang.Integer avoidJamGeoIdx) {
            this.avoidJamGeoIdx = avoidJamGeoIdx;
            return this;
        }

        public AvoidJamInfo.Builder eventId(java.lang.String eventId) {
            this.eventId = eventId;
            return this;
        }

        public AvoidJamInfo build() {
            return new AvoidJamInfo(this);
        }
    }
}
