/*
 * Defines a Wire protobuf message holding a timestamp and a slope status code, built directly or
 * through its Builder, with field-wise equality and a hash that is computed on first use and
 * cached.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 坡度信息
 *
 */

public final class SlopeDataInfo extends Message {

    public static final Long DEFAULT_MTIMESTAMP = 0L;
    public static final Integer DEFAULT_MSLOPESTATUS = 0;

    /**
     * 时间戳
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;

    /**
     * 坡度状态
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer mSlopeStatus;

    /**
     * Stores the values as given, null included; unset fields are not replaced by the DEFAULT_
     * constants.
     */
    public SlopeDataInfo(Long mTimeStamp, Integer mSlopeStatus) {
        this.mTimeStamp = mTimeStamp;
        this.mSlopeStatus = mSlopeStatus;
    }

    private SlopeDataInfo(Builder builder) {
        this(builder.mTimeStamp, builder.mSlopeStatus);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SlopeDataInfo)) return false;
        SlopeDataInfo o2 = (SlopeDataInfo) o;
        return equals(mTimeStamp, o2.mTimeStamp)
                && equals(mSlopeStatus, o2.mSlopeStatus);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // E.g. timestamp 5 and status 2 give 5*37+2 = 187; a result of 0 is recomputed on
            // every call because 0 marks the cache as empty.
            result = mTimeStamp != null ? mTimeStamp.hashCode() : 0;
            result = result * 37 + (mSlopeStatus != null ? mSlopeStatus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SlopeDataInfo> {

        public Long mTimeStamp;
        public Integer mSlopeStatus;

        public Builder() {

        }

        /**
         * Passing null yields an empty builder, the same as the no-argument constructor.
         */
        public Builder(SlopeDataInfo message) {
            super(message);
            if (message == null) return;
            this.mTimeStamp = message.mTimeStamp;
            this.mSlopeStatus = message.mSlopeStatus;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mSlopeStatus(Integer mSlopeStatus) {
            this.mSlopeStatus = mSlopeStatus;
            return this;
        }

        @Override
        public SlopeDataInfo build() {
            // Each call returns a new message built from the current builder fields.
            return new SlopeDataInfo(this);
        }
    }
}
