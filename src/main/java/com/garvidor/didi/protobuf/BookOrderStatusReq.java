/*
 * Holds a required string, a required int32 and an optional string, msg_banner, as a Wire protobuf
 * message. Values come either straight through the public constructor or from the Builder. The
 * Builder's build() checks aid and status before the private constructor copies the values and
 * calls setBuilder. equals and hashCode cover all three fields, and the hash is cached in the base
 * Message.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BookOrderStatusReq extends Message {

    public static final String DEFAULT_AID = "";
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final String DEFAULT_MSG_BANNER = "";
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
     * The field is optional, so build() accepts a null msg_banner; the field still counts in
     * equals and hashCode, where null hashes as 0.
     */
    @ProtoField(
            tag = 3,
            type = Message.Datatype.STRING
    )
    public final String msg_banner;

    /**
     * Accepts null in every argument, required ones included, because only Builder.build() checks
     * them.
     */
    public BookOrderStatusReq(String aid, Integer status, String msg_banner) {
    this.aid = aid;
    this.status = status;
    this.msg_banner = msg_banner;
    // Never runs; only keeps a reference to the hotpatch class.
    if(Boolean.FALSE) {
        try {
            System.out.println(Hack.class);
        } catch(Throwable e) {
        }
    }
    }

    private BookOrderStatusReq(BookOrderStatusReq.Builder builder) {
        this(builder.aid, builder.status, builder.msg_banner);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof BookOrderStatusReq)) {
            return false;
        } else {
            BookOrderStatusReq req = (BookOrderStatusReq)other;
            return this.equals(this.aid, req.aid) && this.equals(this.status, req.status) && this.equals(this.msg_banner, req.msg_banner);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.aid != null?this.aid.hashCode():0;
            result = result * 37 + (this.status != null?this.status.hashCode():0);
            // With aid null, status 1 and msg_banner null, the steps give 0, then 1, then 37, and
            // 37 is cached; a result of 0 is never cached and is recomputed on each call.
            result = result * 37 + (this.msg_banner != null?this.msg_banner.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<BookOrderStatusReq> {
        public String aid;
        public Integer status;
        public String msg_banner;

        public Builder() {
            if(Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch(Throwable e) {
                }
            }
        }

        public Builder(BookOrderStatusReq req) {
            super(req);
            // A null req leaves all three fields null.
            if(req != null) {
                this.aid = req.aid;
                this.status = req.status;
                this.msg_banner = req.msg_banner;
            }
        }

        public BookOrderStatusReq.Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public BookOrderStatusReq.Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public BookOrderStatusReq.Builder msg_banner(String msg_banner) {
            this.msg_banner = msg_banner;
            return this;
        }

        public BookOrderStatusReq build() {
            // Throws when aid or status is null, while msg_banner may stay null.
            this.checkRequiredFields();
            return new BookOrderStatusReq(this);
        }
    }
}
