/*
 * Defines an immutable Wire protobuf request with three required fields: a string fid, a uint64
 * sid held in a Long and a uint32 type held in an Integer. Callers fill a Builder through chained
 * setters, and build checks that all three are set before the private constructor stores them and
 * attaches the builder. Builder(message) copies them back for editing. equals and hashCode cover
 * the same three fields in tag order, and the hash is cached in the inherited field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FileSvrDownloadReq extends Message {

    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_FID = "";
    public static final Long DEFAULT_SID = 0L;
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
    public final String fid;
    /**
     * Java has no unsigned long, so uint64 values above Long.MAX_VALUE are held as negative Longs;
     * the same holds for uint32 values in the Integer type field.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.UINT64)
    public final Long sid;
    @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.UINT32)
    public final Integer type;

    /**
     * Skips the required-field check, so it can produce a message with null fields that build
     * would refuse.
     */
    public FileSvrDownloadReq(String fid, Long sid, Integer type) {

        this.fid = fid;
        this.sid = sid;
        this.type = type;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private FileSvrDownloadReq(Builder builder) {

        this(builder.fid, builder.sid, builder.type);
        setBuilder(builder);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FileSvrDownloadReq)) {
            return false;
        }
        FileSvrDownloadReq o = (FileSvrDownloadReq) obj;
        return equals(fid, o.fid) && equals(sid, o.sid) && equals(type, o.type);
    }

    public int hashCode() {
        int i = hashCode;
        if (i == 0) {
            String str = fid;
            // Example: with fid and sid null and type = 2, the result is (0 * 37 + 0) * 37 + 2 =
            // 2.
            int hashCode = (str != null ? str.hashCode() : 0) * 37;
            Long l = sid;
            hashCode = (hashCode + (l != null ? l.hashCode() : 0)) * 37;
            Integer num = type;
            i = hashCode + (num != null ? num.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<FileSvrDownloadReq> {
        public String fid;
        public Long sid;
        public Integer type;

        public Builder() {
            // Never runs; only keeps a reference to Hack.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(FileSvrDownloadReq FileSvrDownloadReq) {
            super(FileSvrDownloadReq);
            if (FileSvrDownloadReq != null) {
                this.fid = FileSvrDownloadReq.fid;
                this.sid = FileSvrDownloadReq.sid;
                this.type = FileSvrDownloadReq.type;
            }
        }

        public Builder fid(String fid) {
            this.fid = fid;
            return this;
        }

        public Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public FileSvrDownloadReq build() {
            // Every field is REQUIRED, so a builder missing any of fid, sid or type throws here
            // instead of yielding a message.
            checkRequiredFields();
            return new FileSvrDownloadReq(this);
        }
    }
}
