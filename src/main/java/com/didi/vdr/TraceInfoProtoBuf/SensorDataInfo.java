/*
 * Defines a Wire protobuf message that pairs one base timestamp with a repeated list of nested
 * SensorData readings, each holding a sensor type, an offset from that timestamp and three axis
 * values. Both message types are immutable and are created either through the public constructor
 * or through their Builder, whose build() passes the builder fields to a private constructor and
 * then calls setBuilder. Equality compares every field, and hashCode is computed on first use and
 * cached in the inherited hashCode field.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 传感器TimeStamp以及传感器列表的信息
 *
 */

public final class SensorDataInfo extends Message {

    /**
     * Defaults for absent fields; the constructors do not apply them, so an unset field stays null
     * on the built message.
     */
    public static final Long DEFAULT_MTIMESTAMP = 0L;
    public static final List<SensorData> DEFAULT_MSENSORDATALIST = Collections.emptyList();

    /**
     * 传感器时间戳
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;

    /**
     * 传感器数据列表，每项含传感器类型、相对mTimeStamp的时间差以及x/y/z轴数据
     */
    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = SensorData.class)
    public final List<SensorData> mSensorDataList;

    public SensorDataInfo(Long mTimeStamp, List<SensorData> mSensorDataList) {
        this.mTimeStamp = mTimeStamp;
        // immutableCopyOf detaches the stored list from the caller's list, so later edits to the
        // argument or to a builder's list do not reach this message.
        this.mSensorDataList = immutableCopyOf(mSensorDataList);
    }

    private SensorDataInfo(Builder builder) {
        this(builder.mTimeStamp, builder.mSensorDataList);
        // Runs after the field assignments and hands the builder's remaining state, such as
        // unknown fields kept by Wire, to the new message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SensorDataInfo)) return false;
        SensorDataInfo o2 = (SensorDataInfo) o;
        return equals(mTimeStamp, o2.mTimeStamp)
                && equals(mSensorDataList, o2.mSensorDataList);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not yet computed", so a message whose hash really is 0
        // recomputes it on every call; caching works because all fields are final.
        int result = hashCode;
        if (result == 0) {
            result = mTimeStamp != null ? mTimeStamp.hashCode() : 0;
            // A null list adds 1, the same as an empty list, whose List.hashCode is 1; e.g. a null
            // timestamp with an empty list gives 0*37+1 = 1.
            result = result * 37 + (mSensorDataList != null ? mSensorDataList.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SensorDataInfo> {

        public Long mTimeStamp;
        public List<SensorData> mSensorDataList;

        public Builder() {

        }

        /**
         * Starts from an existing message so that a changed copy can be built; copyOf gives the
         * builder its own list, because the message's list is immutable and cannot be edited in
         * place.
         */
        public Builder(SensorDataInfo message) {
            super(message);
            if (message == null) return;
            this.mTimeStamp = message.mTimeStamp;
            this.mSensorDataList = copyOf(message.mSensorDataList);
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mSensorDataList(List<SensorData> mSensorDataList) {
            // checkForNulls rejects a list that contains null elements; assigning the public field
            // directly skips that check.
            this.mSensorDataList = SensorDataInfo.Builder.checkForNulls(mSensorDataList);
            return this;
        }


        @Override
        public SensorDataInfo build() {
            // Each call builds a fresh message from the builder's current fields, so one builder
            // can produce several messages.
            return new SensorDataInfo(this);
        }
    }


    /**
     * Nested message for a single reading; a list of these forms the repeated field with tag 2 of
     * the outer message.
     */
    public static final class SensorData extends Message {

        public static final Integer DEFAULT_MSENSORTYPE = 0;
        public static final Integer DEFAULT_MTIMEDT = 0;
        public static final Float DEFAULT_MXAXIS = 0F;
        public static final Float DEFAULT_MYAXIS = 0F;
        public static final Float DEFAULT_MZAXIS = 0F;

        /**
         * 传感器类型
         */
        @ProtoField(tag = 1, type = Datatype.INT32)
        public final Integer mSensorType;
        /**
         * 相对mTimeStamp的时间差
         */
        @ProtoField(tag = 2, type = Datatype.INT32)
        public final Integer mTimeDt;
        /**
         * X轴数据
         */
        @ProtoField(tag = 3, type = Datatype.FLOAT)
        public final Float mXaxis;

        /**
         * Y轴数据
         */
        @ProtoField(tag = 4, type = Datatype.FLOAT)
        public final Float mYaxis;

        /**
         * Z轴数据
         */
        @ProtoField(tag = 5, type = Datatype.FLOAT)
        public final Float mZaxis;

        public SensorData(Integer mSensorType, Integer mTimeDt, Float mXaxis,
                          Float mYaxis, Float mZaxis) {
            this.mSensorType = mSensorType;
            this.mTimeDt = mTimeDt;
            this.mXaxis = mXaxis;
            this.mYaxis = mYaxis;
            this.mZaxis = mZaxis;
        }

        private SensorData(Builder builder) {
            this(builder.mSensorType, builder.mTimeDt, builder.mXaxis, builder.mYaxis, builder.mZaxis);
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof SensorData)) return false;
            SensorData o2 = (SensorData) o;
            return equals(mSensorType, o2.mSensorType)
                    && equals(mTimeDt, o2.mTimeDt)
                    && equals(mXaxis, o2.mXaxis)
                    && equals(mYaxis, o2.mYaxis)
                    && equals(mZaxis, o2.mZaxis);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                // Fields are folded in declaration order, each step multiplying by 37, and null
                // values add 0 here, unlike the outer list field; e.g. type 1, offset 2 and null
                // axes give ((1*37+2)*37+0)*37*37 = 1975467.
                result = mSensorType != null ? mSensorType.hashCode() : 0;
                result = result * 37 + (mTimeDt != null ? mTimeDt.hashCode() : 0);
                result = result * 37 + (mXaxis != null ? mXaxis.hashCode() : 0);
                result = result * 37 + (mYaxis != null ? mYaxis.hashCode() : 0);
                result = result * 37 + (mZaxis != null ? mZaxis.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        public static final class Builder extends Message.Builder<SensorData> {

            public Integer mSensorType;
            public Integer mTimeDt;
            public Float mXaxis;
            public Float mYaxis;
            public Float mZaxis;

            public Builder() {

            }

            /**
             * Copies every field from an existing reading; a null message leaves all fields null.
             */
            public Builder(SensorData message) {
                super(message);
                if (message == null) return;
                this.mSensorType = message.mSensorType;
                this.mTimeDt = message.mTimeDt;
                this.mXaxis = message.mXaxis;
                this.mYaxis = message.mYaxis;
                this.mZaxis = message.mZaxis;
            }

            public Builder mSensorType(Integer mSensorType) {
                this.mSensorType = mSensorType;
                return this;
            }

            public Builder mTimeDt(Integer mTimeDt) {
                this.mTimeDt = mTimeDt;
                return this;
            }

            public Builder mXaxis(Float mXaxis) {
                this.mXaxis = mXaxis;
                return this;
            }

            public Builder mYaxis(Float mYaxis) {
                this.mYaxis = mYaxis;
                return this;
            }

            public Builder mZaxis(Float mZaxis) {
                this.mZaxis = mZaxis;
                return this;
            }

            @Override
            public SensorData build() {
                // Fields that were never set stay null in the built reading.
                return new SensorData(this);
            }
        }
    }
}
