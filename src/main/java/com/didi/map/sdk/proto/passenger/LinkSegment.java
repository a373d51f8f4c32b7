/*
 * An immutable Wire protobuf message holding a 64-bit linkId plus an integer offset and
 * segmentLen, on tags 1 to 3. A message is built through the public constructor or through the
 * nested Builder's chained setters and build. equals compares all three fields, and hashCode is
 * cached after its first non-zero computation.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LinkSegment extends Message {

    /**
     * The constructors never apply these defaults, so an unset field stays null.
     */
    public static final Long DEFAULT_LINKID = 0L;
    public static final Integer DEFAULT_OFFSET = 0;
    public static final Integer DEFAULT_SEGMENTLEN = 0;
    /**
     * INT64 maps to Long here, while the other two tags are INT32 and map to Integer.
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long linkId;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer offset;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer segmentLen;

    public LinkSegment(Long linkId, Integer offset, Integer segmentLen) {
        this.linkId = linkId;
        this.offset = offset;
        this.segmentLen = segmentLen;
    }

    private LinkSegment(Builder builder) {
        this(builder.linkId, builder.offset, builder.segmentLen);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LinkSegment)) {
            return false;
        }
        LinkSegment o = (LinkSegment) other;
        if (equals(this.linkId, o.linkId) && equals(this.offset, o.offset) && equals(this.segmentLen, o.segmentLen)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        // A hash that really is 0 looks uncomputed, so it is recomputed on each call.
        if (hashCode == 0) {
            // Long.hashCode XORs the high and low 32 bits, so a small non-negative id hashes to
            // itself.
            int result = (this.linkId != null ? this.linkId.hashCode() : 0) * 37;
            int hashCode2 = this.offset != null ? this.offset.hashCode() : 0;
            int hashCode3 = 0;
            if (this.segmentLen != null) {
                hashCode3 = this.segmentLen.hashCode();
            }
            // Example: linkId=5, offset=3, segmentLen=2 gives result=185, then (3+185)*37+2 =
            // 6958.
            hashCode = ((hashCode2 + result) * 37) + hashCode3;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<LinkSegment> {
        public Long linkId;
        public Integer offset;
        public Integer segmentLen;

        public Builder() {
        }

        public Builder(LinkSegment message) {
            super(message);
            // A null message gives an empty builder with all three fields null.
            if (message != null) {
                this.linkId = message.linkId;
                this.offset = message.offset;
                this.segmentLen = message.segmentLen;
            }
        }

        public Builder linkId(Long linkId) {
            this.linkId = linkId;
            return this;
        }

        public Builder offset(Integer offset) {
            this.offset = offset;
            return this;
        }

        public Builder segmentLen(Integer segmentLen) {
            this.segmentLen = segmentLen;
            return this;
        }

        /**
         * The builder's current values are copied into the new message's final fields. Later
         * setter calls on the builder leave an already built segment unchanged.
         */
        public LinkSegment build() {
            return new LinkSegment(this);
        }
    }
}
