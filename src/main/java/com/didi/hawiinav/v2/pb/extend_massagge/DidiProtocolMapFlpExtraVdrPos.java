/*
 * Defines the Protobuf message ExtraVdrPos, an immutable record of eight optional scalar fields
 * (time, longitude, latitude, altitude, speed, bearing, accuracy and confidence_4use), along with
 * its mutable builder, its parser and the runtime descriptor they share. Bytes come in through the
 * static parseFrom methods or the builder's stream mergeFrom. Both run the parsing constructor
 * through PARSER. Values go out through writeTo, whose byte count getSerializedSize computes and
 * caches. Message and builder each record explicit presence with one bit per field in bitField0_,
 * and getters fall back to fixed defaults (0 for time, -1 for the rest) when a bit is clear.
 */
package com.didi.hawiinav.v2.pb.extend_massagge;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

public final class DidiProtocolMapFlpExtraVdrPos {
    /**
     * Private constructor: the outer class only holds static members and nested types.
     */
    private DidiProtocolMapFlpExtraVdrPos() {}

    /**
     * Full-registry overload; it casts and forwards to the lite overload, so both kinds of
     * registry get the same treatment.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * The body is empty, so calling this any number of times leaves the registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code com.didi.hawiinav.v2.pb.extend_massagge.ExtraVdrPos}
     */
    public static final class ExtraVdrPos extends
            com.google.protobuf.GeneratedMessageV3
            implements ExtraVdrPosOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use ExtraVdrPos.newBuilder() to construct.
        private ExtraVdrPos(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            // Builder-based constructor used by buildPartial, which then writes the field values
            // and presence bits directly into the new instance.
            super(builder);
        }
        /**
         * No-argument constructor for the default instance and the first step of parsing. It sets
         * every field to its declared default while bitField0_ stays 0, so a fresh instance
         * returns -1.0 from getLongitude() and false from hasLongitude(). These values must match
         * the builder's field initializers, clear() and each clearX method; otherwise an unset
         * field would read differently depending on how the message was made.
         */
        private ExtraVdrPos() {
            time_ = 0L;
            longitude_ = -1D;
            latitude_ = -1D;
            altitude_ = -1D;
            speed_ = -1F;
            bearing_ = -1F;
            accuracy_ = -1F;
            confidence4Use_ = -1;
        }

