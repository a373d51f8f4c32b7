/*
 * A wire protocol message of six optional fields, built either directly through the public
 * constructor or through Builder, which can also start from an existing message. Equality and
 * hashing cover all six fields, and the hash is kept in the base class after its first
 * computation.
 */
package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Who asks for the walk line: device, app version, system, time and session.
 */
public final class VisitorInfo extends Message {

    /**
     * The DEFAULT constants are not applied by either constructor; a field left unset stays null.
     */
    public static final String DEFAULT_IMEI = "";
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String imei;

    public static final String DEFAULT_APPVERSION = "";
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String appVersion;

    public static final EnumOSType DEFAULT_OS = EnumOSType.Android;
    @ProtoField(tag = 3, type = Datatype.ENUM)
    public final EnumOSType OS;

    public static final Long DEFAULT_TIMESTAMPSEC = 0L;
    @ProtoField(tag = 4, type = Datatype.UINT64)
    public final Long timeStampSec;

    public static final String DEFAULT_TOKEN = "";
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String token;

    public static final String DEFAULT_PHONENUM = "";
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String phoneNum;

    /**
     * Stores each argument as given, null included, and does not touch the base message's builder
     * state.
     */
    public VisitorInfo(String imei, String appVersion, EnumOSType OS, Long timeStampSec, String token, String phoneNum) {
        this.imei = imei;
        this.appVersion = appVersion;
        this.OS = OS;
        this.timeStampSec = timeStampSec;
        this.token = token;
        this.phoneNum = phoneNum;
    }

    /**
     * The path that build takes; setBuilder hands the builder to the base Message after the six
     * fields are copied.
     */
    private VisitorInfo(Builder builder) {
        this(builder.imei, builder.appVersion, builder.OS, builder.timeStampSec, builder.token, builder.phoneNum);
        setBuilder(builder);
    }

    /**
     * Compares field by field through the inherited two-argument equals helper, so two messages
     * with the same six values are equal even if built differently.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof VisitorInfo)) return false;
        VisitorInfo o1 = (VisitorInfo) o;
        return equals(imei, o1.imei)
                && equals(appVersion, o1.appVersion)
                && equals(OS, o1.OS)
                && equals(timeStampSec, o1.timeStampSec)
                && equals(token, o1.token)
                && equals(phoneNum, o1.phoneNum);
    }

    @Override
    public int hashCode() {
        // Reads the hash cached in the base class; a computed hash that is itself zero, as when
        // every field is null, is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = imei != null ? imei.hashCode() : 0;
            // Each step multiplies by 37 before adding the next field's hash, so the order of
            // fields changes the result; int overflow simply wraps.
            result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
            result = result * 37 + (OS != null ? OS.hashCode() : 0);
            result = result * 37 + (timeStampSec != null ? timeStampSec.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<VisitorInfo> {

        public String imei;

        public String appVersion;

        public EnumOSType OS;

        public Long timeStampSec;

        public String token;

        public String phoneNum;

        public Builder() {
        }

        /**
         * A null message gives an empty builder, the same as the no-argument constructor.
         */
        public Builder(VisitorInfo message) {
            super(message);
            if (message == null) return;
            this.imei = message.imei;
            this.appVersion = message.appVersion;
            this.OS = message.OS;
            this.timeStampSec = message.timeStampSec;
            this.token = message.token;
            this.phoneNum = message.phoneNum;
        }

        @Override
        public VisitorInfo build() {
            // Each call makes a new message from the builder's current values, so the builder can
            // be changed and built again.
            return new VisitorInfo(this);
        }
    }
}
