/*
 * Holds one order-status-change message as an immutable Wire protobuf value, with fourteen tagged
 * fields of which oid and status are labelled required. Callers fill the nested Builder through
 * its public fields or chained setters, then build() runs checkRequiredFields and passes the
 * builder to a private constructor that copies every field and hands the builder to the Message
 * base through setBuilder. The nested driver, location and sharing messages are stored by
 * reference, like every other field. equals compares all fields in declaration order, and hashCode
 * combines them with a factor of 37 once and caches the result in the inherited hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT32;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ESOrderStatusChangedReq extends Message {

    /**
     * Per-field default values for the scalar fields. No constructor here applies them, so a field
     * the builder leaves unset stays null rather than taking its default, and the three
     * nested-message fields have no default constant.
     */
    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_STATUS = 0;
    public static final String DEFAULT_MSG = "";
    public static final String DEFAULT_TITLE = "";
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final Integer DEFAULT_WAIT_TIME = 0;
    public static final String DEFAULT_MSG_BANNER = "";
    public static final String DEFAULT_NEXT_ORDER_ID = "";
    public static final String DEFAULT_DEPART_TIME = "";
    public static final Integer DEFAULT_SHOW_DRIVER_INFO_TIME = 0;
    public static final String DEFAULT_TIPS_INFO = "";

    /**
     * The tag numbers are each field's identity in the encoded bytes, so changing or reusing one
     * breaks compatibility with any peer that encodes this message. REQUIRED here and on status is
     * what checkRequiredFields inspects in build().
     */
    @ProtoField(tag = 1, type = STRING, label = REQUIRED)
    public final String oid;

    @ProtoField(tag = 2, type = INT32, label = REQUIRED)
    public final Integer status;

    @ProtoField(tag = 3)
    public final ESDriverInfo driver_info;

    @ProtoField(tag = 4, type = STRING)
    public final String msg;

    @ProtoField(tag = 5, type = STRING)
    public final String title;

    @ProtoField(tag = 6)
    public final ESLocationDetail driver_location;

    /**
     * distance is declared UINT32 but held in a signed Integer, so an unsigned value of 2^31 or
     * more reads back as negative in Java. The same holds for wait_time and show_driver_info_time.
     */
    @ProtoField(tag = 7, type = UINT32)
    public final Integer distance;

    @ProtoField(tag = 8, type = UINT32)
    public final Integer wait_time;

    @ProtoField(tag = 9, type = STRING)
    public final String msg_banner;

    @ProtoField(tag = 10)
    public final ESShareInfo share_info;

    /**
     * 下一单oid
     */
    @ProtoField(tag = 11, type = STRING)
    public final String next_order_id;

    @ProtoField(tag = 12, type = STRING)
    public final String depart_time;

    @ProtoField(tag = 13, type = UINT32)
    public final Integer show_driver_info_time;

    @ProtoField(tag = 14, type = STRING)
    public final String tips_info;

    /**
     * Assigns every field straight from its arguments and does no required-field check, so unlike
     * build() it accepts a null oid or status.
     */
    public ESOrderStatusChangedReq(String oid, Integer status, ESDriverInfo driver_info, String msg, String title, ESLocationDetail driver_location, Integer distance, Integer wait_time, String msg_banner, ESShareInfo share_info, String next_order_id, String depart_time, Integer show_driver_info_time, String tips_info) {
        this.oid = oid;
        this.status = status;
        this.driver_info = driver_info;
        this.msg = msg;
        this.title = title;
        this.driver_location = driver_location;
        this.distance = distance;
        this.wait_time = wait_time;
        this.msg_banner = msg_banner;
        this.share_info = share_info;
        this.next_order_id = next_order_id;
        this.depart_time = depart_time;
        this.show_driver_info_time = show_driver_info_time;
        this.tips_info = tips_info;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reached only from Builder.build(). It delegates the field copy to the public constructor and
     * then calls setBuilder, so the Message base receives the builder after the fields are in
     * place.
     */
    private ESOrderStatusChangedReq(Builder builder) {
        this(builder.oid, builder.status, builder.driver_info, builder.msg, builder.title, builder.driver_location, builder.distance, builder.wait_time, builder.msg_banner, builder.share_info, builder.next_order_id, builder.depart_time, builder.show_driver_info_time, builder.tips_info);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        // Identity is checked first, then type. After that each field pair goes through the
        // inherited two-argument equals, and the && chain stops at the first field that differs.
        if (o == this) return true;
        if (!(o instanceof ESOrderStatusChangedReq)) return false;
        ESOrderStatusChangedReq other = (ESOrderStatusChangedReq) o;
        return equals(oid, other.oid)
                && equals(status, other.status)
                && equals(driver_info, other.driver_info)
                && equals(msg, other.msg)
                && equals(title, other.title)
                && equals(driver_location, other.driver_location)
                && equals(distance, other.distance)
                && equals(wait_time, other.wait_time)
                && equals(msg_banner, other.msg_banner)
                && equals(share_info, other.share_info)
                && equals(next_order_id, other.next_order_id)
                && equals(depart_time, other.depart_time)
                && equals(show_driver_info_time, other.show_driver_info_time)
                && equals(tips_info, other.tips_info);
    }

    @Override
    public int hashCode() {
        // hashCode is an inherited cache field where 0 means not yet computed. A message whose
        // fields combine to 0, such as one with every field null, therefore recomputes the hash on
        // every call.
        int result = hashCode;
        if (result == 0) {
            result = oid != null ? oid.hashCode() : 0;
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null adding 0. With oid hashing to h, status 5 and the rest null, the result is
            // h·37^13 + 5·37^12, computed in int arithmetic that wraps on overflow.
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (driver_info != null ? driver_info.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (driver_location != null ? driver_location.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (wait_time != null ? wait_time.hashCode() : 0);
            result = result * 37 + (msg_banner != null ? msg_banner.hashCode() : 0);
            result = result * 37 + (share_info != null ? share_info.hashCode() : 0);
            result = result * 37 + (next_order_id != null ? next_order_id.hashCode() : 0);
            result = result * 37 + (depart_time != null ? depart_time.hashCode() : 0);
            result = result * 37 + (show_driver_info_time != null ? show_driver_info_time.hashCode() : 0);
            result = result * 37 + (tips_info != null ? tips_info.hashCode() : 0);
            // Written back so later calls return at once; nothing in this class resets it.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart of the message whose public fields mirror it and start null. Neither the
     * setters nor direct field writes validate anything; the only check is the one in build().
     */
    public static final class Builder extends Message.Builder<ESOrderStatusChangedReq> {

        public String oid;
        public Integer status;
        public ESDriverInfo driver_info;
        public String msg;
        public String title;
        public ESLocationDetail driver_location;
        public Integer distance;
        public Integer wait_time;
        public String msg_banner;
        public ESShareInfo share_info;
        public String next_order_id;
        public String depart_time;
        public Integer show_driver_info_time;
        public String tips_info;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * super(message) runs before the null test. A null message then returns early, leaving
         * every field null, the same as the no-argument constructor.
         */
        public Builder(ESOrderStatusChangedReq message) {
            super(message);
            if (message == null) return;
            this.oid = message.oid;
            this.status = message.status;
            this.driver_info = message.driver_info;
            this.msg = message.msg;
            this.title = message.title;
            this.driver_location = message.driver_location;
            this.distance = message.distance;
            this.wait_time = message.wait_time;
            this.msg_banner = message.msg_banner;
            this.share_info = message.share_info;
            this.next_order_id = message.next_order_id;
            this.depart_time = message.depart_time;
            this.show_driver_info_time = message.show_driver_info_time;
            this.tips_info = message.tips_info;
        }

        /**
         * Each setter stores its argument, null included, and returns this so calls chain, as in
         * new Builder().oid(id).status(2).build().
         */
        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder driver_info(ESDriverInfo driver_info) {
            this.driver_info = driver_info;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder driver_location(ESLocationDetail driver_location) {
            this.driver_location = driver_location;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder wait_time(Integer wait_time) {
            this.wait_time = wait_time;
            return this;
        }

        public Builder msg_banner(String msg_banner) {
            this.msg_banner = msg_banner;
            return this;
        }

        public Builder share_info(ESShareInfo share_info) {
            this.share_info = share_info;
            return this;
        }

        public Builder next_order_id(String next_order_id) {
            this.next_order_id = next_order_id;
            return this;
        }

        public Builder depart_time(String depart_time) {
            this.depart_time = depart_time;
            return this;
        }

        public Builder show_driver_info_time(Integer show_driver_info_time) {
            this.show_driver_info_time = show_driver_info_time;
            return this;
        }

        public Builder tips_info(String tips_info) {
            this.tips_info = tips_info;
            return this;
        }

        @Override
        public ESOrderStatusChangedReq build() {
            // checkRequiredFields runs before the private constructor, so the REQUIRED labels on
            // oid and status are checked before any message exists. The builder's fields are not
            // cleared afterwards, so the same builder can produce further messages.
            checkRequiredFields();
            return new ESOrderStatusChangedReq(this);
        }
    }
}
