/*
 * Holds an immutable Wire protobuf request of six required strings under tags 1 to 6. Values enter
 * either through the public constructor or through the nested Builder. The Builder's build checks
 * that all six are set and then hands the builder to the private constructor. equals compares the
 * six fields in tag order, and hashCode folds them in that same order with multiplier 37, caching
 * the result.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class GalileoDlocReq extends Message {

  /**
   * None of these defaults is applied by the constructor. An unset field stays null, and readers
   * substitute the DEFAULT_ value themselves.
   */
  public static final String DEFAULT_TICKET = "";

  public static final String DEFAULT_SYSTEM = "";

  public static final String DEFAULT_VERSION = "";

  public static final String DEFAULT_DEVICE_TOKEN = "";

  public static final String DEFAULT_NET_TYPE = "";

  public static final String DEFAULT_DATA = "";

  @ProtoField(label = REQUIRED, tag = 1, type = STRING)
  public final String ticket;

  @ProtoField(label = REQUIRED, tag = 2, type = STRING)
  public final String system;

  @ProtoField(label = REQUIRED, tag = 3, type = STRING)
  public final String version;

  @ProtoField(label = REQUIRED, tag = 4, type = STRING)
  public final String device_token;

  @ProtoField(label = REQUIRED, tag = 5, type = STRING)
  public final String net_type;

  @ProtoField(label = REQUIRED, tag = 6, type = STRING)
  public final String data;

  /**
   * This public constructor performs no required-field check, so it can produce a message with
   * null fields; only build enforces them.
   */
  public GalileoDlocReq(String ticket, String system, String version, String device_token, String net_type, String data) {
    this.ticket = ticket;
    this.system = system;
    this.version = version;
    this.device_token = device_token;
    this.net_type = net_type;
    this.data = data;
    // Never true; only keeps a reference to Hack.
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private GalileoDlocReq(Builder builder) {
    this(builder.ticket, builder.system, builder.version, builder.device_token, builder.net_type, builder.data);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GalileoDlocReq)) return false;
    GalileoDlocReq o = (GalileoDlocReq) other;
    return equals(ticket, o.ticket)
        && equals(system, o.system)
        && equals(version, o.version)
        && equals(device_token, o.device_token)
        && equals(net_type, o.net_type)
        && equals(data, o.data);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each null field adds 0. With only data set to "a", every earlier step stays 0 and the
      // final step gives 0*37 + 97 = 97.
      result = ticket != null ? ticket.hashCode() : 0;
      result = result * 37 + (system != null ? system.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (device_token != null ? device_token.hashCode() : 0);
      result = result * 37 + (net_type != null ? net_type.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GalileoDlocReq> {

    public String ticket;

    public String system;

    public String version;

    public String device_token;

    public String net_type;

    public String data;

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
     * Copies all six fields from an existing message so one can be changed before rebuilding. A
     * null message leaves them all null.
     */
    public Builder(GalileoDlocReq message) {
      super(message);
      if (message == null) return;
      this.ticket = message.ticket;
      this.system = message.system;
      this.version = message.version;
      this.device_token = message.device_token;
      this.net_type = message.net_type;
      this.data = message.data;
    }

    public Builder ticket(String ticket) {
      this.ticket = ticket;
      return this;
    }

    public Builder system(String system) {
      this.system = system;
      return this;
    }

    public Builder version(String version) {
      this.version = version;
      return this;
    }

    public Builder device_token(String device_token) {
      this.device_token = device_token;
      return this;
    }

    public Builder net_type(String net_type) {
      this.net_type = net_type;
      return this;
    }

    public Builder data(String data) {
      this.data = data;
      return this;
    }

    @Override
    public GalileoDlocReq build() {
      // checkRequiredFields fails the build if any of the six strings is still null, so every
      // setter must have been called first.
      checkRequiredFields();
      return new GalileoDlocReq(this);
    }
  }
}
