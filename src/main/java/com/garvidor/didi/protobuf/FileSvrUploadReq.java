/*
 * Holds an immutable Wire protobuf request with four required fields under tags 1 to 4: a string,
 * an unsigned 64-bit number, an unsigned 32-bit number and a byte payload. Callers fill the nested
 * Builder and call build, which checks that all four are set before the private constructor takes
 * them over. The public constructor takes values directly and does no such check. equals and
 * hashCode compare and hash the four fields in the same order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

import static com.squareup.wire.Message.Datatype.BYTES;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT32;
import static com.squareup.wire.Message.Datatype.UINT64;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class FileSvrUploadReq extends Message {

  /**
   * The constructor never applies these defaults. A field left unset stays null, so readers must
   * substitute the matching DEFAULT_ value themselves.
   */
  public static final String DEFAULT_FID = "";

  public static final Long DEFAULT_SID = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;

  @ProtoField(label = REQUIRED, tag = 1, type = STRING)
  public final String fid;

  /**
   * UINT64 is carried in a signed Long, so values above Long.MAX_VALUE read back as negative
   * numbers.
   */
  @ProtoField(label = REQUIRED, tag = 2, type = UINT64)
  public final Long sid;

  @ProtoField(label = REQUIRED, tag = 3, type = UINT32)
  public final Integer type;

  @ProtoField(label = REQUIRED, tag = 4, type = BYTES)
  public final ByteString content;

  public FileSvrUploadReq(String fid, Long sid, Integer type, ByteString content) {
    this.fid = fid;
    this.sid = sid;
    this.type = type;
    this.content = content;
    // Never true; only keeps a reference to Hack.
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private FileSvrUploadReq(Builder builder) {
    this(builder.fid, builder.sid, builder.type, builder.content);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FileSvrUploadReq)) return false;
    FileSvrUploadReq o = (FileSvrUploadReq) other;
    return equals(fid, o.fid)
        && equals(sid, o.sid)
        && equals(type, o.type)
        && equals(content, o.content);
  }

  @Override public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. For fid
    // "", sid 1, type 2 and null content, the steps give 0, then 1, then 39, then 1443.
    int result = hashCode;
    if (result == 0) {
      result = fid != null ? fid.hashCode() : 0;
      result = result * 37 + (sid != null ? sid.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<FileSvrUploadReq> {

    public String fid;

    public Long sid;

    public Integer type;

    public ByteString content;

    public Builder() {
      // Never true; only keeps a reference to Hack.
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    public Builder(FileSvrUploadReq message) {
      super(message);
      // A null message leaves every field null, the same state as the no-argument constructor.
      if (message == null) return;
      this.fid = message.fid;
      this.sid = message.sid;
      this.type = message.type;
      this.content = message.content;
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

    public Builder content(ByteString content) {
      this.content = content;
      return this;
    }

    @Override
    public FileSvrUploadReq build() {
      // Wire's checkRequiredFields fails the build when any REQUIRED field is still null, so all
      // four setters must run before build.
      checkRequiredFields();
      return new FileSvrUploadReq(this);
    }
  }
}
