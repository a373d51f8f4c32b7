/*
 * Carries two strings, an int32 and a nested BookJourneyFeeInfo as a Wire protobuf message, and
 * all four fields are REQUIRED. The Builder gathers the values, and build() checks that none is
 * null. The private constructor then reuses the public one before handing the builder to
 * setBuilder. Because fee_info is itself a message, equals and hashCode reach into it, and its own
 * cached hash feeds this message's hash.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BookJourneyFinishedReq extends Message {

    public static final String DEFAULT_AID = "";
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final String DEFAULT_MSG = "";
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
    /**
     * There is no type attribute here; the field's Java type is the message class
     * BookJourneyFeeInfo, carried under tag 3.
     */
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 3
    )
    public final BookJourneyFeeInfo fee_info;
    @ProtoField(
            label = Message.Label.REQUIRED,
            tag = 4,
            type = Message.Datatype.STRING
    )
    public final String msg;

    /**
     * Stores the references as given, with no null check, so a fee_info passed in is shared with
     * the caller rather than copied.
     */
    public BookJourneyFinishedReq(String aid, Integer status, BookJourneyFeeInfo fee_info, String msg) {
    this.aid = aid;
    this.status = status;
    this.fee_info = fee_info;
    this.msg = msg;
    // Never runs; only keeps a reference to the hotpatch class.
    if(Boolean.FALSE) {
        try {
            System.out.println(Hack.class);
        } catch(Throwable e) {
        }
    }
    }

    private BookJourneyFinishedReq(BookJourneyFinishedReq.Builder builder) {
        this(builder.aid, builder.status, builder.fee_info, builder.msg);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof BookJourneyFinishedReq)) {
            return false;
        } else {
            BookJourneyFinishedReq req = (BookJourneyFinishedReq)other;
            // Compares the fields in tag order; for fee_info it relies on
            // BookJourneyFeeInfo.equals, so two requests that hold distinct but equal fee objects
            // are equal.
            return this.equals(this.aid, req.aid) && this.equals(this.status, req.status) && this.equals(this.fee_info, req.fee_info) && this.equals(this.msg, req.msg);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.aid != null?this.aid.hashCode():0;
            result = result * 37 + (this.status != null?this.status.hashCode():0);
            // With aid null, status 2 and the rest null, the steps give 0, then 2, then 74, then
            // 2738.
            result = result * 37 + (this.fee_info != null?this.fee_info.hashCode():0);
            result = result * 37 + (this.msg != null?this.msg.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<BookJourneyFinishedReq> {
        public String aid;
        public Integer status;
        public BookJourneyFeeInfo fee_info;
        public String msg;

        public Builder() {
            if(Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch(Throwable e) {
                }
            }
        }

        public Builder(BookJourneyFinishedReq req) {
            super(req);
            if(req != null) {
                this.aid = req.aid;
                this.status = req.status;
                this.fee_info = req.fee_info;
                this.msg = req.msg;
            }
        }

        public BookJourneyFinishedReq.Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public BookJourneyFinishedReq.Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public BookJourneyFinishedReq.Builder fee_info(BookJourneyFeeInfo fee_info) {
            this.fee_info = fee_info;
            return this;
        }

        public BookJourneyFinishedReq.Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public BookJourneyFinishedReq build() {
            // Throws if aid, status, fee_info or msg is null. fee_info is not rechecked here, so
            // its own required fields were checked only if it came from its own build().
            this.checkRequiredFields();
            return new BookJourneyFinishedReq(this);
        }
    }
}
