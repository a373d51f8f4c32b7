/*
 * Immutable Wire message with a required aid string and a required time_out int32. It also has
 * optional int32 fields driver_num, is_finishPK, pk_driver_num and pk_second, and an optional
 * pk_msg string. A caller fills the public Builder through chained setters, then build checks both
 * required fields before the private constructor copies every field and attaches the builder. The
 * DEFAULT_ constants are not applied by any constructor shown, so an unset optional field stays
 * null. equals and hashCode cover all seven fields in tag order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BookWaitResponseReq extends Message {

    public static final String DEFAULT_AID = "";
    public static final Integer DEFAULT_TIME_OUT = 0;
    public static final Integer DEFAULT_DRIVER_NUM = 0;
    public static final Integer DEFAULT_IS_FINISHPK = 0;
    public static final Integer DEFAULT_PK_DRIVER_NUM = 0;
    public static final Integer DEFAULT_PK_SECOND = 0;
    public static final String DEFAULT_PK_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String aid;

    /**
     * REQUIRED: build throws if this is null, while tags 3 to 7 may stay null.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer time_out;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer driver_num;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer is_finishPK;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer pk_driver_num;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer pk_second;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String pk_msg;

    /**
     * No required-field check happens here, so a message made directly can carry a null aid or
     * time_out; only Builder.build enforces them.
     */
    public BookWaitResponseReq(String aid, Integer time_out, Integer driver_num, Integer is_finishPK, Integer pk_driver_num, Integer pk_second, String pk_msg) {
        this.aid = aid;
        this.time_out = time_out;
        this.driver_num = driver_num;
        this.is_finishPK = is_finishPK;
        this.pk_driver_num = pk_driver_num;
        this.pk_second = pk_second;
        this.pk_msg = pk_msg;
        // Never runs; keeps a reference to the hotpatch class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private BookWaitResponseReq(Builder builder) {
        this(builder.aid, builder.time_out, builder.driver_num, builder.is_finishPK, builder.pk_driver_num, builder.pk_second, builder.pk_msg);
        // Called last, after every field has been assigned, so the Message base takes the
        // builder's state from a fully set message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BookWaitResponseReq)) return false;
        BookWaitResponseReq o = (BookWaitResponseReq) other;
        // Comparison goes in tag order and stops at the first field that differs; only these seven
        // fields are compared, not the builder.
        return equals(aid, o.aid)
                && equals(time_out, o.time_out)
                && equals(driver_num, o.driver_num)
                && equals(is_finishPK, o.is_finishPK)
                && equals(pk_driver_num, o.pk_driver_num)
                && equals(pk_second, o.pk_second)
                && equals(pk_msg, o.pk_msg);
    }

    @Override
    public int hashCode() {
        // Fields fold in tag order with multiplier 37, and a null field adds 0. Example: with only
        // time_out = 5 set, the steps give 5, then 185, 6845, 253265, 9370805 and finally
        // 346719785. When every field is null the result stays 0, so nothing is cached and the sum
        // is redone on each call.
        int result = hashCode;
        if (result == 0) {
            result = aid != null ? aid.hashCode() : 0;
            result = result * 37 + (time_out != null ? time_out.hashCode() : 0);
            result = result * 37 + (driver_num != null ? driver_num.hashCode() : 0);
            result = result * 37 + (is_finishPK != null ? is_finishPK.hashCode() : 0);
            result = result * 37 + (pk_driver_num != null ? pk_driver_num.hashCode() : 0);
            result = result * 37 + (pk_second != null ? pk_second.hashCode() : 0);
            result = result * 37 + (pk_msg != null ? pk_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BookWaitResponseReq> {

        public String aid;
        public Integer time_out;
        public Integer driver_num;
        public Integer is_finishPK;
        public Integer pk_driver_num;
        public Integer pk_second;
        public String pk_msg;

        public Builder() {
            // This is the same never-taken branch as in the message constructor.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Copy constructor for editing an existing message: super(message) lets the base builder
         * take what it keeps, then each field is assigned by reference. A null message gives an
         * empty builder.
         */
        public Builder(BookWaitResponseReq message) {
            super(message);
            if (message == null) return;
            this.aid = message.aid;
            this.time_out = message.time_out;
            this.driver_num = message.driver_num;
            this.is_finishPK = message.is_finishPK;
            this.pk_driver_num = message.pk_driver_num;
            this.pk_second = message.pk_second;
            this.pk_msg = message.pk_msg;
        }

        public Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        /**
         * A null argument clears the field, and build then fails again for the required time_out.
         */
        public Builder time_out(Integer time_out) {
            this.time_out = time_out;
            return this;
        }

        public Builder driver_num(Integer driver_num) {
            this.driver_num = driver_num;
            return this;
        }

        public Builder is_finishPK(Integer is_finishPK) {
            this.is_finishPK = is_finishPK;
            return this;
        }

        public Builder pk_driver_num(Integer pk_driver_num) {
            this.pk_driver_num = pk_driver_num;
            return this;
        }

        public Builder pk_second(Integer pk_second) {
            this.pk_second = pk_second;
            return this;
        }

        public Builder pk_msg(String pk_msg) {
            this.pk_msg = pk_msg;
            return this;
        }

        @Override
        public BookWaitResponseReq build() {
            // Throws if aid or time_out is null, before any message is created.
            checkRequiredFields();
            return new BookWaitResponseReq(this);
        }
    }
}
