/*
 * Immutable Wire protobuf message with a required string oid and int32 status (tags 1 and 2), plus
 * optional strings msg_banner and tips_info (tags 3 and 4). The nested Builder collects the
 * values, build() checks that oid and status are set, and the private constructor copies all four
 * in. equals and hashCode cover all four fields null-safely, with the hash cached in the base
 * class after its first nonzero result.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESSynOrderStatusReq extends Message {
	
    /**
     * Fallback values for absent fields. The class never substitutes them, so unset fields stay
     * null.
     */
    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_STATUS = 0;
    public static final String DEFAULT_MSG_BANNER = "";
    public static final String DEFAULT_TIPS_INFO = "";

    /**
     * oid and status are REQUIRED, so build() fails while either is null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer status;

    /**
     * msg_banner and tips_info are optional, so build() accepts them as null, and null fields are
     * left out of the encoding.
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String msg_banner;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String tips_info;

    /**
     * Does no required-field check, unlike build(), so callers using this constructor must supply
     * oid and status themselves.
     */
    public ESSynOrderStatusReq(String oid, Integer status, String msg_banner, String tips_info) {
        this.oid = oid;
        this.status = status;
        this.msg_banner = msg_banner;
        this.tips_info = tips_info;
        // Never runs; only references the Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Used only by build(); setBuilder gives the base Message the builder's extra data, such as
     * unknown fields.
     */
    private ESSynOrderStatusReq(Builder builder) {
        this(builder.oid, builder.status, builder.msg_banner, builder.tips_info);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESSynOrderStatusReq)) return false;
        ESSynOrderStatusReq other = (ESSynOrderStatusReq) o;
        // Every field takes part, so two messages with the same oid and status but different
        // banner text are not equal.
        return equals(oid, other.oid)
                && equals(status, other.status)
                && equals(msg_banner, other.msg_banner)
                && equals(tips_info, other.tips_info);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            // Worked value: oid "a", status 1 and both texts null give ((97*37+1)*37+0)*37+0 =
            // 3590*1369 = 4914710.
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (msg_banner != null ? msg_banner.hashCode() : 0);
            result = result * 37 + (tips_info != null ? tips_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESSynOrderStatusReq> {

        public String oid;
        public Integer status;
        public String msg_banner;
        public String tips_info;

        public Builder() {
            // Never runs; only references the Hack class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * Copies all four values for editing; a null message leaves every field null.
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

        public Builder msg_banner(String msg_banner) {
            this.msg_banner = msg_banner;
            return this;
        }

        public Builder tips_info(String tips_info) {
            this.tips_info = tips_info;
            return this;
        }

        @Override
        public ESSynOrderStatusReq build() {
            // Throws IllegalStateException when oid or status is still null, whatever the state of
            // the two optional texts.
            checkRequiredFields();
            return new ESSynOrderStatusReq(this);
        }
    }

}
