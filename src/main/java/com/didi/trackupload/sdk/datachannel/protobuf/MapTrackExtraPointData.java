/*
 * Wire protobuf message with one optional int32 field, tag 1, holding the GPS satellite count. It
 * is built through Builder or the public constructor. equals compares only that field, and
 * hashCode is cached in the hashCode field inherited from Message.
 */
package com.didi.trackupload.sdk.datachannel.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MapTrackExtraPointData extends Message {

    /**
     * Default for an absent field. The constructor does not substitute it, so a null count stays
     * null.
     */
    public static final Integer DEFAULT_SATELLITE_NUM = 0;

    /**
     * GPS卫星数
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer satellite_num;

    public MapTrackExtraPointData(Integer satellite_num) {
        this.satellite_num = satellite_num;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Also passes the builder to Message.setBuilder after the field is copied.
     */
    private MapTrackExtraPointData(Builder builder) {
        this(builder.satellite_num);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MapTrackExtraPointData)) return false;
        // Message.equals compares the two fields without failing on null, so two messages with a
        // null count are equal.
        return equals(satellite_num, ((MapTrackExtraPointData) other).satellite_num);
    }

    @Override
    public int hashCode() {
        // Zero means "not yet computed". When the real hash is 0, as with a count of 0 or null, it
        // is recomputed on each call and gives the same value.
        int result = hashCode;
        if (result == 0) {
            result = satellite_num != null ? satellite_num.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MapTrackExtraPointData> {

        public Integer satellite_num;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(MapTrackExtraPointData message) {
            super(message);
            // A null message leaves an empty builder whose field is null.
            if (message == null) return;
            this.satellite_num = message.satellite_num;
        }

        public Builder satellite_num(Integer satellite_num) {
            this.satellite_num = satellite_num;
            return this;
        }

        @Override
        public MapTrackExtraPointData build() {
            // No required-field check happens here, so a builder with a null count builds a
            // message with a null count.
            return new MapTrackExtraPointData(this);
        }
    }
}
