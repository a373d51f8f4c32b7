/*
 * Wire message naming one road along a route, with a start and an end index into the route's
 * points. It uses the same constructor, builder, equals and cached hashCode pattern as its sibling
 * messages.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 路线上一段道路的名称及其在路线点中的起止下标。
 */
public final class RoadNameItem extends Message {

    /**
     * Neither the constructor nor the builder applies these defaults, so a field left unset stays
     * null and readers must fall back to these values themselves.
     */
    public static final String DEFAULT_ROADNAME = "";
    public static final Integer DEFAULT_STARTINDEX = 0;
    public static final Integer DEFAULT_ENDINDEX = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String roadName;

    /**
     * Nothing checks that startIndex is at most endIndex or that either index lies within the
     * route's point list.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer startIndex;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer endIndex;

    public RoadNameItem(String roadName, Integer startIndex, Integer endIndex) {
        this.roadName = roadName;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    private RoadNameItem(Builder builder) {
        this(builder.roadName, builder.startIndex, builder.endIndex);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RoadNameItem)) return false;
        RoadNameItem o = (RoadNameItem) other;
        return equals(roadName, o.roadName)
                && equals(startIndex, o.startIndex)
                && equals(endIndex, o.endIndex);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: roadName null, startIndex 2 and endIndex 9 gives (0 * 37 + 2) * 37 + 9 =
            // 83.
            result = (roadName != null ? roadName.hashCode() : 0);
            result = result * 37 + (startIndex != null ? startIndex.hashCode() : 0);
            result = result * 37 + (endIndex != null ? endIndex.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RoadNameItem> {

        public String roadName;
        public Integer startIndex;
        public Integer endIndex;

        public Builder() {
        }

        /**
         * A null message leaves all three fields null.
         */
        public Builder(RoadNameItem message) {
            super(message);
            if (message == null) return;
            this.roadName = message.roadName;
            this.startIndex = message.startIndex;
            this.endIndex = message.endIndex;
        }

        public Builder roadName(String roadName) {
            this.roadName = roadName;
            return this;
        }

        public Builder startIndex(Integer startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder endIndex(Integer endIndex) {
            this.endIndex = endIndex;
            return this;
        }

        @Override
        public RoadNameItem build() {
            return new RoadNameItem(this);
        }
    }
}
