/*
 * Holds ten REQUIRED values as a Wire protobuf message: five strings, three int32s and two
 * doubles. Values reach the final fields through either the public constructor, which checks
 * nothing, or the Builder. The Builder's build() rejects any null field before the private
 * constructor copies the builder's fields in tag order and calls setBuilder. equals and hashCode
 * walk all ten fields in tag order, and the hash is cached in the base Message.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BookOrderInfo extends Message {

    /**
     * The defaults are 0, 0.0 or an empty string, but neither the constructor nor the Builder
     * applies them, so a field left unset is null.
     */
    public static final String DEFAULT_AID = "";
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final Double DEFAULT_SUBMIT_TIME = Double.valueOf(0.0D);
    public static final Double DEFAULT_USE_TIME = Double.valueOf(0.0D);
    public static final String DEFAULT_START = "";
    public static final String DEFAULT_END = "";
    public static final String DEFAULT_REASON = "";
    public static final String DEFAULT_NAME = "";
    public static final Integer DEFAULT_PRICE = Integer.valueOf(0);
    public static final Integer DEFAULT_IS_RETURN = Integer.valueOf(0);
    /**
     * Every field is labelled REQUIRED, so build() succeeds only when all ten are non-null; an
     * empty string or a 0 still counts as set.
     */
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 1,
            type = Message.Datatype.STRING
    )
    public final String aid;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 2,
            type = Message.Datatype.INT32
    )
    public final Integer status;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 3,
            type = Message.Datatype.DOUBLE
    )
    public final Double submit_time;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 4,
            type = Message.Datatype.DOUBLE
    )
    public final Double use_time;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 5,
            type = Message.Datatype.STRING
    )
    public final String start;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 6,
            type = Message.Datatype.STRING
    )
    public final String end;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 7,
            type = Message.Datatype.STRING
    )
    public final String reason;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 8,
            type = Message.Datatype.STRING
    )
    public final String name;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 9,
            type = Message.Datatype.INT32
    )
    public final Integer price;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 10,
            type = Message.Datatype.INT32
    )
    public final Integer is_return;

    /**
     * The ten parameters follow tag order. Several share a type, so swapping start and end, or
     * price and is_return, still compiles; the named Builder setters avoid that mix-up.
     */
    public BookOrderInfo(String aid, Integer status, Double submit_time, Double use_time, String start, String end, String reason, String name, Integer price, Integer is_return) {
    this.aid = aid;
    this.status = status;
    this.submit_time = submit_time;
    this.use_time = use_time;
    this.start = start;
    this.end = end;
    this.reason = reason;
    this.name = name;
    this.price = price;
    this.is_return = is_return;
    // Never runs; only keeps a reference to the hotpatch class.
    if(Boolean.FALSE) {
        try {
            System.out.println(Hack.class);
        } catch(Throwable e) {
        }
    }
    }

    private BookOrderInfo(BookOrderInfo.Builder builder) {
        // Copies the builder's ten fields in constructor order, then calls setBuilder so the base
        // Message takes the builder's remaining state.
        this(builder.aid, builder.status, builder.submit_time, builder.use_time, builder.start, builder.end, builder.reason, builder.name, builder.price, builder.is_return);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof BookOrderInfo)) {
            return false;
        } else {
            BookOrderInfo info = (BookOrderInfo)other;
            // Stops at the first differing field in tag order. Strings compare by content and
            // doubles by Double.equals, so NaN equals NaN while 0.0 and -0.0 differ.
            return this.equals(this.aid, info.aid) && this.equals(this.status, info.status) && this.equals(this.submit_time, info.submit_time) && this.equals(this.use_time, info.use_time) && this.equals(this.start, info.start) && this.equals(this.end, info.end) && this.equals(this.reason, info.reason) && this.equals(this.name, info.name) && this.equals(this.price, info.price) && this.equals(this.is_return, info.is_return);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // A stored 0 marks the cache as empty, so a message that hashes to 0, such as one with
        // every field null, is recomputed on every call.
        if(result == 0) {
            result = this.aid != null?this.aid.hashCode():0;
            // Each step multiplies by 37 and adds the next field's hash, wrapping on int overflow.
            // For example, aid null and status 3 give 0, then 3, and then 111 after a null
            // submit_time.
            result = result * 37 + (this.status != null?this.status.hashCode():0);
            result = result * 37 + (this.submit_time != null?this.submit_time.hashCode():0);
            result = result * 37 + (this.use_time != null?this.use_time.hashCode():0);
            result = result * 37 + (this.start != null?this.start.hashCode():0);
            result = result * 37 + (this.end != null?this.end.hashCode():0);
            result = result * 37 + (this.reason != null?this.reason.hashCode():0);
            result = result * 37 + (this.name != null?this.name.hashCode():0);
            result = result * 37 + (this.price != null?this.price.hashCode():0);
            result = result * 37 + (this.is_return != null?this.is_return.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * The public fields mirror the message's fields; they can be set directly or through the
     * setters, and any mix of values is allowed until build().
     */
    public static final class Builder extends Message.Builder<BookOrderInfo> {
        public String aid;
        public Integer status;
        public Double submit_time;
        public Double use_time;
        public String start;
        public String end;
        public String reason;
        public String name;
        public Integer price;
        public Integer is_return;

        public Builder() {
            if(Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch(Throwable e) {
                }
            }
        }

        public Builder(BookOrderInfo info) {
            super(info);
            // A null info leaves all ten fields null, so calling build() right away would throw.
            if(info != null) {
                this.aid = info.aid;
                this.status = info.status;
                this.submit_time = info.submit_time;
                this.use_time = info.use_time;
                this.start = info.start;
                this.end = info.end;
                this.reason = info.reason;
                this.name = info.name;
                this.price = info.price;
                this.is_return = info.is_return;
            }
        }

        /**
         * Setters assign without checks and return the builder for chaining; passing null clears a
         * value, which build() then rejects.
         */
        public BookOrderInfo.Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public BookOrderInfo.Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public BookOrderInfo.Builder submit_time(Double submit_time) {
            this.submit_time = submit_time;
            return this;
        }

        public BookOrderInfo.Builder use_time(Double use_time) {
            this.use_time = use_time;
            return this;
        }

        public BookOrderInfo.Builder start(String start) {
            this.start = start;
            return this;
        }

        public BookOrderInfo.Builder end(String end) {
            this.end = end;
            return this;
        }

        public BookOrderInfo.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public BookOrderInfo.Builder name(String name) {
            this.name = name;
            return this;
        }

        public BookOrderInfo.Builder price(Integer price) {
            this.price = price;
            return this;
        }

        public BookOrderInfo.Builder is_return(Integer is_return) {
            this.is_return = is_return;
            return this;
        }

        public BookOrderInfo build() {
            // Throws if any of the ten fields is null, so every BookOrderInfo made by build() has
            // all fields set.
            this.checkRequiredFields();
            return new BookOrderInfo(this);
        }
    }
}
