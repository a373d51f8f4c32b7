/*
 * Lists the numeric type codes for messages pushed to the driver, each returned by getValue as
 * ProtoEnum requires; the three codes run consecutively from 3841.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

public enum GovDriverPushMessageType implements ProtoEnum {
  //订单状态变化请求
  kGovDriverPushMessageTypeOrderStatusChangeReq(3841),
  //订单新消息通知
  kGovDriverPushMessageTypeOrderNewMessageReq(3842),
  //车辆状态变化请求
  kGovDriverPushMessageTypeCarStatusChangeReq(3843);

  private final int value;

  private GovDriverPushMessageType(int value) {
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
