/*
 * Defines the single request type code for the driver side, 4001, which getValue returns for the
 * ProtoEnum interface.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

public enum GovDriverReqMessageType implements ProtoEnum {
  //切换为离线或者在线
  kGovDriverHeartBeatReqMessage(4001);

  private final int value;

  private GovDriverReqMessageType(int value) {
    this.value = value;
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  public int getValue() {
    return value;
  }
}
