/*
 * Immutable protobuf message pairing a SelfRouteSwitch setting with an integer preferType, nested
 * as userConf in both the route-control request and the response. Its Builder either copies an
 * existing message or sets the two fields, and build() passes them to the private constructor.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserRouteCtrl extends Message {

  /**
   * Neither constructor applies these defaults, so a selfRoute or preferType that was never set
   * stays null rather than becoming OpenSelf or 0.
   */
  public static final SelfRouteSwitch DEFAULT_SELFROUTE = SelfRouteSwitch.OpenSelf;
  public static final Integer DEFAULT_PREFERTYPE = 0;

  @ProtoField(tag = 1, type = Message.Datatype.ENUM)
  public final SelfRouteSwitch selfRoute;

  @ProtoField(tag = 2, type = Message.Datatype.INT32)
  public final Integer preferType;

  public UserRouteCtrl(SelfRouteSwitch selfRoute, Integer preferType) {
    this.selfRoute = selfRoute;
    this.preferType = preferType;
  }

  private UserRouteCtrl(Builder builder) {
    this(builder.selfRoute, builder.preferType);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserRouteCtrl)) return false;
    UserRouteCtrl o = (UserRouteCtrl) other;
    return equals(selfRoute, o.selfRoute)
        && equals(preferType, o.preferType);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // With both fields null the hash is 0, the same as the not-yet-computed marker, so it is
      // recomputed each call; selfRoute null and preferType 5 gives 0 * 37 + 5 = 5.
      result = selfRoute != null ? selfRoute.hashCode() : 0;
      result = result * 37 + (preferType != null ? preferType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<UserRouteCtrl> {

    public SelfRouteSwitch selfRoute;
    public Integer preferType;

    public Builder() {
      super();
    }

    public Builder(UserRouteCtrl message) {
      super(message);
      // A null source leaves both fields null, the same result as the no-argument constructor.
      if (message == null) return;
      this.selfRoute = message.selfRoute;
      this.preferType = message.preferType;
    }

    public Builder selfRoute(SelfRouteSwitch selfRoute) {
      this.selfRoute = selfRoute;
      return this;
    }

    public Builder preferType(Integer preferType) {
      this.preferType = preferType;
      return this;
    }

    @Override
    public UserRouteCtrl build() {
      return new UserRouteCtrl(this);
    }
  }

}
