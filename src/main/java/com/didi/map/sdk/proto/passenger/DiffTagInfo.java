/*
 * A Wire protobuf message tagging one route, by an unsigned 64-bit id, with a scene tag and the
 * diffEtaTag and diffEdaTag strings. All four fields are optional: build runs no required-field
 * check, and the DEFAULT_ constants give 0 and empty strings as their defaults. An instance comes
 * from the public constructor or from Builder. equals and hashCode cover all four fields, and the
 * hash is cached.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 一条路线相对当前路线的差异标签：场景标签和时间、距离差。
 */
public final class DiffTagInfo extends Message {

    public static final Long DEFAULT_ROUTEID = 0L;
    public static final String DEFAULT_SCENETAG = "";
    public static final String DEFAULT_DIFFETATAG = "";
    public static final String DEFAULT_DIFFEDATAG = "";

    /**
     * UINT64 held in a signed Long, so an id at or above 2^63 reads as negative in Java; compare
     * such ids with Long.compareUnsigned rather than < or >.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long routeId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String sceneTag;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String diffEtaTag;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String diffEdaTag;

    public DiffTagInfo(Long routeId, String sceneTag, String diffEtaTag, String diffEdaTag) {
        this.routeId = routeId;
        this.sceneTag = sceneTag;
        this.diffEtaTag = diffEtaTag;
        this.diffEdaTag = diffEdaTag;
    }

    private DiffTagInfo(Builder builder) {
        this(builder.routeId, builder.sceneTag, builder.diffEtaTag, builder.diffEdaTag);
        // setBuilder passes the builder on to the base Message, which the public constructor does
        // not do.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DiffTagInfo)) return false;
        DiffTagInfo o = (DiffTagInfo) other;
        return equals(routeId, o.routeId)
                && equals(sceneTag, o.sceneTag)
                && equals(diffEtaTag, o.diffEtaTag)
                && equals(diffEdaTag, o.diffEdaTag);
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with factor 37. With routeId 0L (hash 0) and three null
        // strings the result stays 0, which the cache reads as not computed, so it is worked out
        // again on each call.
        int result = hashCode;
        if (result == 0) {
            result = (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (sceneTag != null ? sceneTag.hashCode() : 0);
            result = result * 37 + (diffEtaTag != null ? diffEtaTag.hashCode() : 0);
            result = result * 37 + (diffEdaTag != null ? diffEdaTag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DiffTagInfo> {

        public Long routeId;
        public String sceneTag;
        public String diffEtaTag;
        public String diffEdaTag;

        public Builder() {
        }

        public Builder(DiffTagInfo message) {
            super(message);
            // A null message gives an empty builder, which still builds since nothing is required.
            if (message == null) return;
            this.routeId = message.routeId;
            this.sceneTag = message.sceneTag;
            this.diffEtaTag = message.diffEtaTag;
            this.diffEdaTag = message.diffEdaTag;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder sceneTag(String sceneTag) {
            this.sceneTag = sceneTag;
            return this;
        }

        public Builder diffEtaTag(String diffEtaTag) {
            this.diffEtaTag = diffEtaTag;
            return this;
        }

        public Builder diffEdaTag(String diffEdaTag) {
            this.diffEdaTag = diffEdaTag;
            return this;
        }

        @Override
        public DiffTagInfo build() {
            // No checkRequiredFields call, because no field here is labelled REQUIRED.
            return new DiffTagInfo(this);
        }
    }
}
