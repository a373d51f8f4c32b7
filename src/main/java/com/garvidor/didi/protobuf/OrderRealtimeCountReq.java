/*
 * Holds an immutable protobuf request with four fields: a driving track of LocationInfo points, a
 * required DrivingFeeInfo, an order id string and an int timestamp. The Wire library encodes it
 * using the @ProtoField tags. Callers fill a Builder, whose build checks the required field and
 * passes itself to the private constructor, which delegates to the public one; Builder(base) goes
 * the other way, copying a message back into editable fields. equals and hashCode work over the
 * same four fields, and the hash is cached in the inherited hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class OrderRealtimeCountReq extends Message {
    /**
     * The constructors never apply these DEFAULT_ constants: an unset field stays null, so readers
     * must fall back to them themselves.
     */
    public static final List<LocationInfo> DEFAULT_DRIVING_TRACK = Collections.emptyList();
    public static final Integer DEFAULT_TIMESTAMP = Integer.valueOf(0);
    public static final String DEFAULT_OID = "";
    /**
     * Tag numbers identify fields on the wire; changing one breaks decoding by peers that use the
     * old numbering.
     */
    @ProtoField(label = Label.REPEATED, messageType = LocationInfo.class, tag = 1)
    public final List<LocationInfo> driving_track;
    @ProtoField(label = Label.REQUIRED, tag = 2)
    public final DrivingFeeInfo fee_info;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer timestamp;

    public OrderRealtimeCountReq(List<LocationInfo> driving_track, DrivingFeeInfo fee_info, String oid, Integer timestamp) {
        this.driving_track = immutableCopyOf(driving_track);
        this.fee_info = fee_info;
        this.oid = oid;
        this.timestamp = timestamp;
        // Never executed; only references the Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private OrderRealtimeCountReq(Builder builder) {
        this(builder.driving_track, builder.fee_info, builder.oid, builder.timestamp);
        // setBuilder comes after the delegating this(...) call because Java requires that call to
        // be first; it hands the builder to Message.
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof OrderRealtimeCountReq)) {
            return false;
        }
        OrderRealtimeCountReq o = (OrderRealtimeCountReq) other;
        // Each field goes through the inherited two-argument equals helper, and a single mismatch
        // makes the whole result false.
        if (!(equals(this.driving_track, o.driving_track) && equals(this.fee_info, o.fee_info) && equals(this.oid, o.oid) && equals(this.timestamp, o.timestamp))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // Zero means the hash has not been computed yet, so a message whose hash really comes out
        // as 0 recomputes it on every call.
        if (result == 0) {
            int hashCode;
            if (this.driving_track != null) {
                hashCode = this.driving_track.hashCode();
            } else {
                // A null list adds 1 while null scalars add 0. With every field null: 1*37=37,
                // (37+0)*37=1369, (1369+0)*37=50653, then +0 gives 50653.
                hashCode = 1;
            }
            int result2 = hashCode * 37;
            if (this.fee_info != null) {
                hashCode = this.fee_info.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result2 + hashCode) * 37;
            if (this.oid != null) {
                hashCode = this.oid.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.timestamp != null) {
                i = this.timestamp.hashCode();
            }
            result += i;
            // Caching holds because every field is final and never reassigned.
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderRealtimeCountReq> {
        public List<LocationInfo> driving_track;
        public DrivingFeeInfo fee_info;
        public String oid;
        public Integer timestamp;

        public Builder() {
            // Never executed; only references the Hack class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * A null base leaves every field null, the same start as the no-argument constructor.
         */
        public Builder(OrderRealtimeCountReq base) {
            super(base);
            if (base != null) {
                this.driving_track = OrderRealtimeCountReq.copyOf(base.driving_track);
                this.fee_info = base.fee_info;
                this.oid = base.oid;
                this.timestamp = base.timestamp;
            }
        }

        public Builder driving_track(List<LocationInfo> driving_track) {
            this.driving_track = checkForNulls(driving_track);
            return this;
        }

        public Builder fee_info(DrivingFeeInfo fee_info) {
            this.fee_info = fee_info;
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

        public OrderRealtimeCountReq build() {
            // checkRequiredFields looks at the REQUIRED-labelled field, here fee_info, before the
            // message is created; the optional fields may stay null.
            checkRequiredFields();
            return new OrderRealtimeCountReq(this);
        }
    }
}
