package com.didi.hawiinav.v2.pb.extend_massagge;

import com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos;
import com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPosOrBuilder;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DidiProtocolMapFlpExtendMassage {
    private static final Descriptors.Descriptor extendInfoDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    private static Descriptors.FileDescriptor fileDescriptor;

    private DidiProtocolMapFlpExtendMassage() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor2() {
        return fileDescriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static final class ExtendInfo extends GeneratedMessageV3 implements ExtendInfoOrBuilder {
        public static final int ACCURACY_FIELD_NUMBER = 7;
        public static final int ALTITUDE_FIELD_NUMBER = 4;
        public static final int BEARING_FIELD_NUMBER = 6;
        public static final int CONFIDENCE_4USE_FIELD_NUMBER = 20;
        public static final int EXTRA_VDR_FIELD_NUMBER = 19;
        public static final int GPS_TS_FIELD_NUMBER = 1;
        public static final int IS_FUSED_FIELD_NUMBER = 8;
        public static final int IS_STATIC_FIELD_NUMBER = 12;
        public static final int LATITUDE_FIELD_NUMBER = 3;
        public static final int LONGITUDE_FIELD_NUMBER = 2;
        public static final int NAV_SLOPE_STATUS_FIELD_NUMBER = 15;
        public static final int SPEED_FIELD_NUMBER = 5;
        public static final int VDR_ANGLE_CHANGE3_FIELD_NUMBER = 14;
        public static final int VDR_ANGLE_CHANGE_FIELD_NUMBER = 13;
        public static final int VDR_BEARING_CONFIDENCE_FIELD_NUMBER = 11;
        public static final int VDR_BEARING_FIELD_NUMBER = 10;
        public static final int VDR_ELEVATED_CONFIDENCE_FIELD_NUMBER = 17;
        public static final int VDR_ELEVATED_STAUTS_FIELD_NUMBER = 16;
        public static final int VDR_OR_BAD_FIELD_NUMBER = 9;
        public static final int VDR_RELATIVE_ALTITUDE_FIELD_NUMBER = 18;
        private static final long serialVersionUID = 0;
        private static final ExtendInfo defaultInstance = new ExtendInfo();
        @Deprecated
        public static final Parser<ExtendInfo> PARSER = new AbstractParser<ExtendInfo>() {

            public ExtendInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ExtendInfo(input, extensionRegistry);
            }
        };
        private int bitField0_;
        private float accuracy_;
        private double altitude_;
        private float bearing_;
        private int confidence4Use_;
        private ExtraVdrPos extraVdr_;
        private long gpsTs_;
        private boolean isFused_;
        private boolean isStatic_;
        private double latitude_;
        private double longitude_;
        private byte memoizedIsInitialized = (byte) -1;
        private int navSlopeStatus_;
        private float speed_;
        private float vdrAngleChange3_;
        private float vdrAngleChange_;
        private float vdrBearingConfidence_;
        private float vdrBearing_;
        private float vdrElevatedConfidence_;
        private int vdrElevatedStauts_;
        private int vdrOrBad_;
        private float vdrRelativeAltitude_;

        private ExtendInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ExtendInfo() {
            this.gpsTs_ = 0;
            this.longitude_ = -1.0d;
            this.latitude_ = -1.0d;
            this.altitude_ = -1.0d;
            this.speed_ = -1.0f;
            this.bearing_ = -1.0f;
            this.accuracy_ = -1.0f;
            this.isFused_ = false;
            this.vdrOrBad_ = -1;
            this.vdrBearing_ = -1.0f;
            this.vdrBearingConfidence_ = -1.0f;
            this.isStatic_ = false;
            this.vdrAngleChange_ = 0.0f;
            this.vdrAngleChange3_ = 0.0f;
            this.navSlopeStatus_ = -1;
            this.vdrElevatedStauts_ = -1;
            this.vdrElevatedConfidence_ = -1.0f;
            this.vdrRelativeAltitude_ = -1.0f;
            this.confidence4Use_ = 1;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ExtendInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.bitField0_ |= 1;
                                this.gpsTs_ = input.readInt64();
                                continue;
                            case 17:
                                this.bitField0_ |= 2;
                                this.longitude_ = input.readDouble();
                                continue;
                            case 25:
                                this.bitField0_ |= 4;
                                this.latitude_ = input.readDouble();
                                continue;
                            case 33:
                                this.bitField0_ |= 8;
                                this.altitude_ = input.readDouble();
                                continue;
                            case 45:
                                this.bitField0_ |= 16;
                                this.speed_ = input.readFloat();
                                continue;
                            case 53:
                                this.bitField0_ |= 32;
                                this.bearing_ = input.readFloat();
                                continue;
                            case 61:
                                this.bitField0_ |= 64;
                                this.accuracy_ = input.readFloat();
                                continue;
                            case 64:
                                this.bitField0_ |= 128;
                                this.isFused_ = input.readBool();
                                continue;
                            case 72:
                                this.bitField0_ |= 256;
                                this.vdrOrBad_ = input.readInt32();
                                continue;
                            case 85:
                                this.bitField0_ |= 512;
                                this.vdrBearing_ = input.readFloat();
                                continue;
                            case 93:
                                this.bitField0_ |= 1024;
                                this.vdrBearingConfidence_ = input.readFloat();
                                continue;
                            case 96:
                                this.bitField0_ |= 2048;
                                this.isStatic_ = input.readBool();
                                continue;
                            case 109:
                                this.bitField0_ |= 4096;
                                this.vdrAngleChange_ = input.readFloat();
                                continue;
                            case 117:
                                this.bitField0_ |= 8192;
                                this.vdrAngleChange3_ = input.readFloat();
                                continue;
                            case 120:
                                this.bitField0_ |= 16384;
                                this.navSlopeStatus_ = input.readInt32();
                                continue;
                            case 128:
                                this.bitField0_ |= 32768;
                                this.vdrElevatedStauts_ = input.readInt32();
                                continue;
                            case 141:
                                this.bitField0_ |= 65536;
                                this.vdrElevatedConfidence_ = input.readFloat();
                                continue;
                            case 149:
                                this.bitField0_ |= 131072;
                                this.vdrRelativeAltitude_ = input.readFloat();
                                continue;
                            case 154:
                                ExtraVdrPos.ExtraVdrPosBuilder subBuilder = null;
                                if ((this.bitField0_ & 262144) == 262144) {
                                    subBuilder = this.extraVdr_.toBuilder();
                                }
                                this.extraVdr_ = input.readMessage(ExtraVdrPos.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeExtraVdrPos(this.extraVdr_);
                                    this.extraVdr_ = subBuilder.buildPartial();
                                }
                                this.bitField0_ |= 262144;
                                continue;
                            case 160:
                                this.bitField0_ |= 524288;
                                this.confidence4Use_ = input.readInt32();
                                continue;
                            default:
                                if (!parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields2.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DidiProtocolMapFlpExtendMassage.extendInfoDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return DidiProtocolMapFlpExtendMassage.fieldAccessorTable.ensureFieldAccessorsInitialized(ExtendInfo.class, Builder.class);
        }

        public boolean hasGpsTs() {
            return (this.bitField0_ & 1) == 1;
        }

        public long getGpsTs() {
            return this.gpsTs_;
        }

        public boolean hasLongitude() {
            return (this.bitField0_ & 2) == 2;
        }

        public double getLongitude() {
            return this.longitude_;
        }

        public boolean hasLatitude() {
            return (this.bitField0_ & 4) == 4;
        }

        public double getLatitude() {
            return this.latitude_;
        }

        public boolean hasAltitude() {
            return (this.bitField0_ & 8) == 8;
        }

        public double getAltitude() {
            return this.altitude_;
        }

        public boolean hasSpeed() {
            return (this.bitField0_ & 16) == 16;
        }

        public float getSpeed() {
            return this.speed_;
        }

        public boolean hasBearing() {
            return (this.bitField0_ & 32) == 32;
        }

        public float getBearing() {
            return this.bearing_;
        }

        public boolean hasAccuracy() {
            return (this.bitField0_ & 64) == 64;
        }

        public float getAccuracy() {
            return this.accuracy_;
        }

        public boolean hasIsFused() {
            return (this.bitField0_ & 128) == 128;
        }

        public boolean getIsFused() {
            return this.isFused_;
        }

        public boolean hasVdrOrBad() {
            return (this.bitField0_ & 256) == 256;
        }

        public int getVdrOrBad() {
            return this.vdrOrBad_;
        }

        public boolean hasVdrBearing() {
            return (this.bitField0_ & 512) == 512;
        }

        public float getVdrBearing() {
            return this.vdrBearing_;
        }

        public boolean hasVdrBearingConfidence() {
            return (this.bitField0_ & 1024) == 1024;
        }

        public float getVdrBearingConfidence() {
            return this.vdrBearingConfidence_;
        }

        public boolean hasIsStatic() {
            return (this.bitField0_ & 2048) == 2048;
        }

        public boolean getIsStatic() {
            return this.isStatic_;
        }

        public boolean hasVdrAngleChange() {
            return (this.bitField0_ & 4096) == 4096;
        }

        public float getVdrAngleChange() {
            return this.vdrAngleChange_;
        }

        public boolean hasVdrAngleChange3() {
            return (this.bitField0_ & 8192) == 8192;
        }

        public float getVdrAngleChange3() {
            return this.vdrAngleChange3_;
        }

        public boolean hasNavSlopeStatus() {
            return (this.bitField0_ & 16384) == 16384;
        }

        public int getNavSlopeStatus() {
            return this.navSlopeStatus_;
        }

        public boolean hasVdrElevatedStauts() {
            return (this.bitField0_ & 32768) == 32768;
        }

        public int getVdrElevatedStauts() {
            return this.vdrElevatedStauts_;
        }

        public boolean hasVdrElevatedConfidence() {
            return (this.bitField0_ & 65536) == 65536;
        }

        public float getVdrElevatedConfidence() {
            return this.vdrElevatedConfidence_;
        }

        public boolean hasVdrRelativeAltitude() {
            return (this.bitField0_ & 131072) == 131072;
        }

        public float getVdrRelativeAltitude() {
            return this.vdrRelativeAltitude_;
        }

        public boolean hasExtraVdr() {
            return (this.bitField0_ & 262144) == 262144;
        }

        public ExtraVdrPos getExtraVdr() {
            ExtraVdrPos extraVdrPos = this.extraVdr_;
            return extraVdrPos == null ? ExtraVdrPos.getDefaultInstance() : extraVdrPos;
        }

        public ExtraVdrPosOrBuilder getExtraVdrOrBuilder() {
            ExtraVdrPos extraVdrPos = this.extraVdr_;
            return extraVdrPos == null ? ExtraVdrPos.getDefaultInstance() : extraVdrPos;
        }

        public boolean hasConfidence4Use() {
            return (this.bitField0_ & 524288) == 524288;
        }

        public int getConfidence4Use() {
            return this.confidence4Use_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt64(1, this.gpsTs_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeDouble(2, this.longitude_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeDouble(3, this.latitude_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeDouble(4, this.altitude_);
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeFloat(5, this.speed_);
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeFloat(6, this.bearing_);
            }
            if ((this.bitField0_ & 64) == 64) {
                output.writeFloat(7, this.accuracy_);
            }
            if ((this.bitField0_ & 128) == 128) {
                output.writeBool(8, this.isFused_);
            }
            if ((this.bitField0_ & 256) == 256) {
                output.writeInt32(9, this.vdrOrBad_);
            }
            if ((this.bitField0_ & 512) == 512) {
                output.writeFloat(10, this.vdrBearing_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                output.writeFloat(11, this.vdrBearingConfidence_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                output.writeBool(12, this.isStatic_);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                output.writeFloat(13, this.vdrAngleChange_);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                output.writeFloat(14, this.vdrAngleChange3_);
            }
            if ((this.bitField0_ & 16384) == 16384) {
                output.writeInt32(15, this.navSlopeStatus_);
            }
            if ((this.bitField0_ & 32768) == 32768) {
                output.writeInt32(16, this.vdrElevatedStauts_);
            }
            if ((this.bitField0_ & 65536) == 65536) {
                output.writeFloat(17, this.vdrElevatedConfidence_);
            }
            if ((this.bitField0_ & 131072) == 131072) {
                output.writeFloat(18, this.vdrRelativeAltitude_);
            }
            if ((this.bitField0_ & 262144) == 262144) {
                output.writeMessage(19, getExtraVdr());
            }
            if ((this.bitField0_ & 524288) == 524288) {
                output.writeInt32(20, this.confidence4Use_);
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeInt64Size(1, this.gpsTs_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeDoubleSize(2, this.longitude_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeDoubleSize(3, this.latitude_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.computeDoubleSize(4, this.altitude_);
            }
            if ((this.bitField0_ & 16) == 16) {
                size2 += CodedOutputStream.computeFloatSize(5, this.speed_);
            }
            if ((this.bitField0_ & 32) == 32) {
                size2 += CodedOutputStream.computeFloatSize(6, this.bearing_);
            }
            if ((this.bitField0_ & 64) == 64) {
                size2 += CodedOutputStream.computeFloatSize(7, this.accuracy_);
            }
            if ((this.bitField0_ & 128) == 128) {
                size2 += CodedOutputStream.computeBoolSize(8, this.isFused_);
            }
            if ((this.bitField0_ & 256) == 256) {
                size2 += CodedOutputStream.computeInt32Size(9, this.vdrOrBad_);
            }
            if ((this.bitField0_ & 512) == 512) {
                size2 += CodedOutputStream.computeFloatSize(10, this.vdrBearing_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                size2 += CodedOutputStream.computeFloatSize(11, this.vdrBearingConfidence_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                size2 += CodedOutputStream.computeBoolSize(12, this.isStatic_);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                size2 += CodedOutputStream.computeFloatSize(13, this.vdrAngleChange_);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                size2 += CodedOutputStream.computeFloatSize(14, this.vdrAngleChange3_);
            }
            if ((this.bitField0_ & 16384) == 16384) {
                size2 += CodedOutputStream.computeInt32Size(15, this.navSlopeStatus_);
            }
            if ((this.bitField0_ & 32768) == 32768) {
                size2 += CodedOutputStream.computeInt32Size(16, this.vdrElevatedStauts_);
            }
            if ((this.bitField0_ & 65536) == 65536) {
                size2 += CodedOutputStream.computeFloatSize(17, this.vdrElevatedConfidence_);
            }
            if ((this.bitField0_ & 131072) == 131072) {
                size2 += CodedOutputStream.computeFloatSize(18, this.vdrRelativeAltitude_);
            }
            if ((this.bitField0_ & 262144) == 262144) {
                size2 += CodedOutputStream.computeMessageSize(19, getExtraVdr());
            }
            if ((this.bitField0_ & 524288) == 524288) {
                size2 += CodedOutputStream.computeInt32Size(20, this.confidence4Use_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ExtendInfo)) {
                return super.equals(obj);
            }
            ExtendInfo other = (ExtendInfo) obj;
            boolean result = hasGpsTs() == other.hasGpsTs();
            if (hasGpsTs()) {
                result = result && getGpsTs() == other.getGpsTs();
            }
            boolean result2 = result && hasLongitude() == other.hasLongitude();
            if (hasLongitude()) {
                result2 = result2 && Double.doubleToLongBits(getLongitude()) == Double.doubleToLongBits(other.getLongitude());
            }
            boolean result3 = result2 && hasLatitude() == other.hasLatitude();
            if (hasLatitude()) {
                result3 = result3 && Double.doubleToLongBits(getLatitude()) == Double.doubleToLongBits(other.getLatitude());
            }
            boolean result4 = result3 && hasAltitude() == other.hasAltitude();
            if (hasAltitude()) {
                result4 = result4 && Double.doubleToLongBits(getAltitude()) == Double.doubleToLongBits(other.getAltitude());
            }
            boolean result5 = result4 && hasSpeed() == other.hasSpeed();
            if (hasSpeed()) {
                result5 = result5 && Float.floatToIntBits(getSpeed()) == Float.floatToIntBits(other.getSpeed());
            }
            boolean result6 = result5 && hasBearing() == other.hasBearing();
            if (hasBearing()) {
                result6 = result6 && Float.floatToIntBits(getBearing()) == Float.floatToIntBits(other.getBearing());
            }
            boolean result7 = result6 && hasAccuracy() == other.hasAccuracy();
            if (hasAccuracy()) {
                result7 = result7 && Float.floatToIntBits(getAccuracy()) == Float.floatToIntBits(other.getAccuracy());
            }
            boolean result8 = result7 && hasIsFused() == other.hasIsFused();
            if (hasIsFused()) {
                result8 = result8 && getIsFused() == other.getIsFused();
            }
            boolean result9 = result8 && hasVdrOrBad() == other.hasVdrOrBad();
            if (hasVdrOrBad()) {
                result9 = result9 && getVdrOrBad() == other.getVdrOrBad();
            }
            boolean result10 = result9 && hasVdrBearing() == other.hasVdrBearing();
            if (hasVdrBearing()) {
                result10 = result10 && Float.floatToIntBits(getVdrBearing()) == Float.floatToIntBits(other.getVdrBearing());
            }
            boolean result11 = result10 && hasVdrBearingConfidence() == other.hasVdrBearingConfidence();
            if (hasVdrBearingConfidence()) {
                result11 = result11 && Float.floatToIntBits(getVdrBearingConfidence()) == Float.floatToIntBits(other.getVdrBearingConfidence());
            }
            boolean result12 = result11 && hasIsStatic() == other.hasIsStatic();
            if (hasIsStatic()) {
                result12 = result12 && getIsStatic() == other.getIsStatic();
            }
            boolean result13 = result12 && hasVdrAngleChange() == other.hasVdrAngleChange();
            if (hasVdrAngleChange()) {
                result13 = result13 && Float.floatToIntBits(getVdrAngleChange()) == Float.floatToIntBits(other.getVdrAngleChange());
            }
            boolean result14 = result13 && hasVdrAngleChange3() == other.hasVdrAngleChange3();
            if (hasVdrAngleChange3()) {
                result14 = result14 && Float.floatToIntBits(getVdrAngleChange3()) == Float.floatToIntBits(other.getVdrAngleChange3());
            }
            boolean result15 = result14 && hasNavSlopeStatus() == other.hasNavSlopeStatus();
            if (hasNavSlopeStatus()) {
                result15 = result15 && getNavSlopeStatus() == other.getNavSlopeStatus();
            }
            boolean result16 = result15 && hasVdrElevatedStauts() == other.hasVdrElevatedStauts();
            if (hasVdrElevatedStauts()) {
                result16 = result16 && getVdrElevatedStauts() == other.getVdrElevatedStauts();
            }
            boolean result17 = result16 && hasVdrElevatedConfidence() == other.hasVdrElevatedConfidence();
            if (hasVdrElevatedConfidence()) {
                result17 = result17 && Float.floatToIntBits(getVdrElevatedConfidence()) == Float.floatToIntBits(other.getVdrElevatedConfidence());
            }
            boolean result18 = result17 && hasVdrRelativeAltitude() == other.hasVdrRelativeAltitude();
            if (hasVdrRelativeAltitude()) {
                result18 = result18 && Float.floatToIntBits(getVdrRelativeAltitude()) == Float.floatToIntBits(other.getVdrRelativeAltitude());
            }
            boolean result19 = result18 && hasExtraVdr() == other.hasExtraVdr();
            if (hasExtraVdr()) {
                result19 = result19 && getExtraVdr().equals(other.getExtraVdr());
            }
            boolean result20 = result19 && hasConfidence4Use() == other.hasConfidence4Use();
            if (hasConfidence4Use()) {
                result20 = result20 && getConfidence4Use() == other.getConfidence4Use();
            }
            if (!result20 || !this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = 779 + getDescriptor().hashCode();
            if (hasGpsTs()) {
                hash2 = (53 * ((37 * hash2) + 1)) + Internal.hashLong(getGpsTs());
            }
            if (hasLongitude()) {
                hash2 = (53 * ((37 * hash2) + 2)) + Internal.hashLong(Double.doubleToLongBits(getLongitude()));
            }
            if (hasLatitude()) {
                hash2 = (53 * ((37 * hash2) + 3)) + Internal.hashLong(Double.doubleToLongBits(getLatitude()));
            }
            if (hasAltitude()) {
                hash2 = (53 * ((37 * hash2) + 4)) + Internal.hashLong(Double.doubleToLongBits(getAltitude()));
            }
            if (hasSpeed()) {
                hash2 = (53 * ((37 * hash2) + 5)) + Float.floatToIntBits(getSpeed());
            }
            if (hasBearing()) {
                hash2 = (53 * ((37 * hash2) + 6)) + Float.floatToIntBits(getBearing());
            }
            if (hasAccuracy()) {
                hash2 = (53 * ((37 * hash2) + 7)) + Float.floatToIntBits(getAccuracy());
            }
            if (hasIsFused()) {
                hash2 = (53 * ((37 * hash2) + 8)) + Internal.hashBoolean(getIsFused());
            }
            if (hasVdrOrBad()) {
                hash2 = (53 * ((37 * hash2) + 9)) + getVdrOrBad();
            }
            if (hasVdrBearing()) {
                hash2 = (53 * ((37 * hash2) + 10)) + Float.floatToIntBits(getVdrBearing());
            }
            if (hasVdrBearingConfidence()) {
                hash2 = (53 * ((37 * hash2) + 11)) + Float.floatToIntBits(getVdrBearingConfidence());
            }
            if (hasIsStatic()) {
                hash2 = (53 * ((37 * hash2) + 12)) + Internal.hashBoolean(getIsStatic());
            }
            if (hasVdrAngleChange()) {
                hash2 = (53 * ((37 * hash2) + 13)) + Float.floatToIntBits(getVdrAngleChange());
            }
            if (hasVdrAngleChange3()) {
                hash2 = (53 * ((37 * hash2) + 14)) + Float.floatToIntBits(getVdrAngleChange3());
            }
            if (hasNavSlopeStatus()) {
                hash2 = (53 * ((37 * hash2) + 15)) + getNavSlopeStatus();
            }
            if (hasVdrElevatedStauts()) {
                hash2 = (53 * ((37 * hash2) + 16)) + getVdrElevatedStauts();
            }
            if (hasVdrElevatedConfidence()) {
                hash2 = (53 * ((37 * hash2) + 17)) + Float.floatToIntBits(getVdrElevatedConfidence());
            }
            if (hasVdrRelativeAltitude()) {
                hash2 = (53 * ((37 * hash2) + 18)) + Float.floatToIntBits(getVdrRelativeAltitude());
            }
            if (hasExtraVdr()) {
                hash2 = (53 * ((37 * hash2) + 19)) + getExtraVdr().hashCode();
            }
            if (hasConfidence4Use()) {
                hash2 = (53 * ((37 * hash2) + 20)) + getConfidence4Use();
            }
            int hash3 = (29 * hash2) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public static ExtendInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ExtendInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ExtendInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ExtendInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ExtendInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ExtendInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ExtendInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ExtendInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ExtendInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ExtendInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ExtendInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ExtendInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(ExtendInfo prototype) {
            return defaultInstance.toBuilder().mergeExtendInfo(prototype);
        }

        public Builder toBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeExtendInfo(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static ExtendInfo getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<ExtendInfo> parser() {
            return PARSER;
        }

        public Parser<ExtendInfo> getParserForType() {
            return PARSER;
        }

        public ExtendInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ExtendInfoOrBuilder {
            private int bitField0;
            private float accuracy;
            private double altitude;
            private float bearing;
            private int confidence4Use;
            private SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> extraVdrBuilder;
            private ExtraVdrPos extraVdr = null;
            private long gpsTs;
            private boolean isFused;
            private boolean isStatic;
            private double latitude;
            private double longitude;
            private int navSlopeStatus;
            private float speed;
            private float vdrAngleChange3;
            private float vdrAngleChange;
            private float vdrBearingConfidence;
            private float vdrBearing;
            private float vdrElevatedConfidence;
            private int vdrElevatedStauts;
            private int vdrOrBad;
            private float vdrRelativeAltitude;

            public static final Descriptors.Descriptor getDescriptor() {
                return DidiProtocolMapFlpExtendMassage.extendInfoDescriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DidiProtocolMapFlpExtendMassage.fieldAccessorTable.ensureFieldAccessorsInitialized(ExtendInfo.class, Builder.class);
            }

            private Builder() {
                this.longitude = -1.0d;
                this.latitude = -1.0d;
                this.altitude = -1.0d;
                this.speed = -1.0f;
                this.bearing = -1.0f;
                this.accuracy = -1.0f;
                this.vdrOrBad = -1;
                this.vdrBearing = -1.0f;
                this.vdrBearingConfidence = -1.0f;
                this.navSlopeStatus = -1;
                this.vdrElevatedStauts = -1;
                this.vdrElevatedConfidence = -1.0f;
                this.vdrRelativeAltitude = -1.0f;
                this.confidence4Use = 1;
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.longitude = -1.0d;
                this.latitude = -1.0d;
                this.altitude = -1.0d;
                this.speed = -1.0f;
                this.bearing = -1.0f;
                this.accuracy = -1.0f;
                this.vdrOrBad = -1;
                this.vdrBearing = -1.0f;
                this.vdrBearingConfidence = -1.0f;
                this.navSlopeStatus = -1;
                this.vdrElevatedStauts = -1;
                this.vdrElevatedConfidence = -1.0f;
                this.vdrRelativeAltitude = -1.0f;
                this.confidence4Use = 1;
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ExtendInfo.alwaysUseFieldBuilders) {
                    getExtraVdrFieldBuilder();
                }
            }

            public Builder clear() {
                super.clear();
                this.gpsTs = 0;
                this.bitField0 &= -2;
                this.longitude = -1.0d;
                this.bitField0 &= -3;
                this.latitude = -1.0d;
                this.bitField0 &= -5;
                this.altitude = -1.0d;
                this.bitField0 &= -9;
                this.speed = -1.0f;
                this.bitField0 &= -17;
                this.bearing = -1.0f;
                this.bitField0 &= -33;
                this.accuracy = -1.0f;
                this.bitField0 &= -65;
                this.isFused = false;
                this.bitField0 &= -129;
                this.vdrOrBad = -1;
                this.bitField0 &= -257;
                this.vdrBearing = -1.0f;
                this.bitField0 &= -513;
                this.vdrBearingConfidence = -1.0f;
                this.bitField0 &= -1025;
                this.isStatic = false;
                this.bitField0 &= -2049;
                this.vdrAngleChange = 0.0f;
                this.bitField0 &= -4097;
                this.vdrAngleChange3 = 0.0f;
                this.bitField0 &= -8193;
                this.navSlopeStatus = -1;
                this.bitField0 &= -16385;
                this.vdrElevatedStauts = -1;
                this.bitField0 &= -32769;
                this.vdrElevatedConfidence = -1.0f;
                this.bitField0 &= -65537;
                this.vdrRelativeAltitude = -1.0f;
                this.bitField0 &= -131073;
                SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> singleFieldBuilderV3 = this.extraVdrBuilder;
                if (singleFieldBuilderV3 == null) {
                    this.extraVdr = null;
                } else {
                    singleFieldBuilderV3.clear();
                }
                this.bitField0 &= -262145;
                this.confidence4Use = 1;
                this.bitField0 &= -524289;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return DidiProtocolMapFlpExtendMassage.extendInfoDescriptor;
            }

            public ExtendInfo getDefaultInstanceForType() {
                return ExtendInfo.getDefaultInstance();
            }

            public ExtendInfo build() {
                ExtendInfo result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public ExtendInfo buildPartial() {
                ExtendInfo result = new ExtendInfo(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.gpsTs_ = this.gpsTs;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.longitude_ = this.longitude;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.latitude_ = this.latitude;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.altitude_ = this.altitude;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.speed_ = this.speed;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }
                result.bearing_ = this.bearing;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }
                result.accuracy_ = this.accuracy;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }
                result.isFused_ = this.isFused;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }
                result.vdrOrBad_ = this.vdrOrBad;
                if ((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }
                result.vdrBearing_ = this.vdrBearing;
                if ((from_bitField0_ & 1024) == 1024) {
                    to_bitField0_ |= 1024;
                }
                result.vdrBearingConfidence_ = this.vdrBearingConfidence;
                if ((from_bitField0_ & 2048) == 2048) {
                    to_bitField0_ |= 2048;
                }
                result.isStatic_ = this.isStatic;
                if ((from_bitField0_ & 4096) == 4096) {
                    to_bitField0_ |= 4096;
                }
                result.vdrAngleChange_ = this.vdrAngleChange;
                if ((from_bitField0_ & 8192) == 8192) {
                    to_bitField0_ |= 8192;
                }
                result.vdrAngleChange3_ = this.vdrAngleChange3;
                if ((from_bitField0_ & 16384) == 16384) {
                    to_bitField0_ |= 16384;
                }
                result.navSlopeStatus_ = this.navSlopeStatus;
                if ((from_bitField0_ & 32768) == 32768) {
                    to_bitField0_ |= 32768;
                }
                result.vdrElevatedStauts_ = this.vdrElevatedStauts;
                if ((from_bitField0_ & 65536) == 65536) {
                    to_bitField0_ |= 65536;
                }
                result.vdrElevatedConfidence_ = this.vdrElevatedConfidence;
                if ((from_bitField0_ & 131072) == 131072) {
                    to_bitField0_ |= 131072;
                }
                result.vdrRelativeAltitude_ = this.vdrRelativeAltitude;
                if ((from_bitField0_ & 262144) == 262144) {
                    to_bitField0_ |= 262144;
                }
                SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> singleFieldBuilderV3 = this.extraVdrBuilder;
                if (singleFieldBuilderV3 == null) {
                    result.extraVdr_ = this.extraVdr;
                } else {
                    result.extraVdr_ = singleFieldBuilderV3.build();
                }
                if ((from_bitField0_ & 524288) == 524288) {
                    to_bitField0_ |= 524288;
                }
                result.confidence4Use_ = this.confidence4Use;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof ExtendInfo) {
                    return mergeExtendInfo((ExtendInfo) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeExtendInfo(ExtendInfo other) {
                if (other == ExtendInfo.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGpsTs()) {
                    setGpsTs(other.getGpsTs());
                }
                if (other.hasLongitude()) {
                    setLongitude(other.getLongitude());
                }
                if (other.hasLatitude()) {
                    setLatitude(other.getLatitude());
                }
                if (other.hasAltitude()) {
                    setAltitude(other.getAltitude());
                }
                if (other.hasSpeed()) {
                    setSpeed(other.getSpeed());
                }
                if (other.hasBearing()) {
                    setBearing(other.getBearing());
                }
                if (other.hasAccuracy()) {
                    setAccuracy(other.getAccuracy());
                }
                if (other.hasIsFused()) {
                    setIsFused(other.getIsFused());
                }
                if (other.hasVdrOrBad()) {
                    setVdrOrBad(other.getVdrOrBad());
                }
                if (other.hasVdrBearing()) {
                    setVdrBearing(other.getVdrBearing());
                }
                if (other.hasVdrBearingConfidence()) {
                    setVdrBearingConfidence(other.getVdrBearingConfidence());
                }
                if (other.hasIsStatic()) {
                    setIsStatic(other.getIsStatic());
                }
                if (other.hasVdrAngleChange()) {
                    setVdrAngleChange(other.getVdrAngleChange());
                }
                if (other.hasVdrAngleChange3()) {
                    setVdrAngleChange3(other.getVdrAngleChange3());
                }
                if (other.hasNavSlopeStatus()) {
                    setNavSlopeStatus(other.getNavSlopeStatus());
                }
                if (other.hasVdrElevatedStauts()) {
                    setVdrElevatedStauts(other.getVdrElevatedStauts());
                }
                if (other.hasVdrElevatedConfidence()) {
                    setVdrElevatedConfidence(other.getVdrElevatedConfidence());
                }
                if (other.hasVdrRelativeAltitude()) {
                    setVdrRelativeAltitude(other.getVdrRelativeAltitude());
                }
                if (other.hasExtraVdr()) {
                    mergeExtraVdr(other.getExtraVdr());
                }
                if (other.hasConfidence4Use()) {
                    setConfidence4Use(other.getConfidence4Use());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ExtendInfo parsedMessage = null;
                ExtendInfo parsed;
                try {
                    try {
                        parsed = ExtendInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (ExtendInfo) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // Keep whatever was read before the failure.
                    if (parsedMessage != null) {
                        mergeExtendInfo(parsedMessage);
                    }
                    throw th;
                }
                if (parsed != null) {
                    mergeExtendInfo(parsed);
                }
                return this;
            }

            public boolean hasGpsTs() {
                return (this.bitField0 & 1) == 1;
            }

            public long getGpsTs() {
                return this.gpsTs;
            }

            public Builder setGpsTs(long value) {
                this.bitField0 |= 1;
                this.gpsTs = value;
                onChanged();
                return this;
            }

            public Builder clearGpsTs() {
                this.bitField0 &= -2;
                this.gpsTs = 0;
                onChanged();
                return this;
            }

            public boolean hasLongitude() {
                return (this.bitField0 & 2) == 2;
            }

            public double getLongitude() {
                return this.longitude;
            }

            public Builder setLongitude(double value) {
                this.bitField0 |= 2;
                this.longitude = value;
                onChanged();
                return this;
            }

            public Builder clearLongitude() {
                this.bitField0 &= -3;
                this.longitude = -1.0d;
                onChanged();
                return this;
            }

            public boolean hasLatitude() {
                return (this.bitField0 & 4) == 4;
            }

            public double getLatitude() {
                return this.latitude;
            }

            public Builder setLatitude(double value) {
                this.bitField0 |= 4;
                this.latitude = value;
                onChanged();
                return this;
            }

            public Builder clearLatitude() {
                this.bitField0 &= -5;
                this.latitude = -1.0d;
                onChanged();
                return this;
            }

            public boolean hasAltitude() {
                return (this.bitField0 & 8) == 8;
            }

            public double getAltitude() {
                return this.altitude;
            }

            public Builder setAltitude(double value) {
                this.bitField0 |= 8;
                this.altitude = value;
                onChanged();
                return this;
            }

            public Builder clearAltitude() {
                this.bitField0 &= -9;
                this.altitude = -1.0d;
                onChanged();
                return this;
            }

            public boolean hasSpeed() {
                return (this.bitField0 & 16) == 16;
            }

            public float getSpeed() {
                return this.speed;
            }

            public Builder setSpeed(float value) {
                this.bitField0 |= 16;
                this.speed = value;
                onChanged();
                return this;
            }

            public Builder clearSpeed() {
                this.bitField0 &= -17;
                this.speed = -1.0f;
                onChanged();
                return this;
            }

            public boolean hasBearing() {
                return (this.bitField0 & 32) == 32;
            }

            public float getBearing() {
                return this.bearing;
            }

            public Builder setBearing(float value) {
                this.bitField0 |= 32;
                this.bearing = value;
                onChanged();
                return this;
            }

            public Builder clearBearing() {
                this.bitField0 &= -33;
                this.bearing = -1.0f;
                onChanged();
                return this;
            }

            public boolean hasAccuracy() {
                return (this.bitField0 & 64) == 64;
            }

            public float getAccuracy() {
                return this.accuracy;
            }

            public Builder setAccuracy(float value) {
                this.bitField0 |= 64;
                this.accuracy = value;
                onChanged();
                return this;
            }

            public Builder clearAccuracy() {
                this.bitField0 &= -65;
                this.accuracy = -1.0f;
                onChanged();
                return this;
            }

            public boolean hasIsFused() {
                return (this.bitField0 & 128) == 128;
            }

            public boolean getIsFused() {
                return this.isFused;
            }

            public Builder setIsFused(boolean value) {
                this.bitField0 |= 128;
                this.isFused = value;
                onChanged();
                return this;
            }

            public Builder clearIsFused() {
                this.bitField0 &= -129;
                this.isFused = false;
                onChanged();
                return this;
            }

            public boolean hasVdrOrBad() {
                return (this.bitField0 & 256) == 256;
            }

            public int getVdrOrBad() {
                return this.vdrOrBad;
            }

            public Builder setVdrOrBad(int value) {
                this.bitField0 |= 256;
                this.vdrOrBad = value;
                onChanged();
                return this;
            }

            public Builder clearVdrOrBad() {
                this.bitField0 &= -257;
                this.vdrOrBad = -1;
                onChanged();
                return this;
            }

            public boolean hasVdrBearing() {
                return (this.bitField0 & 512) == 512;
            }

            public float getVdrBearing() {
                return this.vdrBearing;
            }

            public Builder setVdrBearing(float value) {
                this.bitField0 |= 512;
                this.vdrBearing = value;
                onChanged();
                return this;
            }

            public Builder clearVdrBearing() {
                this.bitField0 &= -513;
                this.vdrBearing = -1.0f;
                onChanged();
                return this;
            }

            public boolean hasVdrBearingConfidence() {
                return (this.bitField0 & 1024) == 1024;
            }

            public float getVdrBearingConfidence() {
                return this.vdrBearingConfidence;
            }

            public Builder setVdrBearingConfidence(float value) {
                this.bitField0 |= 1024;
                this.vdrBearingConfidence = value;
                onChanged();
                return this;
            }

            public Builder clearVdrBearingConfidence() {
                this.bitField0 &= -1025;
                this.vdrBearingConfidence = -1.0f;
                onChanged();
                return this;
            }

            public boolean hasIsStatic() {
                return (this.bitField0 & 2048) == 2048;
            }

            public boolean getIsStatic() {
                return this.isStatic;
            }

            public Builder setIsStatic(boolean value) {
                this.bitField0 |= 2048;
                this.isStatic = value;
                onChanged();
                return this;
            }

            public Builder clearIsStatic() {
                this.bitField0 &= -2049;
                this.isStatic = false;
                onChanged();
                return this;
            }

            public boolean hasVdrAngleChange() {
                return (this.bitField0 & 4096) == 4096;
            }

            public float getVdrAngleChange() {
                return this.vdrAngleChange;
            }

            public Builder setVdrAngleChange(float value) {
                this.bitField0 |= 4096;
                this.vdrAngleChange = value;
                onChanged();
                return this;
            }

            public Builder clearVdrAngleChange() {
                this.bitField0 &= -4097;
                this.vdrAngleChange = 0.0f;
                onChanged();
                return this;
            }

            public boolean hasVdrAngleChange3() {
                return (this.bitField0 & 8192) == 8192;
            }

            public float getVdrAngleChange3() {
                return this.vdrAngleChange3;
            }

            public Builder setVdrAngleChange3(float value) {
                this.bitField0 |= 8192;
                this.vdrAngleChange3 = value;
                onChanged();
                return this;
            }

            public Builder clearVdrAngleChange3() {
                this.bitField0 &= -8193;
                this.vdrAngleChange3 = 0.0f;
                onChanged();
                return this;
            }

            public boolean hasNavSlopeStatus() {
                return (this.bitField0 & 16384) == 16384;
            }

            public int getNavSlopeStatus() {
                return this.navSlopeStatus;
            }

            public Builder setNavSlopeStatus(int value) {
                this.bitField0 |= 16384;
                this.navSlopeStatus = value;
                onChanged();
                return this;
            }

            public Builder clearNavSlopeStatus() {
                this.bitField0 &= -16385;
                this.navSlopeStatus = -1;
                onChanged();
                return this;
            }

            public boolean hasVdrElevatedStauts() {
                return (this.bitField0 & 32768) == 32768;
            }

            public int getVdrElevatedStauts() {
                return this.vdrElevatedStauts;
            }

            public Builder setVdrElevatedStauts(int value) {
                this.bitField0 |= 32768;
                this.vdrElevatedStauts = value;
                onChanged();
                return this;
            }

            public Builder clearVdrElevatedStauts() {
                this.bitField0 &= -32769;
                this.vdrElevatedStauts = -1;
                onChanged();
                return this;
            }

            public boolean hasVdrElevatedConfidence() {
                return (this.bitField0 & 65536) == 65536;
            }

            public float getVdrElevatedConfidence() {
                return this.vdrElevatedConfidence;
            }

            public Builder setVdrElevatedConfidence(float value) {
                this.bitField0 |= 65536;
                this.vdrElevatedConfidence = value;
                onChanged();
                return this;
            }

            public Builder clearVdrElevatedConfidence() {
                this.bitField0 &= -65537;
                this.vdrElevatedConfidence = -1.0f;
                onChanged();
                return this;
            }

            public boolean hasVdrRelativeAltitude() {
                return (this.bitField0 & 131072) == 131072;
            }

            public float getVdrRelativeAltitude() {
                return this.vdrRelativeAltitude;
            }

            public Builder setVdrRelativeAltitude(float value) {
                this.bitField0 |= 131072;
                this.vdrRelativeAltitude = value;
                onChanged();
                return this;
            }

            public Builder clearVdrRelativeAltitude() {
                this.bitField0 &= -131073;
                this.vdrRelativeAltitude = -1.0f;
                onChanged();
                return this;
            }

            public boolean hasExtraVdr() {
                return (this.bitField0 & 262144) == 262144;
            }

            public ExtraVdrPos getExtraVdr() {
                SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> singleFieldBuilderV3 = this.extraVdrBuilder;
                if (singleFieldBuilderV3 == null) {
                    ExtraVdrPos extraVdrPos = this.extraVdr;
                    return extraVdrPos == null ? ExtraVdrPos.getDefaultInstance() : extraVdrPos;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public Builder setExtraVdr(ExtraVdrPos value) {
                SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> singleFieldBuilderV3 = this.extraVdrBuilder;
                if (singleFieldBuilderV3 == null) {
                    if (value != null) {
                        this.extraVdr = value;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    singleFieldBuilderV3.setMessage(value);
                }
                this.bitField0 |= 262144;
                return this;
            }

            public Builder setExtraVdr(ExtraVdrPos.ExtraVdrPosBuilder builderForValue) {
                SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> singleFieldBuilderV3 = this.extraVdrBuilder;
                if (singleFieldBuilderV3 == null) {
                    this.extraVdr = builderForValue.build();
                    onChanged();
                } else {
                    singleFieldBuilderV3.setMessage(builderForValue.build());
                }
                this.bitField0 |= 262144;
                return this;
            }

            public Builder mergeExtraVdr(ExtraVdrPos value) {
                SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> singleFieldBuilderV3 = this.extraVdrBuilder;
                if (singleFieldBuilderV3 == null) {
                    if ((this.bitField0 & 262144) != 262144 || this.extraVdr == null || this.extraVdr == ExtraVdrPos.getDefaultInstance()) {
                        this.extraVdr = value;
                    } else {
                        this.extraVdr = ExtraVdrPos.newBuilder(this.extraVdr).mergeExtraVdrPos(value).buildPartial();
                    }
                    onChanged();
                } else {
                    singleFieldBuilderV3.mergeFrom(value);
                }
                this.bitField0 |= 262144;
                return this;
            }

            public Builder clearExtraVdr() {
                SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> singleFieldBuilderV3 = this.extraVdrBuilder;
                if (singleFieldBuilderV3 == null) {
                    this.extraVdr = null;
                    onChanged();
                } else {
                    singleFieldBuilderV3.clear();
                }
                this.bitField0 &= -262145;
                return this;
            }

            public ExtraVdrPos.ExtraVdrPosBuilder getExtraVdrBuilder() {
                this.bitField0 |= 262144;
                onChanged();
                return getExtraVdrFieldBuilder().getBuilder();
            }

            public ExtraVdrPosOrBuilder getExtraVdrOrBuilder() {
                SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> singleFieldBuilderV3 = this.extraVdrBuilder;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                ExtraVdrPos extraVdrPos = this.extraVdr;
                return extraVdrPos == null ? ExtraVdrPos.getDefaultInstance() : extraVdrPos;
            }

            private SingleFieldBuilderV3<ExtraVdrPos, ExtraVdrPos.ExtraVdrPosBuilder, ExtraVdrPosOrBuilder> getExtraVdrFieldBuilder() {
                if (this.extraVdrBuilder == null) {
                    this.extraVdrBuilder = new SingleFieldBuilderV3<>(getExtraVdr(), getParentForChildren(), isClean());
                    this.extraVdr = null;
                }
                return this.extraVdrBuilder;
            }

            public boolean hasConfidence4Use() {
                return (this.bitField0 & 524288) == 524288;
            }

            public int getConfidence4Use() {
                return this.confidence4Use;
            }

            public Builder setConfidence4Use(int value) {
                this.bitField0 |= 524288;
                this.confidence4Use = value;
                onChanged();
                return this;
            }

            public Builder clearConfidence4Use() {
                this.bitField0 &= -524289;
                this.confidence4Use = 1;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    static {
        // Serialized form of the .proto file descriptor.
        String[] descriptorData = {"\n*didi_protocol_map_flp_extend_massage.proto\u0012'com.didi.hawiinav.v2.pb.extend_massagge\u001a)didi_protocol_map_flp_extra_vdr_pos.proto\"\u00bb\u0004\n\nExtendInfo\u0012\u0011\n\u0006gps_ts\u0018\u0001 \u0001(\u0003:\u00010\u0012\u0015\n\tlongitude\u0018\u0002 \u0001(\u0001:\u0002-1\u0012\u0014\n\blatitude\u0018\u0003 \u0001(\u0001:\u0002-1\u0012\u0014\n\baltitude\u0018\u0004 \u0001(\u0001:\u0002-1\u0012\u0011\n\u0005speed\u0018\u0005 \u0001(\u0002:\u0002-1\u0012\u0013\n\u0007bearing\u0018\u0006 \u0001(\u0002:\u0002-1\u0012\u0014\n\baccuracy\u0018\u0007 \u0001(\u0002:\u0002-1\u0012\u0010\n\bis_fused\u0018\b \u0001(\b\u0012\u0016\n\nvdr_or_bad\u0018\t \u0001(\u0005:\u0002-1\u0012\u0017\n\u000bvdr_bearing\u0018\n \u0001(\u0002:\u0002-1\u0012\"\n\u0016vdr_bearing_confidence\u0018\u000b \u0001(\u0002:\u0002-1\u0012\u0011\n\tis",
                "_static\u0018\f \u0001(\b\u0012\u0018\n\u0010vdr_angle_change\u0018\r \u0001(\u0002\u0012\u0019\n\u0011vdr_angle_change3\u0018\u000e \u0001(\u0002\u0012\u001c\n\u0010nav_slope_status\u0018\u000f \u0001(\u0005:\u0002-1\u0012\u001f\n\u0013vdr_elevated_stauts\u0018\u0010 \u0001(\u0005:\u0002-1\u0012#\n\u0017vdr_elevated_confidence\u0018\u0011 \u0001(\u0002:\u0002-1\u0012!\n\u0015vdr_relative_altitude\u0018\u0012 \u0001(\u0002:\u0002-1\u0012G\n\textra_vdr\u0018\u0013 \u0001(\u000b24.com.didi.hawiinav.v2.pb.extend_massagge.ExtraVdrPos\u0012\u001a\n\u000fconfidence_4use\u0018\u0014 \u0001(\u0005:\u00011"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{DidiProtocolMapFlpExtraVdrPos.getDescriptor4()}, assigner);
        extendInfoDescriptor = getDescriptor2().getMessageTypes().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(extendInfoDescriptor, new String[]{"GpsTs", "Longitude", "Latitude", "Altitude", "Speed", "Bearing", "Accuracy", "IsFused", "VdrOrBad", "VdrBearing", "VdrBearingConfidence", "IsStatic", "VdrAngleChange", "VdrAngleChange3", "NavSlopeStatus", "VdrElevatedStauts", "VdrElevatedConfidence", "VdrRelativeAltitude", "ExtraVdr", "Confidence4Use"});
        DidiProtocolMapFlpExtraVdrPos.getDescriptor4();
    }

    public interface ExtendInfoOrBuilder extends MessageOrBuilder {
        float getAccuracy();

        double getAltitude();

        float getBearing();

        int getConfidence4Use();

        ExtraVdrPos getExtraVdr();

        ExtraVdrPosOrBuilder getExtraVdrOrBuilder();

        long getGpsTs();

        boolean getIsFused();

        boolean getIsStatic();

        double getLatitude();

        double getLongitude();

        int getNavSlopeStatus();

        float getSpeed();

        float getVdrAngleChange();

        float getVdrAngleChange3();

        float getVdrBearing();

        float getVdrBearingConfidence();

        float getVdrElevatedConfidence();

        int getVdrElevatedStauts();

        int getVdrOrBad();

        float getVdrRelativeAltitude();

        boolean hasAccuracy();

        boolean hasAltitude();

        boolean hasBearing();

        boolean hasConfidence4Use();

        boolean hasExtraVdr();

        boolean hasGpsTs();

        boolean hasIsFused();

        boolean hasIsStatic();

        boolean hasLatitude();

        boolean hasLongitude();

        boolean hasNavSlopeStatus();

        boolean hasSpeed();

        boolean hasVdrAngleChange();

        boolean hasVdrAngleChange3();

        boolean hasVdrBearing();

        boolean hasVdrBearingConfidence();

        boolean hasVdrElevatedConfidence();

        boolean hasVdrElevatedStauts();

        boolean hasVdrOrBad();

        boolean hasVdrRelativeAltitude();
    }
}
