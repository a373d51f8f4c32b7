/*
 * Holds an immutable protobuf request with realtime fee data for an order: repeated FeeInfoItem
 * and FeeBottom entries, an order id, an int timestamp, a total fee string with its display text,
 * and a required plutus_data string. The Wire library encodes it using the @ProtoField tags. A
 * Builder collects the values, checks the required field in build and passes itself to the private
 * constructor, which forwards all seven values to the public one in declaration order.
 * Builder(base) reverses this so an existing message can be edited, and equals and hashCode
 * combine all seven fields, with the hash cached.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class OrderRealtimeFeeReqV2 extends Message {
    /**
     * The constructors never apply these defaults; unset fields stay null and callers substitute
     * the defaults themselves.
     */
    public static final List<FeeInfoItem> DEFAULT_FEE_INFO = Collections.emptyList();
    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_TIMESTAMP = Integer.valueOf(0);
    public static final String DEFAULT_TOTAL_FEE = "";
    public static final List<FeeBottom> DEFAULT_FEE_BOTTOM = Collections.emptyList();
    public static final String DEFAULT_PLUTUS_DATA = "";
    public static final String DEFAULT_TOTAL_FEE_SHOW_TEXT = "";
    @ProtoField(label = Label.REPEATED, messageType = FeeInfoItem.class, tag = 1)
    public final List<FeeInfoItem> fee_info;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer timestamp;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String total_fee;
    @ProtoField(label = Label.REPEATED, messageType = FeeBottom.class, tag = 5)
    public final List<FeeBottom> fee_bottom;
    /**
     * plutus_data is the only field labelled REQUIRED, and that label is what checkRequiredFields
     * in build looks at.
     */
    @ProtoField(label = Label.REQUIRED, tag = 6, type = Datatype.STRING)
    public final String plutus_data;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String total_fee_show_text;

    /**
     * Mutable, chainable counterpart of the message: each setter returns this, and the two list
     * setters pass their input through checkForNulls.
     */
    public static final class Builder extends Message.Builder<OrderRealtimeFeeReqV2> {
        public List<FeeInfoItem> fee_info;
        public String oid;
        public Integer timestamp;
        public String total_fee;
        public List<FeeBottom> fee_bottom;
        public String plutus_data;
        public String total_fee_show_text;

        public Builder() {
            // Never executed; only references the Hack class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public Builder(OrderRealtimeFeeReqV2 base) {
            super(base);
            // With a null base every field stays null.
            if (base != null) {
                this.fee_info = OrderRealtimeFeeReqV2.copyOf(base.fee_info);
                this.oid = base.oid;
                this.timestamp = base.timestamp;
                this.total_fee = base.total_fee;
                this.fee_bottom = OrderRealtimeFeeReqV2.copyOf(base.fee_bottom);
                this.plutus_data = base.plutus_data;
                this.total_fee_show_text = base.total_fee_show_text;
            }
        }

        public Builder fee_info(List<FeeInfoItem> fee_info) {
            // Only the list setters use checkForNulls; the scalar setters accept null, which
            // leaves that field unset.
            this.fee_info = checkForNulls(fee_info);
            return this;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder total_fee(String total_fee) {
            this.total_fee = total_fee;
            return this;
        }

        public Builder fee_bottom(List<FeeBottom> fee_bottom) {
            this.fee_bottom = checkForNulls(fee_bottom);
            return this;
        }

        public Builder plutus_data(String plutus_data) {
            this.plutus_data = plutus_data;
            return this;
        }

        public Builder total_fee_show_text(String total_fee_show_text) {
            this.total_fee_show_text = total_fee_show_text;
            return this;
        }

        public OrderRealtimeFeeReqV2 build() {
            // The check runs before new, so the constructor itself does not validate plutus_data.
            checkRequiredFields();
            return new OrderRealtimeFeeReqV2(this);
        }
    }

    public OrderRealtimeFeeReqV2(List<FeeInfoItem> fee_info, String oid, Integer timestamp, String total_fee, List<FeeBottom> fee_bottom, String plutus_data, String total_fee_show_text) {
        this.fee_info = immutableCopyOf(fee_info);
        this.oid = oid;
        this.timestamp = timestamp;
        this.total_fee = total_fee;
        this.fee_bottom = immutableCopyOf(fee_bottom);
        this.plutus_data = plutus_data;
        this.total_fee_show_text = total_fee_show_text;
        // Never executed; only references the Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private OrderRealtimeFeeReqV2(Builder builder) {
        // Argument order must match the public constructor's parameters; total_fee and
        // total_fee_show_text are both Strings, so swapping them would still compile.
        this(builder.fee_info, builder.oid, builder.timestamp, builder.total_fee, builder.fee_bottom, builder.plutus_data, builder.total_fee_show_text);
        // setBuilder must follow the this(...) call, which Java requires to come first; it gives
        // the builder to Message.
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof OrderRealtimeFeeReqV2)) {
            return false;
        }
        OrderRealtimeFeeReqV2 o = (OrderRealtimeFeeReqV2) other;
        // Comparison stops at the first differing field, checked in declaration order.
        if (!(equals(this.fee_info, o.fee_info) && equals(this.oid, o.oid) && equals(this.timestamp, o.timestamp) && equals(this.total_fee, o.total_fee) && equals(this.fee_bottom, o.fee_bottom) && equals(this.plutus_data, o.plutus_data) && equals(this.total_fee_show_text, o.total_fee_show_text))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // A stored 0 means the hash has not been computed yet, so a real hash of 0 is recomputed
        // on each call.
        if (result == 0) {
            int i2;
            int hashCode;
            int hashCode2;
            if (this.fee_info != null) {
                i2 = this.fee_info.hashCode();
            } else {
                // Null lists add 1 and null scalars add 0, and each step multiplies by 37 in int
                // arithmetic that wraps on overflow.
                i2 = 1;
            }
            i2 *= 37;
            if (this.oid != null) {
                hashCode = this.oid.hashCode();
            } else {
                hashCode = 0;
            }
            // The locals i2, hashCode and hashCode2 are reused as running totals, so each line
            // carries the previous total, not just one field.
            hashCode = (i2 + hashCode) * 37;
            if (this.timestamp != null) {
                hashCode2 = this.timestamp.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode + hashCode2) * 37;
            if (this.total_fee != null) {
                hashCode = this.total_fee.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.fee_bottom != null) {
                i2 = this.fee_bottom.hashCode();
            } else {
                i2 = 1;
            }
            // Worked case with every field null: 37, 1369, 50653, 1874161, then
            // (1874161+1)*37=69343994, and 69343994*37 then wraps to -1729239518, which is the
            // final hash.
            i2 = (hashCode2 + i2) * 37;
            if (this.plutus_data != null) {
                hashCode = this.plutus_data.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (i2 + hashCode) * 37;
            if (this.total_fee_show_text != null) {
                i = this.total_fee_show_text.hashCode();
            }
            result = hashCode + i;
            // Stored for later calls; all fields are final, so the cached value stays valid.
            this.hashCode = result;
        }
        return result;
    }
}
