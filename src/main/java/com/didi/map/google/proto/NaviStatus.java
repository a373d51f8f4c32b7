/*
 * An immutable Wire protobuf message holding a required position point (tag 1) and a required
 * int32 coorStart (tag 2). Callers fill in a Builder; build() runs checkRequiredFields, then the
 * private constructor copies the builder's values and attaches the builder. equals compares both
 * fields null-safely, and hashCode is computed once and cached in the inherited field.
 */
package com.didi.map.google.proto;

import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NaviStatus extends Message {

  /**
   * The shown constructors never apply this, so an unset coorStart stays null.
   */
  public static final Integer DEFAULT_COORSTART = 0;
  @ProtoField(tag = 1, label = Message.Label.REQUIRED)
  public final DoublePoint position;
  @ProtoField(tag = 2, label = Message.Label.REQUIRED, type = Message.Datatype.INT32)
  public final Integer coorStart;

  private NaviStatus(Builder builder) {
    this(builder.position, builder.coorStart);
    setBuilder(builder);
  }

  public NaviStatus(DoublePoint position, Integer coorStart) {
    this.position = position;
    this.coorStart = coorStart;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof NaviStatus)) return false;
    NaviStatus o = (NaviStatus) obj;
    return equals(position, o.position)
        && equals(coorStart, o.coorStart);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero means the hash has not been computed yet; a message whose real hash is 0 recomputes it
    // on every call.
    if (result == 0) {
      result = position != null ? position.hashCode() : 0;
      // With a position hash of 5 and coorStart 2, this gives 5 * 37 + 2 = 187.
      result = result * 37 + (coorStart != null ? coorStart.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<NaviStatus> {

    public DoublePoint position;
    public Integer coorStart;

    public Builder() {
    }

    public Builder(NaviStatus message) {
      super(message);
      // For a null message, both fields stay null after the superclass copy.
      if (message == null) return;
      this.position = message.position;
      this.coorStart = message.coorStart;
    }

    public NaviStatus.Builder position(DoublePoint position) {
      this.position = position;
      return this;
    }

    public NaviStatus.Builder coorStart(Integer coorStart) {
      this.coorStart = coorStart;
      return this;
    }

    @Override
    public NaviStatus build() {
      checkRequiredFields();
      return new NaviStatus(this);
    }
  }
}
