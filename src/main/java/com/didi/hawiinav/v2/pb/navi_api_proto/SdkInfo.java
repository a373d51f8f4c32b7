/*
 * Defines an immutable protocol buffer message (via the Wire library) carrying client details:
 * five optional strings and one required request time. The Builder collects the values, build()
 * checks that reqTime is set, and the private constructor copies the builder's values and hands it
 * to the base class. equals compares all six fields, and hashCode caches a 37-multiplier hash in
 * the Message base class.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * SDK信息
 */
public final class SdkInfo extends Message {
    /**
     * Zero or empty value for each field's type; the builder does not apply these, so unset fields
     * stay null.
     */
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_DIDIVERSION = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_OS = "";
    public static final String DEFAULT_VERSION = "";
    public static final Long DEFAULT_REQTIME = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String imei;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String version;
    /**
     * reqTime is the only REQUIRED field here, so it is the only one checkRequiredFields() can
     * reject.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.INT64)
    public final Long reqTime;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String os;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String deviceId;

    private SdkInfo(Builder builder) {
        this(builder.imei, builder.version, builder.reqTime, builder.didiVersion, builder.os, builder.deviceId);
        // Lets the Message base class take state it keeps on the builder, such as unknown fields,
        // into this instance.
        setBuilder(builder);
    }

    /**
     * Direct constructor; it does no required-field check, so reqTime may be null when a message
     * is built this way.
     */
    public SdkInfo(String imei, String version, Long reqTime, String didiVersion, String os, String deviceId) {
        this.imei = imei;
        this.version = version;
        this.reqTime = reqTime;
        this.didiVersion = didiVersion;
        this.os = os;
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SdkInfo)) {
            return false;
        }
        SdkInfo o = (SdkInfo) obj;
        // Null-safe comparison of all six fields; the final field's result decides once the first
        // five match.
        if (equals(this.imei, o.imei) && equals(this.version, o.version) && equals(this.reqTime, o.reqTime) && equals(this.didiVersion, o.didiVersion) && equals(this.os, o.os)) {
            return equals(this.deviceId, o.deviceId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not computed", so the hash is built only once unless the real
        // result is 0.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int result2;
            // Set to 0 up front so a null deviceId adds nothing to the last step without an else
            // branch.
            int i = 0;
            if (this.imei != null) {
                hashCode = this.imei.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = hashCode * 37;
            if (this.version != null) {
                hashCode = this.version.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = (result2 + hashCode) * 37;
            if (this.reqTime != null) {
                hashCode = this.reqTime.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = (result2 + hashCode) * 37;
            if (this.didiVersion != null) {
                hashCode = this.didiVersion.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = (result2 + hashCode) * 37;
            if (this.os != null) {
                hashCode = this.os.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = (result2 + hashCode) * 37;
            if (this.deviceId != null) {
                i = this.deviceId.hashCode();
            }
            // For example, with only deviceId set and a hash of h, every earlier step yields 0, so
            // the result is h.
            result = result2 + i;
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SdkInfo> {
        public String deviceId;
        public String didiVersion;
        public String imei;
        public String os;
        public Long reqTime;
        public String version;

        public Builder() {
        }

        /**
         * Copies an existing message's fields so it can be changed and rebuilt; with null, all
         * fields stay null.
         */
        public Builder(SdkInfo message) {
            super(message);
            if (message != null) {
                this.imei = message.imei;
                this.version = message.version;
                this.reqTime = message.reqTime;
                this.didiVersion = message.didiVersion;
                this.os = message.os;
                this.deviceId = message.deviceId;
            }
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder reqTime(Long reqTime) {
            this.reqTime = reqTime;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder os(String os) {
            this.os = os;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        @Override
        public SdkInfo build() {
            // Fails if reqTime was never set; the other five fields may stay null.
            checkRequiredFields();
            return new SdkInfo(this);
        }
    }
}
