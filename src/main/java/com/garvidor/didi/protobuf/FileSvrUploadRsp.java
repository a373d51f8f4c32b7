/*
 * Holds an immutable Wire protobuf response with a required signed 32-bit rc under tag 1 and an
 * optional token string under tag 2. A Builder collects both values, and build checks that rc is
 * set before the private constructor takes them. equals and hashCode use both fields.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class FileSvrUploadRsp extends Message {

  public static final Integer DEFAULT_RC = 0;

  public static final String DEFAULT_TOKEN = "";

  @ProtoField(label = REQUIRED, tag = 1, type = INT32)
  public final Integer rc;

  /**
   * token has no REQUIRED label, so build accepts it unset, and the field then stays null rather
   * than DEFAULT_TOKEN.
   */
  @ProtoField(tag = 2, type = STRING)
  public final String token;

  public FileSvrUploadRsp(Integer rc, String token) {
    this.rc = rc;
    this.token = token;
    // Never true; only keeps a reference to Hack.
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private FileSvrUploadRsp(Builder builder) {
    this(builder.rc, builder.token);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FileSvrUploadRsp)) return false;
    FileSvrUploadRsp o = (FileSvrUploadRsp) other;
    return equals(rc, o.rc)
        && equals(token, o.token);
  }

  @Override public int hashCode() {
    // A zero result is never remembered. With rc 0 and a null token the steps give 0, then 0*37+0
    // = 0, so each call computes the hash again.
    int result = hashCode;
    if (result == 0) {
      result = rc != null ? rc.hashCode() : 0;
      result = result * 37 + (token != null ? token.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<FileSvrUploadRsp> {

    public Integer rc;

    public String token;

    public Builder() {
      // Never true; only keeps a reference to Hack.
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    public Builder(FileSvrUploadRsp message) {
      super(message);
      if (message == null) return;
      this.rc = message.rc;
      this.token = message.token;
    }

    public Builder rc(Integer rc) {
      this.rc = rc;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    @Override
    public FileSvrUploadRsp build() {
      // Only rc is checked here; a missing token does not stop the build.
      checkRequiredFields();
      return new FileSvrUploadRsp(this);
    }
  }
}
