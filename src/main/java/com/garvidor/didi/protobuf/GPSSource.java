/*
 * Enumerates three sources of a GPS fix as protobuf enum constants, each tied to the wire number
 * that getValue returns.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

public enum GPSSource implements ProtoEnum {
  /**
   * Encoding uses these numbers, not the ordinal, so each constant must keep its number if the
   * constants are reordered.
   */
  GPSSourceFromGPSModel(0),
  GPSSourceFromNetwork(1),
  GPSSourceFromUnknown(2);

  private final int value;

  private GPSSource(int value) {
    this.value = value;
    // Never true; only keeps a reference to Hack.
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  @Override public int getValue() {
    return value;
  }
}
