/*
 * Holds a real-time journey update for one order as an immutable Wire protobuf message: a required
 * oid, a required fee-info message and a repeated list of location points. Values flow from the
 * Builder through build(), which checks the required fields, into the private constructor. That
 * constructor passes the list through immutableCopyOf and then calls setBuilder. equals and
 * hashCode cover all three fields, and the hash is cached after first use.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ESRealTimeInfoReq extends Message {

    public static final String DEFAULT_OID = "";
    public static final List<ESLocationDetail> DEFAULT_LOCATION = Collections.emptyList();

    @ProtoField(tag = 1, type = STRING, label = REQUIRED)
    public final String oid;

    /**
     * fee_info is a nested message labelled REQUIRED, so build() checks it alongside oid.
     */
    @ProtoField(tag = 2, label = REQUIRED)
    public final ESJourneyFeeInfo fee_info;

    /**
     * A REPEATED message field names its element class in messageType, because the generic List
     * type is erased at run time and cannot supply it.
     */
    @ProtoField(tag = 3, messageType = ESLocationDetail.class, label = REPEATED)
    public final List<ESLocationDetail> location;

    public ESRealTimeInfoReq(String oid, ESJourneyFeeInfo fee_info, List<ESLocationDetail> location) {
        this.oid = oid;
        this.fee_info = fee_info;
        // The list is stored as whatever immutableCopyOf returns, not as the argument passed in.
        this.location = immutableCopyOf(location);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private ESRealTimeInfoReq(Builder builder) {
        this(builder.oid, builder.fee_info, builder.location);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESRealTimeInfoReq)) return false;
        ESRealTimeInfoReq other = (ESRealTimeInfoReq) o;
        return equals(oid, other.oid)
                && equals(fee_info, other.fee_info)
                && equals(location, other.location);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            result = result * 37 + (fee_info != null ? fee_info.hashCode() : 0);
            // A null list adds 1 rather than 0, the same value an empty List hashes to under the
            // List contract, so null and empty lists contribute alike. With every field null the
            // result is (0·37 + 0)·37 + 1 = 1.
            result = result * 37 + (location != null ? location.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESRealTimeInfoReq> {

        public String oid;
        public ESJourneyFeeInfo fee_info;
        public List<ESLocationDetail> location;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public Builder(ESRealTimeInfoReq message) {
            super(message);
            if (message == null) return;
            this.oid = message.oid;
            this.fee_info = message.fee_info;
            // The message's list passes through copyOf instead of being assigned directly.
            this.location = copyOf(message.location);
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder fee_info(ESJourneyFeeInfo fee_info) {
            this.fee_info = fee_info;
            return this;
        }

        public Builder location(List<ESLocationDetail> location) {
            // checkForNulls runs as the list is set, not at build(), so assigning the public
            // location field directly skips it.
            this.location = checkForNulls(location);
            return this;
        }

        @Override
        public ESRealTimeInfoReq build() {
            checkRequiredFields();
            return new ESRealTimeInfoReq(this);
        }
    }
}
