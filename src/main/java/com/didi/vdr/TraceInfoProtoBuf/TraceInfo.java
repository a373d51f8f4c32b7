/*
 * Defines the top-level Wire protobuf message that gathers four repeated lists: GPS fixes,
 * SensorDataInfo batches, TunnelDataInfo entries and SlopeDataInfo entries. Callers fill a Builder
 * list by list, or call the constructor directly, and build() passes the builder lists to a
 * private constructor that stores immutable copies. Equality compares the four lists in order, and
 * the hash is folded from them on first use and cached.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TraceInfo extends Message {

    /**
     * Empty defaults for the four repeated fields; the constructor does not substitute them and
     * only copies whatever list it receives.
     */
    public static final List<GPSTraceInfo> DEFAULT_MGPSTRACELIST = Collections.emptyList();
    public static final List<SensorDataInfo> DEFAULT_MSENSORDATAINFOLIST = Collections.emptyList();
    public static final List<TunnelDataInfo> DEFAULT_MTUNNELDATAINFOLIST = Collections.emptyList();
    public static final List<SlopeDataInfo> DEFAULT_MSLOPEDATAINFOLIST = Collections.emptyList();

    /**
     * GPS 数组
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = GPSTraceInfo.class)
    public final List<GPSTraceInfo> mGpsTraceList;

    /**
     * Tags 1 to 4 fix the wire encoding of each list, so renumbering one breaks decoding of data
     * written with the old numbers.
     */
    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = SensorDataInfo.class)
    public final List<SensorDataInfo> mSensorDataInfoList;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = TunnelDataInfo.class)
    public final List<TunnelDataInfo> mTunnelDataInfoList;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = SlopeDataInfo.class)
    public final List<SlopeDataInfo> mSlopeDataInfoList;

    public TraceInfo(List<GPSTraceInfo> mGpsTraceList,
                     List<SensorDataInfo> mSensorDataInfoList,
                     List<TunnelDataInfo> mTunnelDataInfoList,
                     List<SlopeDataInfo> mSlopeDataInfoList) {
        // Each list is stored as an immutable copy, so the message cannot change after
        // construction even if the caller keeps editing its own list.
        this.mGpsTraceList = immutableCopyOf(mGpsTraceList);
        this.mSensorDataInfoList = immutableCopyOf(mSensorDataInfoList);
        this.mTunnelDataInfoList = immutableCopyOf(mTunnelDataInfoList);
        this.mSlopeDataInfoList = immutableCopyOf(mSlopeDataInfoList);
    }

    private TraceInfo(Builder builder) {
        this(builder.mGpsTraceList,
                builder.mSensorDataInfoList,
                builder.mTunnelDataInfoList,
                builder.mSlopeDataInfoList);
        // Hands the builder's remaining state, such as unknown fields kept by Wire, to the new
        // message after the lists are stored.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TraceInfo)) return false;
        TraceInfo o2 = (TraceInfo) o;
        return equals(mGpsTraceList, o2.mGpsTraceList)
                && equals(mSensorDataInfoList, o2.mSensorDataInfoList)
                && equals(mTunnelDataInfoList, o2.mTunnelDataInfoList)
                && equals(mSlopeDataInfoList, o2.mSlopeDataInfoList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Every list, null or empty, adds 1, so a message with four empty lists hashes to
            // ((1*37+1)*37+1)*37+1 = 52060; the cached value is reused on later calls.
            result = mGpsTraceList != null ? mGpsTraceList.hashCode() : 1;
            result = result * 37 + (mSensorDataInfoList != null ? mSensorDataInfoList.hashCode() : 1);
            result = result * 37 + (mTunnelDataInfoList != null ? mTunnelDataInfoList.hashCode() : 1);
            result = result * 37 + (mSlopeDataInfoList != null ? mSlopeDataInfoList.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TraceInfo> {

        public List<GPSTraceInfo> mGpsTraceList;
        public List<SensorDataInfo> mSensorDataInfoList;
        public List<TunnelDataInfo> mTunnelDataInfoList;
        public List<SlopeDataInfo> mSlopeDataInfoList;


        public Builder() {

        }

        /**
         * copyOf gives the builder lists of its own, so a list can be replaced or edited before
         * rebuilding without touching the original message.
         */
        public Builder(TraceInfo message) {
            super(message);
            if (message == null) return;
            this.mGpsTraceList = copyOf(message.mGpsTraceList);
            this.mSensorDataInfoList = copyOf(message.mSensorDataInfoList);
            this.mTunnelDataInfoList = copyOf(message.mTunnelDataInfoList);
            this.mSlopeDataInfoList = copyOf(message.mSlopeDataInfoList);
        }

        /**
         * checkForNulls rejects lists holding null elements; the public fields can still be
         * assigned directly without that check.
         */
        public Builder mGpsTraceList(List<GPSTraceInfo> mGpsTraceList) {
            this.mGpsTraceList = checkForNulls(mGpsTraceList);
            return this;
        }

        public Builder mSensorDataInfoList(List<SensorDataInfo> mSensorDataInfoList) {

            this.mSensorDataInfoList = checkForNulls(mSensorDataInfoList);
            return this;
        }

        public Builder mTunnelDataInfoList(List<TunnelDataInfo> mTunnelDataInfoList) {

            this.mTunnelDataInfoList = checkForNulls(mTunnelDataInfoList);
            return this;
        }

        public Builder mSlopeDataInfoList(List<SlopeDataInfo> mSlopeDataInfoList) {

            this.mSlopeDataInfoList = checkForNulls(mSlopeDataInfoList);
            return this;
        }


        @Override
        public TraceInfo build() {
            // Lists never set stay null in the builder and are passed as they are to the
            // constructor.
            return new TraceInfo(this);
        }
    }
}
