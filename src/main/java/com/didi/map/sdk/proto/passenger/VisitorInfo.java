/*
 * Describes who sent a request as an immutable Wire protobuf message with six optional fields.
 * Values come in through the public constructor or through Builder, whose chained setters fill
 * mutable copies of the fields before build() hands the builder to the private constructor. equals
 * compares all six fields with the base class's null-tolerant helper. hashCode combines the same
 * six fields and caches the result in the inherited hashCode field, so both methods must change
 * together when a field is added.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 请求方：设备、系统、客户端版本、时间（秒）、登录 token 与手机号。
 */
public final class VisitorInfo extends Message {

    /**
     * Tags 1 to 6 are the field numbers on the wire; renumbering one breaks decoding against peers
     * that still use the old numbers.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String imei;

    /**
     * Encoded as the number from enumOSType.getValue, so only 1 or 2 go on the wire.
     */
    @ProtoField(tag = 2, type = Datatype.ENUM)
    public final enumOSType OS;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String didiVersion;

    /**
     * Boxed so that null can mean the field is absent, which is distinct from a time of 0.
     */
    @ProtoField(tag = 4, type = Datatype.INT64)
    public final Long timeStampSec;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String token;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String phoneNum;

    public VisitorInfo(String imei, enumOSType OS, String didiVersion, Long timeStampSec, String token, String phoneNum) {
        this.imei = imei;
        this.OS = OS;
        this.didiVersion = didiVersion;
        this.timeStampSec = timeStampSec;
        this.token = token;
        this.phoneNum = phoneNum;
    }

    private VisitorInfo(Builder builder) {
        this(builder.imei, builder.OS, builder.didiVersion, builder.timeStampSec, builder.token, builder.phoneNum);
        // Runs after the field copy so that the base message also receives the builder it was
        // built from.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VisitorInfo)) return false;
        VisitorInfo o = (VisitorInfo) other;
        return equals(imei, o.imei)
                && equals(OS, o.OS)
                && equals(didiVersion, o.didiVersion)
                && equals(timeStampSec, o.timeStampSec)
                && equals(token, o.token)
                && equals(phoneNum, o.phoneNum);
    }

    @Override
    public int hashCode() {
        // A value of 0 means the hash is not computed yet. A message whose combined hash really is
        // 0, such as one with every field null, recomputes it on each call and still returns the
        // same value.
        int result = hashCode;
        if (result == 0) {
            result = (imei != null ? imei.hashCode() : 0);
            // Each step multiplies by 37 before adding the next field, so field order matters and
            // swapping two values changes the hash.
            result = result * 37 + (OS != null ? OS.hashCode() : 0);
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            result = result * 37 + (timeStampSec != null ? timeStampSec.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<VisitorInfo> {

        public String imei;

        public enumOSType OS;

        public String didiVersion;

        public Long timeStampSec;

        public String token;

        public String phoneNum;

        public Builder() {
        }

        public Builder(VisitorInfo message) {
            super(message);
            // A null message leaves every field null, the same as the no-argument constructor.
            if (message == null) return;
            this.imei = message.imei;
            this.OS = message.OS;
            this.didiVersion = message.didiVersion;
            this.timeStampSec = message.timeStampSec;
            this.token = message.token;
            this.phoneNum = message.phoneNum;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder OS(enumOSType OS) {
            this.OS = OS;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder timeStampSec(Long timeStampSec) {
            this.timeStampSec = timeStampSec;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        @Override
        public VisitorInfo build() {
            // No field is required here; a builder with nothing set yields a message whose six
            // fields are all null.
            return new VisitorInfo(this);
        }
    }
}