        /**
         * Returns the unknown fields captured while parsing. writeTo, getSerializedSize, equals
         * and hashCode all include them, so unrecognized input survives a parse-and-rewrite round
         * trip.
         */
        @Override
        public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parsing constructor, reached only through PARSER. It starts from the defaults, then
         * reads tags until the input ends, storing each recognized field and setting its presence
         * bit.
         */
        private ExtraVdrPos(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Calling this() first means fields missing from the input keep their declared
            // defaults (-1 for most) instead of Java's zero values.
            this();
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left three bits, ORed with the wire type;
                    // readTag returns 0 at the end of input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Although written first, default still runs only when no case matches. It
                        // covers unknown field numbers, and known numbers arriving with an
                        // unexpected wire type: longitude sent as a varint has tag 16, not 17, and
                        // is kept as an unknown field instead of setting longitude_.
                        // parseUnknownField returns false on an end-group tag, which also stops
                        // the loop.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 (1 << 3 = 8) with wire type 0, a varint. If a field
                        // appears more than once, each later value overwrites the earlier one, so
                        // the last occurrence wins.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            time_ = input.readInt64();
                            break;
                        }
                        // Tag 17 is field 2 (2 << 3 = 16) plus wire type 1, a fixed 8-byte value,
                        // matching readDouble; latitude and altitude follow the same pattern with
                        // tags 25 and 33.
                        case 17: {
                            bitField0_ |= 0x00000002;
                            longitude_ = input.readDouble();
                            break;
                        }
                        case 25: {
                            bitField0_ |= 0x00000004;
                            latitude_ = input.readDouble();
                            break;
                        }
                        case 33: {
                            bitField0_ |= 0x00000008;
                            altitude_ = input.readDouble();
                            break;
                        }
                        // Tag 45 is field 5 (40) plus wire type 5, a fixed 4-byte value read as a
                        // float; bearing and accuracy use 53 and 61 the same way.
                        case 45: {
                            bitField0_ |= 0x00000010;
                            speed_ = input.readFloat();
                            break;
                        }
                        case 53: {
                            bitField0_ |= 0x00000020;
                            bearing_ = input.readFloat();
                            break;
                        }
                        case 61: {
                            bitField0_ |= 0x00000040;
                            accuracy_ = input.readFloat();
                            break;
                        }
                        // Tag 64 is field 8 (8 << 3) with the varint wire type; readInt32 keeps
                        // the low 32 bits of the varint.
                        case 64: {
                            bitField0_ |= 0x00000080;
                            confidence4Use_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaching this partially filled message lets callers such as the builder's
                // stream mergeFrom recover the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are wrapped, so this constructor only throws
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even a partial message has a built
                // unknown-field set before anyone reads it.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            // Returns the message descriptor that the outer static initializer took from the file
            // descriptor; hashCode mixes its hash into every result.
            return DidiProtocolMapFlpExtraVdrPos.internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the reflective accessors for this class and its builder on first use; later
            // calls reuse the bound table.
            return DidiProtocolMapFlpExtraVdrPos.internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ExtraVdrPos.class, com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos.ExtraVdrPosBuilder.class);
        }

        /**
         * Presence bits, one per field: 0x01 for field 1 (time) up to 0x80 for field 8
         * (confidence_4use). A bit is set only when the field came from the input or a builder
         * setter, whatever its value. A field explicitly set to -1 therefore still counts as
         * present and is written out.
         */
        private int bitField0_;
        /**
         * Field-number constants; hashCode mixes them in so that equal values held in different
         * fields hash differently.
         */
        public static final int TIME_FIELD_NUMBER = 1;
        private long time_;
        /**
         * <code>optional int64 time = 1 [default = 0];</code>
         */
        @Override
        public boolean hasTime() {
            // True only if the input or the builder supplied time; getTime alone cannot tell an
            // unset time from an explicit 0.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional int64 time = 1 [default = 0];</code>
         */
        @Override
        public long getTime() {
            return time_;
        }

        public static final int LONGITUDE_FIELD_NUMBER = 2;
        private double longitude_;
        /**
         * <code>optional double longitude = 2 [default = -1];</code>
         */
        @Override
        public boolean hasLongitude() {
            // Same mask pattern with bit 0x02. An unset longitude reads as -1.0, so only this
            // method tells it apart from a real -1.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional double longitude = 2 [default = -1];</code>
         */
        @Override
        public double getLongitude() {
            return longitude_;
        }

        public static final int LATITUDE_FIELD_NUMBER = 3;
        private double latitude_;
        /**
         * <code>optional double latitude = 3 [default = -1];</code>
         */
        @Override
        public boolean hasLatitude() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional double latitude = 3 [default = -1];</code>
         */
        @Override
        public double getLatitude() {
            return latitude_;
        }

        public static final int ALTITUDE_FIELD_NUMBER = 4;
        private double altitude_;
        /**
         * <code>optional double altitude = 4 [default = -1];</code>
         */
        @Override
        public boolean hasAltitude() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional double altitude = 4 [default = -1];</code>
         */
        @Override
        public double getAltitude() {
            return altitude_;
        }

        public static final int SPEED_FIELD_NUMBER = 5;
        private float speed_;
        /**
         * <code>optional float speed = 5 [default = -1];</code>
         */
        @Override
        public boolean hasSpeed() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional float speed = 5 [default = -1];</code>
         */
        @Override
        public float getSpeed() {
            return speed_;
        }

        public static final int BEARING_FIELD_NUMBER = 6;
        private float bearing_;
        /**
         * <code>optional float bearing = 6 [default = -1];</code>
         */
        @Override
        public boolean hasBearing() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional float bearing = 6 [default = -1];</code>
         */
        @Override
        public float getBearing() {
            return bearing_;
        }

        public static final int ACCURACY_FIELD_NUMBER = 7;
        private float accuracy_;
        /**
         * <code>optional float accuracy = 7 [default = -1];</code>
         */
        @Override
        public boolean hasAccuracy() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional float accuracy = 7 [default = -1];</code>
         */
        @Override
        public float getAccuracy() {
            return accuracy_;
        }

        public static final int CONFIDENCE_4USE_FIELD_NUMBER = 8;
        private int confidence4Use_;
        /**
         * <code>optional int32 confidence_4use = 8 [default = -1];</code>
         */
        @Override
        public boolean hasConfidence4Use() {
            // Bit 0x80 is the highest bit in use; a ninth field would need 0x100 in every place
            // that masks bitField0_, in both message and builder.
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>optional int32 confidence_4use = 8 [default = -1];</code>
         */
        @Override
        public int getConfidence4Use() {
            return confidence4Use_;
        }

        /**
         * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // No field here is required, so the first call stores 1 and every call returns true;
            // build() and the parse methods never reject a message for missing fields.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Writes only fields whose presence bit is set, in field-number order, then the
            // unknown fields. With only time = 5 set, the output is tag byte 8 followed by varint
            // 5, two bytes in all. A message with no bits set writes just its unknown fields.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, time_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeDouble(2, longitude_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeDouble(3, latitude_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeDouble(4, altitude_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeFloat(5, speed_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeFloat(6, bearing_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeFloat(7, accuracy_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, confidence4Use_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Computes the byte count that writeTo will produce, using the same presence tests,
            // and caches it in memoizedSize, where -1 means not yet computed. Caching holds
            // because nothing changes the fields after buildPartial returns the message.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // Worked sizes: time = 5 costs 1 tag byte plus 1 varint byte = 2; each double costs 1
            // + 8 = 9; each float costs 1 + 4 = 5. So time = 5 with latitude and speed set totals
            // 2 + 9 + 5 = 16.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(1, time_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(2, longitude_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(3, latitude_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(4, altitude_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(5, speed_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(6, bearing_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(7, accuracy_);
            }
            // A negative int32 is sign-extended to a ten-byte varint, so confidence_4use = -1
            // costs 1 + 10 = 11 bytes, while a value of 3 costs 2.
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(8, confidence4Use_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Two messages are equal only when they agree on every presence bit, on the value of
            // each present field and on unknown fields; the values of absent fields are ignored.
            if (obj == this) {
                return true;
            }
            // Any other object, including a message of another type, is left to the superclass
            // comparison.
            if (!(obj instanceof com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos)) {
                return super.equals(obj);
            }
            com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos other = (com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos) obj;

            boolean result = true;
            result = result && (hasTime() == other.hasTime());
            if (hasTime()) {
                result = result && (getTime()
                        == other.getTime());
            }
            result = result && (hasLongitude() == other.hasLongitude());
            if (hasLongitude()) {
                // Comparing raw bits makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==;
                // hashCode uses the same conversion, so equal messages hash alike.
                result = result && (Double.doubleToLongBits(getLongitude()) == Double.doubleToLongBits(other.getLongitude()));
            }
            result = result && (hasLatitude() == other.hasLatitude());
            if (hasLatitude()) {
                result = result && (Double.doubleToLongBits(getLatitude()) == Double.doubleToLongBits(other.getLatitude()));
            }
            result = result && (hasAltitude() == other.hasAltitude());
            if (hasAltitude()) {
                result = result && (Double.doubleToLongBits(getAltitude()) == Double.doubleToLongBits(other.getAltitude()));
            }
            result = result && (hasSpeed() == other.hasSpeed());
            if (hasSpeed()) {
                result = result && (Float.floatToIntBits(getSpeed()) == Float.floatToIntBits(other.getSpeed()));
            }
            result = result && (hasBearing() == other.hasBearing());
            if (hasBearing()) {
                result = result && (Float.floatToIntBits(getBearing()) == Float.floatToIntBits(other.getBearing()));
            }
            result = result && (hasAccuracy() == other.hasAccuracy());
            if (hasAccuracy()) {
                result = result && (Float.floatToIntBits(getAccuracy()) == Float.floatToIntBits(other.getAccuracy()));
            }
            result = result && (hasConfidence4Use() == other.hasConfidence4Use());
            if (hasConfidence4Use()) {
                result = result && (getConfidence4Use()
                        == other.getConfidence4Use());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // Cached in memoizedHashCode, where 0 means not yet computed, so a result that happens
            // to be 0 is recomputed on each call. Starting from 41 and the descriptor's hash, each
            // present field mixes in its field number (times 37) and then its value (times 53).
            // Unknown fields come last (times 29). Absent fields contribute nothing, which keeps
            // the hash consistent with equals.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasTime()) {
                hash = (37 * hash) + TIME_FIELD_NUMBER;
                // hashLong folds the 64-bit value into an int by XOR-ing its two halves; doubles
                // go through doubleToLongBits first.
                hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
                        getTime());
            }
            if (hasLongitude()) {
                hash = (37 * hash) + LONGITUDE_FIELD_NUMBER;
                hash = (53 * hash) + com.google.protobuf.Internal.hashLong(Double.doubleToLongBits(getLongitude()));
            }
            if (hasLatitude()) {
                hash = (37 * hash) + LATITUDE_FIELD_NUMBER;
                hash = (53 * hash) + com.google.protobuf.Internal.hashLong(Double.doubleToLongBits(getLatitude()));
            }
            if (hasAltitude()) {
                hash = (37 * hash) + ALTITUDE_FIELD_NUMBER;
                hash = (53 * hash) + com.google.protobuf.Internal.hashLong(Double.doubleToLongBits(getAltitude()));
            }
            if (hasSpeed()) {
                hash = (37 * hash) + SPEED_FIELD_NUMBER;
                hash = (53 * hash) + Float.floatToIntBits(getSpeed());
            }
            if (hasBearing()) {
                hash = (37 * hash) + BEARING_FIELD_NUMBER;
                hash = (53 * hash) + Float.floatToIntBits(getBearing());
            }
            if (hasAccuracy()) {
                hash = (37 * hash) + ACCURACY_FIELD_NUMBER;
                hash = (53 * hash) + Float.floatToIntBits(getAccuracy());
            }
            if (hasConfidence4Use()) {
                hash = (37 * hash) + CONFIDENCE_4USE_FIELD_NUMBER;
                hash = (53 * hash) + getConfidence4Use();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // The in-memory overloads all delegate to PARSER, which runs the parsing constructor
            // and throws InvalidProtocolBufferException on malformed bytes. The registry variants
            // pass the registry on to parseUnknownField.
            return PARSER.parseFrom(data);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Stream overloads go through parseWithIOException, so a read failure from the stream
            // reaches the caller as an IOException rather than wrapped.
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Delimited form: reads a varint length prefix, then parses exactly that many bytes,
            // so several messages can be read one after another from one stream.
            return com.google.protobuf.GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            // For a caller that already holds a CodedInputStream, parsing reads from it directly
            // without another wrapper.
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ExtraVdrPosBuilder newBuilderForType() { return newBuilder(); }
        public static ExtraVdrPosBuilder newBuilder() {
            // Starts from the default instance; toBuilder sees the identity match and returns an
            // empty builder without merging anything.
            return defaultInstance.toBuilder();
        }
        public static ExtraVdrPosBuilder newBuilder(com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos prototype) {
            // Returns a builder preloaded, via mergeExtraVdrPos, with every present field and the
            // unknown fields of prototype.
            return defaultInstance.toBuilder().mergeExtraVdrPos(prototype);
        }
        /**
         * Any instance other than the default one is copied into a fresh builder by merging, so
         * the builder marks present exactly the fields present in the source.
         */
        @Override
        public ExtraVdrPosBuilder toBuilder() { return this == defaultInstance
                ? new ExtraVdrPosBuilder() : new ExtraVdrPosBuilder().mergeExtraVdrPos(this); }

        @Override
        protected ExtraVdrPosBuilder newBuilderForType(
                BuilderParent parent) {
            // Builder tied to a parent builder, so that its onChanged calls notify that parent
            // when this message is edited as a nested field.
            ExtraVdrPosBuilder builder = new ExtraVdrPosBuilder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code com.didi.hawiinav.v2.pb.extend_massagge.ExtraVdrPos}
         */
        public static final class ExtraVdrPosBuilder extends
                com.google.protobuf.GeneratedMessageV3.Builder<ExtraVdrPosBuilder>
                implements com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPosOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                // Same descriptor the message class returns, so reflection on message and builder
                // sees one shared field layout.
                return DidiProtocolMapFlpExtraVdrPos.internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return DidiProtocolMapFlpExtraVdrPos.internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ExtraVdrPos.class, com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos.ExtraVdrPosBuilder.class);
            }

            // Construct using com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos.newBuilder()
            private ExtraVdrPosBuilder() {
                initFields();
            }

            private ExtraVdrPosBuilder(
                    BuilderParent parent) {
                super(parent);
                initFields();
            }

            private void initFields() {
                if (com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public ExtraVdrPosBuilder clear() {
                // Resets every field to the same defaults the message constructor uses and clears
                // each presence bit, after the base builder resets its own state. The builder can
                // then be reused as if newly created.
                super.clear();
                time_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                longitude_ = -1D;
                bitField0_ = (bitField0_ & ~0x00000002);
                latitude_ = -1D;
                bitField0_ = (bitField0_ & ~0x00000004);
                altitude_ = -1D;
                bitField0_ = (bitField0_ & ~0x00000008);
                speed_ = -1F;
                bitField0_ = (bitField0_ & ~0x00000010);
                bearing_ = -1F;
                bitField0_ = (bitField0_ & ~0x00000020);
                accuracy_ = -1F;
                bitField0_ = (bitField0_ & ~0x00000040);
                confidence4Use_ = -1;
                bitField0_ = (bitField0_ & ~0x00000080);
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return DidiProtocolMapFlpExtraVdrPos.internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_descriptor;
            }

            @Override
            public com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos getDefaultInstanceForType() {
                return com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos.getDefaultInstance();
            }

            @Override
            public com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos build() {
                com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos result = buildPartial();
                // Because isInitialized is always true for this type, build() behaves like
                // buildPartial() and never throws for missing fields.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos buildPartial() {
                // Copies all eight values into the new message whether present or not, but carries
                // across only the presence bits that are set. Copying unset values is harmless
                // because every clear path restores the default at the same time it clears the
                // bit. A builder with only latitude = 30 set yields a message whose latitude_ is
                // 30 and whose bitField0_ is 0x04.
                com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos result = new com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.time_ = time_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.longitude_ = longitude_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.latitude_ = latitude_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.altitude_ = altitude_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.speed_ = speed_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.bearing_ = bearing_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.accuracy_ = accuracy_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.confidence4Use_ = confidence4Use_;
                // Presence bits are assigned once, after all values, so the message's has-methods
                // match exactly the fields set on the builder.
                result.bitField0_ = to_bitField0_;
                // Lets the base builder record that a message was produced from its current state.
                onBuilt();
                return result;
            }

            @Override
            public ExtraVdrPosBuilder clone() {
                // These overrides only narrow the return type to ExtraVdrPosBuilder so calls can
                // be chained; the base builder does the work through the field accessor table.
                return super.clone();
            }
            @Override
            public ExtraVdrPosBuilder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public ExtraVdrPosBuilder clearField(
                    com.google.protobuf.Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public ExtraVdrPosBuilder clearOneof(
                    com.google.protobuf.Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public ExtraVdrPosBuilder setRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public ExtraVdrPosBuilder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public ExtraVdrPosBuilder mergeFrom(com.google.protobuf.Message other) {
                // A message of this type takes the typed path through mergeExtraVdrPos; any other
                // message goes through the base builder's reflective merge.
                if (other instanceof com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos) {
                    return mergeExtraVdrPos((DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ExtraVdrPosBuilder mergeExtraVdrPos(com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos other) {
                // Overwrites only the fields present in other; fields absent there keep this
                // builder's values. A builder holding time = 10 and latitude = 30, merged with a
                // message holding only latitude = 31, ends with time 10 and latitude 31. Merging
                // the default instance is skipped by identity, since it has no presence bits set.
                if (other == com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos.getDefaultInstance()) return this;
                if (other.hasTime()) {
                    setTime(other.getTime());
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
                if (other.hasConfidence4Use()) {
                    setConfidence4Use(other.getConfidence4Use());
                }
                // Unknown fields from other are merged too; onChanged then notifies any parent
                // builder once for the whole merge.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No required fields, so a builder is always ready to build.
                return true;
            }

            @Override
            public ExtraVdrPosBuilder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Parses a complete message from input and merges it into this builder. If parsing
                // fails, the finally block still merges the partial message taken from the
                // exception before the exception propagates. Fields read before the error
                // therefore stay applied.
                com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying I/O failure when the parse
                    // exception wraps one, and the parse exception itself otherwise.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeExtraVdrPos(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * The builder's own presence bits, using the same masks as the message; buildPartial
             * copies them across.
             */
            private int bitField0_;

            /**
             * time starts at 0 while every other builder field starts at -1, matching the message
             * constructor's defaults.
             */
            private long time_ ;
            /**
             * <code>optional int64 time = 1 [default = 0];</code>
             */
            @Override
            public boolean hasTime() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional int64 time = 1 [default = 0];</code>
             */
            @Override
            public long getTime() {
                return time_;
            }
            /**
             * <code>optional int64 time = 1 [default = 0];</code>
             */
            public ExtraVdrPosBuilder setTime(long value) {
                // Marks the field present before storing the value, even when the value equals the
                // default: setTime(0) makes hasTime() true and makes writeTo emit the field.
                // onChanged then notifies a parent builder, if any.
                bitField0_ |= 0x00000001;
                time_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int64 time = 1 [default = 0];</code>
             */
            public ExtraVdrPosBuilder clearTime() {
                // Clears the bit and also resets the value; buildPartial copies values
                // unconditionally, so resetting here keeps an old value out of the built message.
                bitField0_ = (bitField0_ & ~0x00000001);
                time_ = 0L;
                onChanged();
                return this;
            }

            private double longitude_ = -1D;
            /**
             * <code>optional double longitude = 2 [default = -1];</code>
             */
            @Override
            public boolean hasLongitude() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional double longitude = 2 [default = -1];</code>
             */
            @Override
            public double getLongitude() {
                return longitude_;
            }
            /**
             * <code>optional double longitude = 2 [default = -1];</code>
             */
            public ExtraVdrPosBuilder setLongitude(double value) {
                // No range check is made: any double, including NaN or a value outside the usual
                // coordinate range, is stored as given.
                bitField0_ |= 0x00000002;
                longitude_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional double longitude = 2 [default = -1];</code>
             */
            public ExtraVdrPosBuilder clearLongitude() {
                bitField0_ = (bitField0_ & ~0x00000002);
                longitude_ = -1D;
                onChanged();
                return this;
            }

            private double latitude_ = -1D;
            /**
             * <code>optional double latitude = 3 [default = -1];</code>
             */
            @Override
            public boolean hasLatitude() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional double latitude = 3 [default = -1];</code>
             */
            @Override
            public double getLatitude() {
                return latitude_;
            }
            /**
             * <code>optional double latitude = 3 [default = -1];</code>
             */
            public ExtraVdrPosBuilder setLatitude(double value) {
                bitField0_ |= 0x00000004;
                latitude_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional double latitude = 3 [default = -1];</code>
             */
            public ExtraVdrPosBuilder clearLatitude() {
                bitField0_ = (bitField0_ & ~0x00000004);
                latitude_ = -1D;
                onChanged();
                return this;
            }

            private double altitude_ = -1D;
            /**
             * <code>optional double altitude = 4 [default = -1];</code>
             */
            @Override
            public boolean hasAltitude() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional double altitude = 4 [default = -1];</code>
             */
            @Override
            public double getAltitude() {
                return altitude_;
            }
            /**
             * <code>optional double altitude = 4 [default = -1];</code>
             */
            public ExtraVdrPosBuilder setAltitude(double value) {
                // Presence is set even for the default -1, so setAltitude(-1) and an unset
                // altitude read the same through getAltitude but differ in hasAltitude, equals and
                // the serialized bytes.
                bitField0_ |= 0x00000008;
                altitude_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional double altitude = 4 [default = -1];</code>
             */
            public ExtraVdrPosBuilder clearAltitude() {
                bitField0_ = (bitField0_ & ~0x00000008);
                altitude_ = -1D;
                onChanged();
                return this;
            }

            private float speed_ = -1F;
            /**
             * <code>optional float speed = 5 [default = -1];</code>
             */
            @Override
            public boolean hasSpeed() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>optional float speed = 5 [default = -1];</code>
             */
            @Override
            public float getSpeed() {
                return speed_;
            }
            /**
             * <code>optional float speed = 5 [default = -1];</code>
             */
            public ExtraVdrPosBuilder setSpeed(float value) {
                // Marks speed present with bit 0x10 and stores the float as given; the field is
                // written as 4 fixed bytes.
                bitField0_ |= 0x00000010;
                speed_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional float speed = 5 [default = -1];</code>
             */
            public ExtraVdrPosBuilder clearSpeed() {
                bitField0_ = (bitField0_ & ~0x00000010);
                speed_ = -1F;
                onChanged();
                return this;
            }

            private float bearing_ = -1F;
            /**
             * <code>optional float bearing = 6 [default = -1];</code>
             */
            @Override
            public boolean hasBearing() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            /**
             * <code>optional float bearing = 6 [default = -1];</code>
             */
            @Override
            public float getBearing() {
                return bearing_;
            }
            /**
             * <code>optional float bearing = 6 [default = -1];</code>
             */
            public ExtraVdrPosBuilder setBearing(float value) {
                bitField0_ |= 0x00000020;
                bearing_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional float bearing = 6 [default = -1];</code>
             */
            public ExtraVdrPosBuilder clearBearing() {
                bitField0_ = (bitField0_ & ~0x00000020);
                bearing_ = -1F;
                onChanged();
                return this;
            }

            private float accuracy_ = -1F;
            /**
             * <code>optional float accuracy = 7 [default = -1];</code>
             */
            @Override
            public boolean hasAccuracy() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            /**
             * <code>optional float accuracy = 7 [default = -1];</code>
             */
            @Override
            public float getAccuracy() {
                return accuracy_;
            }
            /**
             * <code>optional float accuracy = 7 [default = -1];</code>
             */
            public ExtraVdrPosBuilder setAccuracy(float value) {
                bitField0_ |= 0x00000040;
                accuracy_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional float accuracy = 7 [default = -1];</code>
             */
            public ExtraVdrPosBuilder clearAccuracy() {
                bitField0_ = (bitField0_ & ~0x00000040);
                accuracy_ = -1F;
                onChanged();
                return this;
            }

            private int confidence4Use_ = -1;
            /**
             * <code>optional int32 confidence_4use = 8 [default = -1];</code>
             */
            @Override
            public boolean hasConfidence4Use() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            /**
             * <code>optional int32 confidence_4use = 8 [default = -1];</code>
             */
            @Override
            public int getConfidence4Use() {
                return confidence4Use_;
            }
            /**
             * <code>optional int32 confidence_4use = 8 [default = -1];</code>
             */
            public ExtraVdrPosBuilder setConfidence4Use(int value) {
                // Any int is accepted, including the default -1, which once present costs 11 bytes
                // on the wire because of sign extension.
                bitField0_ |= 0x00000080;
                confidence4Use_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional int32 confidence_4use = 8 [default = -1];</code>
             */
            public ExtraVdrPosBuilder clearConfidence4Use() {
                // Clears the highest presence bit and restores the -1 default.
                bitField0_ = (bitField0_ & ~0x00000080);
                confidence4Use_ = -1;
                onChanged();
                return this;
            }
            @Override
            public final ExtraVdrPosBuilder setUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                // Both unknown-field overrides only narrow the return type to the builder for
                // chaining.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final ExtraVdrPosBuilder mergeUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


        }

        /**
         * Shared default instance, made with the no-argument constructor, so no presence bits are
         * set. newBuilder starts from it, and mergeExtraVdrPos and toBuilder compare against it by
         * identity.
         */
        private static final com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos defaultInstance =
                new ExtraVdrPos();

        public static com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Single parser instance: parsePartialFrom just runs the parsing constructor. Every
         * parseFrom overload and the builder's stream merge go through it, and parser() and
         * getParserForType() return this same object.
         */
        @Deprecated
        public static final com.google.protobuf.Parser<ExtraVdrPos> PARSER =
                new com.google.protobuf.AbstractParser<ExtraVdrPos>() {
                    @Override
                    public com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new ExtraVdrPos(input, extensionRegistry);
                    }
                };

        public static com.google.protobuf.Parser<ExtraVdrPos> parser() {
            return PARSER;
        }

        @Override
        public com.google.protobuf.Parser<ExtraVdrPos> getParserForType() {
            return PARSER;
        }

        @Override
        public com.didi.hawiinav.v2.pb.extend_massagge.DidiProtocolMapFlpExtraVdrPos.ExtraVdrPos getDefaultInstanceForType() {
            return defaultInstance;
        }

    }

    /**
     * Message descriptor and accessor table, each assigned once in the static initializer below
     * and read by getDescriptor and internalGetFieldAccessorTable on both message and builder.
     */
    private static final com.google.protobuf.Descriptors.Descriptor
            internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_fieldAccessorTable;

    /**
     * Returns the file descriptor that the static initializer's assigner stored.
     */
    public static Descriptors.FileDescriptor getDescriptor4() {
        return descriptor4;
    }

    /**
     * Not final because the assigner callback assigns it, rather than the initializer directly.
     */
    private static  Descriptors.FileDescriptor
            descriptor4;

    static {
        // Serialized description of the schema file, split into string pieces; the pieces are
        // handed as they are to the descriptor builder below.
        String[] descriptorData = {
                "\n)didi_protocol_map_flp_extra_vdr_pos.pr" +
                        "oto\022'com.didi.hawiinav.v2.pb.extend_massagg" +
                        "e\"\274\001\n\13ExtraVdrPos\022\017\n\004time\030\001 \001(\003:\0010\022\025\n\t" +
                        "longitude\030\002 \001(\001:\002-1\022\024\n\010latitude\030\003 \001(\001:" +
                        "\002-1\022\024\n\010altitude\030\004 \001(\001:\002-1\022\021\n\005speed\030\005 \001" +
                        "(\002:\002-1\022\023\n\007bearing\030\006 \001(\002:\002-1\022\024\n\010accuracy" +
                        "\030\007 \001(\002:\002-1\022\033\n\017confidence_4use\030\010 \001(\005:\002-" +
                        "1"
        };
        // The callback receives the built file descriptor and stores it in descriptor4; returning
        // null means no extension registry is produced.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor4 = root;
                        return null;
                    }
                };
        // Builds the file descriptor from the serialized data with no dependency files. It invokes
        // the assigner before returning, and the next statement relies on that, since it reads
        // descriptor4.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
        // ExtraVdrPos is the message type read from the file, taken at index 0.
        internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_descriptor =
                getDescriptor4().getMessageTypes().get(0);
        // The names are in field-number order and are combined with prefixes such as get, has, set
        // and clear to find accessors by reflection. Renaming an accessor such as
        // getConfidence4Use without updating this list breaks reflective calls such as setField.
        internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_didi_hawiinav_v2_pb_extend_massagge_ExtraVdrPos_descriptor,
                new String[] { "Time", "Longitude", "Latitude", "Altitude", "Speed", "Bearing", "Accuracy", "Confidence4Use", });
    }

    /**
     * Read-only view implemented by both the message and its builder, so code can read the eight
     * fields and their presence from either one.
     */
    public interface  ExtraVdrPosOrBuilder extends
            com.google.protobuf.MessageOrBuilder {

        /**
         * <code>optional int64 time = 1 [default = 0];</code>
         */
        boolean hasTime();
        /**
         * <code>optional int64 time = 1 [default = 0];</code>
         */
        long getTime();

        /**
         * <code>optional double longitude = 2 [default = -1];</code>
         */
        boolean hasLongitude();
        /**
         * <code>optional double longitude = 2 [default = -1];</code>
         */
        double getLongitude();

        /**
         * <code>optional double latitude = 3 [default = -1];</code>
         */
        boolean hasLatitude();
        /**
         * <code>optional double latitude = 3 [default = -1];</code>
         */
        double getLatitude();

        /**
         * <code>optional double altitude = 4 [default = -1];</code>
         */
        boolean hasAltitude();
        /**
         * <code>optional double altitude = 4 [default = -1];</code>
         */
        double getAltitude();

        /**
         * <code>optional float speed = 5 [default = -1];</code>
         */
        boolean hasSpeed();
        /**
         * <code>optional float speed = 5 [default = -1];</code>
         */
        float getSpeed();

        /**
         * <code>optional float bearing = 6 [default = -1];</code>
         */
        boolean hasBearing();
        /**
         * <code>optional float bearing = 6 [default = -1];</code>
         */
        float getBearing();

        /**
         * <code>optional float accuracy = 7 [default = -1];</code>
         */
        boolean hasAccuracy();
        /**
         * <code>optional float accuracy = 7 [default = -1];</code>
         */
        float getAccuracy();

        /**
         * <code>optional int32 confidence_4use = 8 [default = -1];</code>
         */
        boolean hasConfidence4Use();
        /**
         * <code>optional int32 confidence_4use = 8 [default = -1];</code>
         */
        int getConfidence4Use();
    }

}
