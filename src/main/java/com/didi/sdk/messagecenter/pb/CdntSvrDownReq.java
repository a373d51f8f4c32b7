/*
 * Wire protobuf message with one repeated field, tag 1, holding PeerCoordinateInfo entries. It can
 * be created directly from a list or through the Builder, which starts empty or from an existing
 * message, takes a new list and hands it to the constructor in build. Equality and the hash depend
 * only on that list.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CdntSvrDownReq extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<PeerCoordinateInfo> DEFAULT_PEER_COORDINATE_INFOS = Collections.emptyList();

  @ProtoField(tag = 1, label = Label.REPEATED, messageType = PeerCoordinateInfo.class)
  public final List<PeerCoordinateInfo> peer_coordinate_infos;

  public CdntSvrDownReq(List<PeerCoordinateInfo> peer_coordinate_infos) {
    this.peer_coordinate_infos = immutableCopyOf(peer_coordinate_infos);
  }

  private CdntSvrDownReq(Builder builder) {
    this(builder.peer_coordinate_infos);
    // setBuilder runs after this(...), because Java requires the constructor call to come first.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CdntSvrDownReq)) return false;
    return equals(peer_coordinate_infos, ((CdntSvrDownReq) other).peer_coordinate_infos);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is computed once and cached in the inherited hashCode field, where 0 means not yet
    // computed. A null list hashes to 1 so it is cached too, while a list whose own hash is 0 is
    // recomputed on every call.
    return result != 0 ? result : (hashCode = peer_coordinate_infos != null ? peer_coordinate_infos.hashCode() : 1);
  }

  public static final class Builder extends Message.Builder<CdntSvrDownReq> {

    public List<PeerCoordinateInfo> peer_coordinate_infos;

    public Builder() {
    }

    public Builder(CdntSvrDownReq message) {
      super(message);
      // A null message leaves the builder with a null list.
      if (message == null) return;
      this.peer_coordinate_infos = copyOf(message.peer_coordinate_infos);
    }

    public Builder peer_coordinate_infos(List<PeerCoordinateInfo> peer_coordinate_infos) {
      // Returns the builder so setter calls can be chained before build.
      this.peer_coordinate_infos = checkForNulls(peer_coordinate_infos);
      return this;
    }

    @Override
    public CdntSvrDownReq build() {
      return new CdntSvrDownReq(this);
    }
  }
}
