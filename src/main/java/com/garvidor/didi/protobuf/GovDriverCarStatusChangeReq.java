/*
 * Holds an immutable Wire protobuf request with a repeated list of unsigned 32-bit values under
 * tag 1 and a required unsigned 32-bit index under tag 2. The constructor stores the list through
 * immutableCopyOf. The Builder gathers both values, and build checks only that index is set.
 * equals and hashCode combine the list and the index in that order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.UINT32;
import static com.squareup.wire.Message.Label.REPEATED;
import static com.squareup.wire.Message.Label.REQUIRED;

/**
 * 政企接口：司机车辆状态改变
 *
 */
public final class GovDriverCarStatusChangeReq extends Message {

  public static final List<Integer> DEFAULT_CSTATE = Collections.emptyList();

  public static final Integer DEFAULT_INDEX = 0;

  /**
   * REPEATED fields are not checked by checkRequiredFields, so an empty or unset list still
   * builds.
   */
  @ProtoField(label = REPEATED, tag = 1, type = UINT32)
  public final List<Integer> cstate;

  @ProtoField(label = REQUIRED, tag = 2, type = UINT32)
  public final Integer index;

  public GovDriverCarStatusChangeReq(List<Integer> cstate, Integer index) {
    this.cstate = immutableCopyOf(cstate);
    this.index = index;
    // Never true; only keeps a reference to Hack.
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private GovDriverCarStatusChangeReq(Builder builder) {
    this(builder.cstate, builder.index);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GovDriverCarStatusChangeReq)) return false;
    GovDriverCarStatusChangeReq o = (GovDriverCarStatusChangeReq) other;
    return equals(cstate, o.cstate)
        && equals(index, o.index);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list starts the hash at 1, matching an empty list's own hash. For cstate [2] and
      // index 5 this gives 31*1+2 = 33, then 33*37+5 = 1226.
      result = cstate != null ? cstate.hashCode() : 1;
      result = result * 37 + (index != null ? index.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GovDriverCarStatusChangeReq> {

    public List<Integer> cstate;

    public Integer index;

    public Builder() {
      // Never true; only keeps a reference to Hack.
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    public Builder(GovDriverCarStatusChangeReq message) {
      super(message);
      if (message == null) return;
      this.cstate = copyOf(message.cstate);
      this.index = message.index;
    }

    public Builder cstate(List<Integer> cstate) {
      this.cstate = checkForNulls(cstate);
      return this;
    }

    public Builder index(Integer index) {
      this.index = index;
      return this;
    }

    @Override
    public GovDriverCarStatusChangeReq build() {
      // Fails when index is null; cstate needs nothing.
      checkRequiredFields();
      return new GovDriverCarStatusChangeReq(this);
    }
  }
}
