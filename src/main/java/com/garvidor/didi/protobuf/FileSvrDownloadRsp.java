/*
 * Holds a Wire protobuf response made of a required int32 rc and optional raw bytes in content,
 * held as an okio ByteString. Builder collects both values, build checks that rc is set, and the
 * private constructor stores them and attaches the builder. Builder(message) copies them back out.
 * equals and hashCode use the two fields, and ByteString compares and hashes by byte content.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class FileSvrDownloadRsp extends Message {

    public static final Integer DEFAULT_RC = 0;
    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.INT32)
    public final Integer rc;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString content;

    /**
     * Stores content as passed, so a null stays null rather than being replaced by
     * DEFAULT_CONTENT.
     */
    public FileSvrDownloadRsp(Integer rc, ByteString content) {

        this.rc = rc;
        this.content = content;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private FileSvrDownloadRsp(Builder builder) {

        this(builder.rc, builder.content);
        setBuilder(builder);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FileSvrDownloadRsp)) {
            return false;
        }
        FileSvrDownloadRsp o = (FileSvrDownloadRsp) obj;
        return equals(rc, o.rc) && equals(content, o.content);
    }

    public int hashCode() {
        int i = hashCode;
        if (i == 0) {
            Integer num = rc;
            // Example: rc = 1 and content null give 1 * 37 + 0 = 37; the result is cached and
            // recomputed only while it stays 0.
            int hashCode = (num != null ? num.hashCode() : 0) * 37;
            ByteString byteString = content;
            i = hashCode + (byteString != null ? byteString.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<FileSvrDownloadRsp> {
        public Integer rc;
        public ByteString content;

        public Builder() {
            // Never runs; only keeps a reference to Hack.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(FileSvrDownloadRsp FileSvrDownloadRsp) {
            super(FileSvrDownloadRsp);
            if (FileSvrDownloadRsp != null) {
                this.rc = FileSvrDownloadRsp.rc;
                this.content = FileSvrDownloadRsp.content;
            }
        }

        public Builder rc(Integer rc) {
            this.rc = rc;
            return this;
        }

        public Builder content(ByteString content) {
            this.content = content;
            return this;
        }

        public FileSvrDownloadRsp build() {
            // Only rc is REQUIRED, so a builder whose content is still null builds, while one with
            // rc unset throws here.
            checkRequiredFields();
            return new FileSvrDownloadRsp(this);
        }
    }
}
