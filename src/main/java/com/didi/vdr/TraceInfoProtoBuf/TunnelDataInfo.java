/*
 * Defines a Wire protobuf message that records a timestamp together with a tunnel flag, created
 * directly or through its Builder, with field-wise equality and a hash that is computed on first
 * use and cached.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TunnelDataInfo extends Message {

    public static final Long DEFAULT_MTIMESTAMP = 0L;
    public static final Integer DEFAULT_MTUNNELFLAG = 0;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;

    /**
     * 隧道标志
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer mTunnelFlag;

    /**
     * Keeps both values as given; a null argument stays null and is not replaced by
     * DEFAULT_MTIMESTAMP or DEFAULT_MTUNNELFLAG.
     */
    public TunnelDataInfo(Long mTimeStamp, Integer mTunnelFlag) {
        this.mTimeStamp = mTimeStamp;
        this.mTunnelFlag = mTunnelFlag;
    }

    private TunnelDataInfo(Builder builder) {
        this(builder.mTimeStamp, builder.mTunnelFlag);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TunnelDataInfo)) return false;
        TunnelDataInfo o2 = (TunnelDataInfo) o;
        return equals(mTimeStamp, o2.mTimeStamp)
                && equals(mTunnelFlag, o2.mTunnelFlag);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // E.g. timestamp 10 and flag 1 give 10*37+1 = 371; Long.hashCode folds the high 32
            // bits into the low ones, so large timestamps still spread.
            result = mTimeStamp != null ? mTimeStamp.hashCode() : 0;
            result = result * 37 + (mTunnelFlag != null ? mTunnelFlag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TunnelDataInfo> {

        public Long mTimeStamp;
        public Integer mTunnelFlag;

        public Builder() {

        }

        /**
         * A null message leaves both fields null; otherwise both values are copied, so one field
         * can be changed before a new message is built.
         */
        public Builder(TunnelDataInfo message) {
            super(message);
            if (message == null) return;
            this.mTimeStamp = message.mTimeStamp;
            this.mTunnelFlag = message.mTunnelFlag;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mTunnelFlag(Integer mTunnelFlag) {
            this.mTunnelFlag = mTunnelFlag;
            return this;
        }

        @Override
        public TunnelDataInfo build() {
            // Builds a fresh message on each call, so the builder stays reusable.
            return new TunnelDataInfo(this);
        }
    }
}
