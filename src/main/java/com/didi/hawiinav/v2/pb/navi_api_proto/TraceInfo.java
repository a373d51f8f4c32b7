/*
 * Immutable Wire protobuf message holding a trace id, a span id and a 64-bit hint code at tags 1
 * to 3. It is built either through the public constructor or through the nested Builder, whose
 * build refuses an unset traceId. equals and a lazily cached hashCode compare all three fields,
 * with null counting as a value.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TraceInfo extends Message {

    /**
     * These are the proto defaults only; neither constructor substitutes them, so an unset field
     * stays null.
     */
    public static final String DEFAULT_TRACEID = "";
    public static final String DEFAULT_SPANID = "";
    public static final Long DEFAULT_HINTCODE = Long.valueOf(0L);

    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.STRING, tag = 1)
    public final String traceId;

    @ProtoField(type = Message.Datatype.STRING, tag = 2)
    public final String spanId;

    @ProtoField(type = Message.Datatype.INT64, tag = 3)
    public final Long hintCode;

    public TraceInfo(String traceId, String spanId, Long hintCode) {
        this.traceId = traceId;
        this.spanId = spanId;
        this.hintCode = hintCode;
    }

    /**
     * Fields are copied first, then setBuilder hands the builder to the Wire base class.
     */
    private TraceInfo(Builder builder) {
        this(builder.traceId, builder.spanId, builder.hintCode);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TraceInfo)) return false;
        TraceInfo o = (TraceInfo) other;
        return equals(traceId, o.traceId)
                && equals(spanId, o.spanId)
                && equals(hintCode, o.hintCode);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a message hashing to 0 (all fields null) is recomputed on every call. Example: traceId
        // "a" (97), spanId null, hintCode 0 gives (97*37+0)*37+0 = 132793.
        int result = hashCode;
        if (result == 0) {
            result = traceId != null ? traceId.hashCode() : 0;
            result = result * 37 + (spanId != null ? spanId.hashCode() : 0);
            result = result * 37 + (hintCode != null ? hintCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TraceInfo> {

        public String traceId;

        public String spanId;

        public Long hintCode;

        public Builder() {
        }

        public Builder(TraceInfo message) {
            super(message);
            if (message == null) return;
            this.traceId = message.traceId;
            this.spanId = message.spanId;
            this.hintCode = message.hintCode;
        }

        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder spanId(String spanId) {
            this.spanId = spanId;
            return this;
        }

        public Builder hintCode(Long hintCode) {
            this.hintCode = hintCode;
            return this;
        }

        @Override
        public TraceInfo build() {
            // traceId is the only REQUIRED field, so this check fails while it is still null.
            checkRequiredFields();
            return new TraceInfo(this);
        }
    }
}
