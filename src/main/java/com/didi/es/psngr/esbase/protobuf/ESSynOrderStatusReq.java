/*
 * Immutable Wire message with a required string oid, a required int32 status and two optional
 * strings at tags 3 and 4, created through the nested Builder. build() first verifies that oid and
 * status are non-null. The private constructor then copies all four values and attaches unknown
 * fields via setBuilder. equals and the cached hashCode both cover all four fields.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESSynOrderStatusReq extends Message {

    public static final String  DEFAULT_OID           = "";
    public static final Integer DEFAULT_STATUS        = 0;
    public static final String DEFAULT_MSG_BANNER    = "";
    public static final String DEFAULT_TIPS_INFO     = "";

    /**
     * oid and status must be set before build(); msg_banner and tips_info may stay null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED) public final String  oid;
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED) public final Integer status;
    @ProtoField(tag = 3, type = Message.Datatype.STRING) public final String msg_banner;
    @ProtoField(tag = 4, type = Message.Datatype.STRING) public final String tips_info;

    /**
     * Direct construction skips the REQUIRED check, so only the builder path guarantees that oid
     * and status are present.
     */
    public ESSynOrderStatusReq(String oid, Integer status, String msg_banner, String tips_info) {
        this.oid = oid;
        this.status = status;
        this.msg_banner = msg_banner;
        this.tips_info = tips_info;
    }

    private ESSynOrderStatusReq(Builder builder) {
        this(builder.oid, builder.status, builder.msg_banner, builder.tips_info);
        setBuilder(builder);
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ESSynOrderStatusReq)) return false;
        ESSynOrderStatusReq o = (ESSynOrderStatusReq) other;
        return equals(oid, o.oid) &&
                equals(status, o.status) &&
                equals(msg_banner, o.msg_banner) &&
                equals(tips_info, o.tips_info);
    }

    @Override
    public int hashCode() {
        // Example: oid "a" (97), status 1, both strings null: ((97 * 37 + 1) * 37) * 37 = 3590 *
        // 1369 = 4914710.
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (msg_banner != null ? msg_banner.hashCode() : 0);
            result = result * 37 + (tips_info != null ? tips_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESSynOrderStatusReq> {
        public String                          oid;
        public Integer                         status;
        public String                          msg_banner;
        public String                          tips_info;

        public Builder() {
        }

        /**
         * A null message returns an empty builder; otherwise all four fields are copied for
         * editing.
         */
        public Builder(ESSynOrderStatusReq message) {
            super(message);

            if (message == null) return;
            this.oid = message.oid;
            this.status = message.status;
            this.msg_banner = message.msg_banner;
            this.tips_info = message.tips_info;
        }


        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder msg_banner(String msg) {
            this.msg_banner = msg;
            return this;
        }

        public Builder tips_info(String tips) {
            this.tips_info = tips;
            return this;
        }


        @Override public ESSynOrderStatusReq build() {
            // Throws when oid or status is null; the optional strings are not checked.
            checkRequiredFields();
            return new ESSynOrderStatusReq(this);
        }
    }

}
