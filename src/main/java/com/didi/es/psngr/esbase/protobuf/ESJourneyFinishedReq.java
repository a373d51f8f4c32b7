/*
 * An immutable protobuf message, built on the Wire library, that carries a finished journey's
 * order id, fee details, payment status, payment modes and a set of display strings. Instances
 * come either from the public all-argument constructor or from the nested Builder. The Builder's
 * build() first checks the fields marked REQUIRED and then passes every builder field to the
 * private constructor. equals compares all eighteen fields. hashCode folds the same fields into
 * one value once and caches it in the hashCode field inherited from Message.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ESJourneyFinishedReq extends Message {
    
    /**
     * Nothing in this class reads these DEFAULT_ values, so an unset optional field stays null on
     * the message and callers must fall back to the matching constant themselves.
     */
    public static final String DEFAULT_OID = "";
    public static final String DEFAULT_MSG = "";
    public static final Integer DEFAULT_PAY_STATUS = 0;
    public static final String DEFAULT_MSG_P_TIP = "";
    public static final String DEFAULT_SHOW_WITH_HOLD = "";
    public static final String DEFAULT_WITH_HOLD_MSG = "";
    /**
     * Collections.emptyList() returns a shared list that cannot be modified, so code that takes
     * this default must not try to add to it.
     */
    public static final List<Integer> DEFAULT_PAYMENT_MODES = Collections.emptyList();
    public static final Integer DEFAULT_BALANCE_STATUS = 0;
    public static final String DEFAULT_BALANCE_TIP = "";
    public static final String DEFAULT_RECHANGE_PRICE_TIP = "";
    public static final String DEFAULT_RECHANGE_FINISH_PRICE_TIP = "";
    public static final String DEFAULT_RECHANGE_PERSONAL_PRICE = "";
    public static final Integer DEFAULT_SETTLEMENT_TYPE = 0;
    public static final String DEFAULT_COMMON_MSG = "";
    public static final String DEFAULT_CUSTOM_SERVICE_URL = "";
    public static final String DEFAULT_CUSTOM_SERVICE_TITLE = "";
    
    
    /**
     * Declared REQUIRED, so build() fails while this is null; the public constructor performs no
     * such check.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    
    
    /**
     * A nested message field, which is why no Datatype is given; like oid it must be set before
     * build() succeeds.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 2)
    public final ESJourneyFeeInfo fee_info;
    
    
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String msg;
    
    
    /**
     * The third REQUIRED field, alongside oid and fee_info; build() refuses a builder where any of
     * the three is null.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 4, type = Message.Datatype.INT32)
    public final Integer pay_status;
    
    
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String msg_p_tip;
    
    
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String show_with_hold;
    
    
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String with_hold_msg;
    
    
    /**
     * REPEATED int32 field: it is held as a List, and tag 8 carries each mode as a separate
     * element.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 8, type = Message.Datatype.INT32)
    public final List<Integer> payment_modes;
    
    
    /**
     * Optional nested message; when it is absent it stays null, and equals and hashCode treat null
     * as a normal value.
     */
    @ProtoField(tag = 9)
    public final ESCheat cheat;
    
    
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer balance_status;
    
    
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String balance_tip;
    
    
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String rechange_price_tip;
    
    
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String rechange_finish_price_tip;
    
    
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String rechange_personal_price;
    
    
    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer settlement_type;
    
    
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String common_msg;
    
    
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String custom_service_url;
    
    
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String custom_service_title;
    
    
    /**
     * Assigns the arguments directly without running the required-field check, so a message made
     * here can hold null oid, fee_info or pay_status; only payment_modes is passed through a
     * helper (immutableCopyOf) rather than stored as given.
     */
    public ESJourneyFinishedReq(String oid, ESJourneyFeeInfo fee_info, String msg, Integer pay_status, String msg_p_tip, String show_with_hold, String with_hold_msg, List<Integer> payment_modes, ESCheat cheat, Integer balance_status, String balance_tip, String rechange_price_tip, String rechange_finish_price_tip, String rechange_personal_price, Integer settlement_type, String common_msg, String custom_service_url, String custom_service_title) {
        this.oid = oid;
        this.fee_info = fee_info;
        this.msg = msg;
        this.pay_status = pay_status;
        this.msg_p_tip = msg_p_tip;
        this.show_with_hold = show_with_hold;
        this.with_hold_msg = with_hold_msg;
        this.payment_modes = immutableCopyOf(payment_modes);
        this.cheat = cheat;
        this.balance_status = balance_status;
        this.balance_tip = balance_tip;
        this.rechange_price_tip = rechange_price_tip;
        this.rechange_finish_price_tip = rechange_finish_price_tip;
        this.rechange_personal_price = rechange_personal_price;
        this.settlement_type = settlement_type;
        this.common_msg = common_msg;
        this.custom_service_url = custom_service_url;
        this.custom_service_title = custom_service_title;
    }
    
    /**
     * The only path used by Builder.build(); it reuses the public constructor for the field
     * assignments and then registers the builder with the Message base class through setBuilder.
     */
    private ESJourneyFinishedReq(ESJourneyFinishedReq.Builder builder) {
        this(builder.oid, builder.fee_info, builder.msg, builder.pay_status, builder.msg_p_tip, builder.show_with_hold, builder.with_hold_msg, builder.payment_modes, builder.cheat, builder.balance_status, builder.balance_tip, builder.rechange_price_tip, builder.rechange_finish_price_tip, builder.rechange_personal_price, builder.settlement_type, builder.common_msg, builder.custom_service_url, builder.custom_service_title);
        setBuilder(builder);
    }
    
    @Override
    public boolean equals(Object other) {
        // The identity check is a shortcut; the instanceof test also returns false for a null
        // argument.
        if (other == this) return true;
        if (!(other instanceof ESJourneyFinishedReq)) return false;
        ESJourneyFinishedReq o = (ESJourneyFinishedReq)other;
        // Uses the inherited two-argument equals helper for each pair, and the && chain stops at
        // the first field that differs.
        return (equals(oid, o.oid)) &&
                (equals(fee_info, o.fee_info)) &&
                (equals(msg, o.msg)) &&
                (equals(pay_status, o.pay_status)) &&
                (equals(msg_p_tip, o.msg_p_tip)) &&
                (equals(show_with_hold, o.show_with_hold)) &&
                (equals(with_hold_msg, o.with_hold_msg)) &&
                (equals(payment_modes, o.payment_modes)) &&
                (equals(cheat, o.cheat)) &&
                (equals(balance_status, o.balance_status)) &&
                (equals(balance_tip, o.balance_tip)) &&
                (equals(rechange_price_tip, o.rechange_price_tip)) &&
                (equals(rechange_finish_price_tip, o.rechange_finish_price_tip)) &&
                (equals(rechange_personal_price, o.rechange_personal_price)) &&
                (equals(settlement_type, o.settlement_type)) &&
                (equals(common_msg, o.common_msg)) &&
                (equals(custom_service_url, o.custom_service_url)) &&
                (equals(custom_service_title, o.custom_service_title));
    }
    
    @Override
    public int hashCode() {
        // A cached value of 0 means "not yet computed". A message whose fields really do hash to 0
        // therefore recomputes on every call, but always gets the same result.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running total by 37 and adds the next field's hash. For
            // example, oid "a" gives 97, and a null fee_info then gives 97*37+0 = 3589.
            result = oid != null ? oid.hashCode() : 0;
            result = result * 37 + (fee_info != null ? fee_info.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (pay_status != null ? pay_status.hashCode() : 0);
            result = result * 37 + (msg_p_tip != null ? msg_p_tip.hashCode() : 0);
            result = result * 37 + (show_with_hold != null ? show_with_hold.hashCode() : 0);
            result = result * 37 + (with_hold_msg != null ? with_hold_msg.hashCode() : 0);
            // A null list adds 1 instead of 0. An empty List also hashes to 1 under the List
            // contract, so null and empty payment_modes produce the same hash.
            result = result * 37 + (payment_modes != null ? payment_modes.hashCode() : 1);
            result = result * 37 + (cheat != null ? cheat.hashCode() : 0);
            result = result * 37 + (balance_status != null ? balance_status.hashCode() : 0);
            result = result * 37 + (balance_tip != null ? balance_tip.hashCode() : 0);
            result = result * 37 + (rechange_price_tip != null ? rechange_price_tip.hashCode() : 0);
            result = result * 37 + (rechange_finish_price_tip != null ? rechange_finish_price_tip.hashCode() : 0);
            result = result * 37 + (rechange_personal_price != null ? rechange_personal_price.hashCode() : 0);
            result = result * 37 + (settlement_type != null ? settlement_type.hashCode() : 0);
            result = result * 37 + (common_msg != null ? common_msg.hashCode() : 0);
            result = result * 37 + (custom_service_url != null ? custom_service_url.hashCode() : 0);
            result = result * 37 + (custom_service_title != null ? custom_service_title.hashCode() : 0);
            // The result is stored only after all eighteen fields have been folded in, so the
            // cache never holds a partial value.
            hashCode = result;
        }
        return result;
    }
    
    
    /**
     * A mutable holder whose public fields mirror the message fields. Each setter returns this so
     * calls can be chained, and build() creates the immutable message from whatever the fields
     * hold at that moment.
     */
    public static final class Builder extends Message.Builder<ESJourneyFinishedReq> {
        
        public String oid;
        public ESJourneyFeeInfo fee_info;
        public String msg;
        public Integer pay_status;
        public String msg_p_tip;
        public String show_with_hold;
        public String with_hold_msg;
        public List<Integer> payment_modes;
        public ESCheat cheat;
        public Integer balance_status;
        public String balance_tip;
        public String rechange_price_tip;
        public String rechange_finish_price_tip;
        public String rechange_personal_price;
        public Integer settlement_type;
        public String common_msg;
        public String custom_service_url;
        public String custom_service_title;
    
        /**
         * Starts with every field null, so oid, fee_info and pay_status must be set before build()
         * succeeds.
         */
        public Builder() {
        }
    
        /**
         * Seeds the builder from an existing message so that selected fields can be changed and a
         * new message built. If the message is null, the call returns straight after
         * super(message) and leaves every field null.
         */
        public Builder(ESJourneyFinishedReq message) {
            super(message);
            if (message == null) return;
            this.oid = message.oid;
            this.fee_info = message.fee_info;
            this.msg = message.msg;
            this.pay_status = message.pay_status;
            this.msg_p_tip = message.msg_p_tip;
            this.show_with_hold = message.show_with_hold;
            this.with_hold_msg = message.with_hold_msg;
            // payment_modes is the only field routed through a helper (copyOf); all the other
            // fields, including the nested fee_info and cheat messages, take the message's
            // references as they are.
            this.payment_modes = copyOf(message.payment_modes);
            this.cheat = message.cheat;
            this.balance_status = message.balance_status;
            this.balance_tip = message.balance_tip;
            this.rechange_price_tip = message.rechange_price_tip;
            this.rechange_finish_price_tip = message.rechange_finish_price_tip;
            this.rechange_personal_price = message.rechange_personal_price;
            this.settlement_type = message.settlement_type;
            this.common_msg = message.common_msg;
            this.custom_service_url = message.custom_service_url;
            this.custom_service_title = message.custom_service_title;
        }
    
        /**
         * Like the other scalar and message setters, this one accepts null without complaint; a
         * null required field is only caught later, by build().
         */
        public ESJourneyFinishedReq.Builder oid(String oid) {
            this.oid = oid;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder fee_info(ESJourneyFeeInfo fee_info) {
            this.fee_info = fee_info;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder msg(String msg) {
            this.msg = msg;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder pay_status(Integer pay_status) {
            this.pay_status = pay_status;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder msg_p_tip(String msg_p_tip) {
            this.msg_p_tip = msg_p_tip;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder show_with_hold(String show_with_hold) {
            this.show_with_hold = show_with_hold;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder with_hold_msg(String with_hold_msg) {
            this.with_hold_msg = with_hold_msg;
            return this;
        }
    
        /**
         * Unlike the other setters, this one runs the list through checkForNulls, which in Wire
         * rejects a list that contains a null element.
         */
        public ESJourneyFinishedReq.Builder payment_modes(List<Integer> payment_modes) {
            this.payment_modes = checkForNulls(payment_modes);
            return this;
        }
    
        /**
         * Stores the nested message reference as given; this is the only optional nested message
         * in the builder.
         */
        public ESJourneyFinishedReq.Builder cheat(ESCheat cheat) {
            this.cheat = cheat;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder balance_status(Integer balance_status) {
            this.balance_status = balance_status;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder balance_tip(String balance_tip) {
            this.balance_tip = balance_tip;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder rechange_price_tip(String rechange_price_tip) {
            this.rechange_price_tip = rechange_price_tip;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder rechange_finish_price_tip(String rechange_finish_price_tip) {
            this.rechange_finish_price_tip = rechange_finish_price_tip;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder rechange_personal_price(String rechange_personal_price) {
            this.rechange_personal_price = rechange_personal_price;
            return this;
        }
    
        /**
         * settlement_type is optional, so leaving it null still lets build() succeed.
         */
        public ESJourneyFinishedReq.Builder settlement_type(Integer settlement_type) {
            this.settlement_type = settlement_type;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder common_msg(String common_msg) {
            this.common_msg = common_msg;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder custom_service_url(String custom_service_url) {
            this.custom_service_url = custom_service_url;
            return this;
        }
    
        public ESJourneyFinishedReq.Builder custom_service_title(String custom_service_title) {
            this.custom_service_title = custom_service_title;
            return this;
        }
        /**
         * The order matters: checkRequiredFields runs before construction, so a builder missing
         * oid, fee_info or pay_status fails here and no partially filled message is created.
         */
        @Override
        public ESJourneyFinishedReq build() {
            checkRequiredFields();
            // The builder is not reset after building, so the same builder can be modified and
            // built again to produce further messages.
            return new ESJourneyFinishedReq(this);
        }
    }
    
}
