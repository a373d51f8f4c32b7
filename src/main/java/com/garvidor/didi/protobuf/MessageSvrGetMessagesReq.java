/*
 * Defines a Wire protobuf request with a required uint64 sid, optional uint64 mid and last, and an
 * optional uint32 count. Builder collects the values, and build rejects a missing sid before
 * handing off to the private constructor; the public constructor does no such check. equals
 * compares all four fields in order, and hashCode combines them with a 37 multiplier and caches
 * the result in the base Message.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MessageSvrGetMessagesReq extends Message {
    /**
     * Zero defaults for the four fields; this code never assigns them, so an unset field reads
     * null.
     */
    public static final Long DEFAULT_SID = Long.valueOf(0L);
    public static final Long DEFAULT_MID = Long.valueOf(0L);
    public static final Long DEFAULT_LAST = Long.valueOf(0L);
    public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so values above Long.MAX_VALUE read
     * as negative.
     */
    @ProtoField(tag = 1, type = Datatype.UINT64, label = Label.REQUIRED)
    public final Long sid;
    @ProtoField(tag = 2, type = Datatype.UINT64)
    public final Long mid;
    @ProtoField(tag = 3, type = Datatype.UINT64)
    public final Long last;
    /**
     * Unsigned 32-bit held in a signed Integer, so values above Integer.MAX_VALUE appear negative.
     */
    @ProtoField(tag = 4, type = Datatype.UINT32)
    public final Integer count;

    /**
     * Skips the required-field check, so sid may be null here.
     */
    public MessageSvrGetMessagesReq(Long sid, Long mid, Long last, Integer count) {
        this.sid = sid;
        this.mid = mid;
        this.last = last;
        this.count = count;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private MessageSvrGetMessagesReq(MessageSvrGetMessagesReq.Builder builder) {
        this(builder.sid, builder.mid, builder.last, builder.count);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof MessageSvrGetMessagesReq)) {
            return false;
        } else {
            MessageSvrGetMessagesReq req = (MessageSvrGetMessagesReq)other;
            // Compares sid, mid, last and count in turn and stops at the first difference; nulls
            // match only nulls.
            return !this.equals(this.sid, req.sid)?false:(!this.equals(this.mid, req.mid)?false:(!this.equals(this.last, req.last)?false:this.equals(this.count, req.count)));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            // Example: sid=1, mid=0, last unset and count=2 give ((1*37+0)*37+0)*37+2 = 50655.
            // Long.hashCode folds the high and low 32 bits together first.
            result = (this.sid != null?this.sid.hashCode():0) * 37 + (this.mid != null?this.mid.hashCode():0);
            result = result * 37 + (this.last != null?this.last.hashCode():0);
            result = result * 37 + (this.count != null?this.count.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MessageSvrGetMessagesReq> {
        public Long sid;
        public Long mid;
        public Long last;
        public Integer count;

        public Builder() {
            // Never runs; only keeps a reference to Hack.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(MessageSvrGetMessagesReq req) {
            super(req);
            if(req != null) {
                this.sid = req.sid;
                this.mid = req.mid;
                this.last = req.last;
                this.count = req.count;
            }

        }

        public MessageSvrGetMessagesReq.Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public MessageSvrGetMessagesReq.Builder mid(Long mid) {
            this.mid = mid;
            return this;
        }

        public MessageSvrGetMessagesReq.Builder last(Long last) {
            this.last = last;
            return this;
        }

        public MessageSvrGetMessagesReq.Builder count(Integer count) {
            this.count = count;
            return this;
        }

        public MessageSvrGetMessagesReq build() {
            // Throws if sid is null; mid, last and count may stay unset.
            this.checkRequiredFields();
            return new MessageSvrGetMessagesReq(this);
        }
    }
}
