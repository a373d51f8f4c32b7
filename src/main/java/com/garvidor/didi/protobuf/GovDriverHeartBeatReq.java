/*
 * Holds an immutable Wire protobuf request with two required strings, phone under tag 1 and uid
 * under tag 2. The Builder gathers both, and build fails until each is set, after which the
 * private constructor takes them. equals and hashCode use both fields in that order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

/**
 * 政企接口：司机心跳包
 *
 */
public final class GovDriverHeartBeatReq extends Message {

  /**
   * The constructor does not apply these defaults. An unset field stays null, and readers
   * substitute the DEFAULT_ value.
   */
  public static final String DEFAULT_PHONE = "";

  public static final String DEFAULT_UID = "";

  @ProtoField(label = REQUIRED, tag = 1, type = STRING)
  public final String phone;

  @ProtoField(label = REQUIRED, tag = 2, type = STRING)
  public final String uid;

  public GovDriverHeartBeatReq(String phone, String uid) {
    this.phone = phone;
    this.uid = uid;
    // Never true; only keeps a reference to Hack.
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private GovDriverHeartBeatReq(Builder builder) {
    this(builder.phone, builder.uid);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GovDriverHeartBeatReq)) return false;
    GovDriverHeartBeatReq o = (GovDriverHeartBeatReq) other;
    return equals(phone, o.phone)
        && equals(uid, o.uid);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Empty strings hash to 0 like nulls, so phone "" with uid "" gives 0 and the hash is
      // computed again on every call. Phone "a" with a null uid gives 97*37 = 3589.
      result = phone != null ? phone.hashCode() : 0;
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GovDriverHeartBeatReq> {

    public String phone;

    public String uid;

    public Builder() {
      // Never true; only keeps a reference to Hack.
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    /**
     * Copies phone and uid from an existing message. A null message leaves both null.
     */
    public Builder(GovDriverHeartBeatReq message) {
      super(message);
      if (message == null) return;
      this.phone = message.phone;
      this.uid = message.uid;
    }

    public Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public GovDriverHeartBeatReq build() {
      // checkRequiredFields fails when phone or uid is still null.
      checkRequiredFields();
      return new GovDriverHeartBeatReq(this);
    }
  }
}
