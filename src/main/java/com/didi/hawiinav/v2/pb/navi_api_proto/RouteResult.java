/*
 * Holds one route result as an immutable Wire protobuf message with nineteen tagged fields, of
 * which only routeId at tag 1 is labeled REQUIRED. Callers fill a Builder through chained setters,
 * then build() checks required fields and hands the builder to the private constructor, which
 * delegates to the public all-fields constructor. equals and hashCode cover every field in tag
 * order, and the hash is kept in the hashCode field inherited from Message so later calls can
 * reuse it. Builder(RouteResult) goes the other way, loading a built message back into a builder
 * so it can be edited and rebuilt.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint;
import com.didi.hawiinav.v2.pb.order_route_api_proto.RoadNameItem;
import com.didi.hawiinav.v2.pb.order_route_api_proto.TimeItem;
import com.didi.hawiinav.v2.pb.order_route_api_proto.TrafficItem;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

import static com.squareup.wire.Message.Label.REPEATED;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class RouteResult extends Message {
  /**
   * The DEFAULT_ constants are never written into the fields by this class, so an optional field
   * left unset on the builder stays null on the message and a reader must fall back to the
   * matching constant itself.
   */
  public static final Long DEFAULT_ROUTEID = 0L;
  public static final Integer DEFAULT_ETA = 0;
  /**
   * The Integer defaults are chained: DEFAULT_DISTANCE takes DEFAULT_ETA, and DEFAULT_ROUTETAG,
   * DEFAULT_RPROUTETAG, DEFAULT_CHANGEREASON and DEFAULT_RETSLOWTAXITIME each take the one before,
   * so all six resolve to 0 and changing DEFAULT_ETA would change every one of them.
   */
  public static final Integer DEFAULT_DISTANCE = DEFAULT_ETA;
  /**
   * Each list default is an empty immutable list from Collections.emptyList(), shared by every
   * reader that falls back to it.
   */
  public static final List<Long> DEFAULT_LINKIDS = Collections.emptyList();
  public static final List<DoublePoint> DEFAULT_GEOS = Collections.emptyList();
  public static final Integer DEFAULT_ROUTETAG = DEFAULT_DISTANCE;
  public static final String DEFAULT_MAPVERSION = "";
  public static final List<TrafficItem> DEFAULT_TRAFFICITERM = Collections.emptyList();
  public static final Integer DEFAULT_RPROUTETAG = DEFAULT_ROUTETAG;
  public static final List<RoadNameItem> DEFAULT_ROADITEM = Collections.emptyList();
  public static final List<Integer> DEFAULT_ORIGINTRAFFIC = Collections.emptyList();
  public static final List<Integer> DEFAULT_PASSPOINTGEOIDX = Collections.emptyList();
  public static final List<Integer> DEFAULT_PASSPOINTLINKIDX = Collections.emptyList();
  public static final ByteString DEFAULT_ROUTEBRIEF = ByteString.EMPTY;
  public static final Integer DEFAULT_CHANGEREASON = DEFAULT_RPROUTETAG;
  public static final List<Integer> DEFAULT_ETALIST = Collections.emptyList();
  public static final List<Integer> DEFAULT_EDALIST = Collections.emptyList();
  public static final Integer DEFAULT_RETSLOWTAXITIME = DEFAULT_CHANGEREASON;
  public static final List<TimeItem> DEFAULT_TIMEITEMS = Collections.emptyList();

  /**
   * The tag numbers, not field names or declaration order, define the protobuf encoding, so
   * renumbering a tag breaks decoding of data encoded with the old number.
   */
  @ProtoField(tag = 1, type = Datatype.INT64, label = REQUIRED)
  public final Long routeId;

  @ProtoField(tag = 2, type = Datatype.INT32)
  public final Integer eta;

  @ProtoField(tag = 3, type = Datatype.INT32)
  public final Integer distance;

  /**
   * Repeated fields hold every value of their tag in order; on the message they are the lists
   * returned by immutableCopyOf in the public constructor.
   */
  @ProtoField(tag = 4, type = Datatype.INT64, label = REPEATED)
  public final List<Long> linkIds;

  @ProtoField(tag = 5, messageType = DoublePoint.class, label = REPEATED)
  public final List<DoublePoint> geos;

  @ProtoField(tag = 6, type = Datatype.INT32)
  public final Integer routeTag;

  @ProtoField(tag = 7, type = Datatype.STRING)
  public final String mapVersion;

  @ProtoField(tag = 8, messageType = TrafficItem.class, label = REPEATED)
  public final List<TrafficItem> trafficIterm;

  @ProtoField(tag = 9, type = Datatype.INT32)
  public final Integer rpRouteTag;

  @ProtoField(tag = 10, messageType = RoadNameItem.class, label = REPEATED)
  public final List<RoadNameItem> roadItem;

  @ProtoField(tag = 11, type = Datatype.INT32, label = REPEATED)
  public final List<Integer> originTraffic;

  @ProtoField(tag = 12, type = Datatype.INT32, label = REPEATED)
  public final List<Integer> passpointGeoIdx;

  @ProtoField(tag = 13, type = Datatype.INT32, label = REPEATED)
  public final List<Integer> passpointLinkIdx;

  /**
   * Held as raw okio bytes; nothing in this class interprets their contents.
   */
  @ProtoField(tag = 14, type = Datatype.BYTES)
  public final ByteString routeBrief;

  @ProtoField(tag = 15, type = Datatype.INT32)
  public final Integer changeReason;

  @ProtoField(tag = 16, type = Datatype.INT32, label = REPEATED)
  public final List<Integer> etaList;

  @ProtoField(tag = 17, type = Datatype.INT32, label = REPEATED)
  public final List<Integer> edaList;

  @ProtoField(tag = 18, type = Datatype.INT32)
  public final Integer retSlowTaxiTime;

  @ProtoField(tag = 19, messageType = TimeItem.class, label = REPEATED)
  public final List<TimeItem> timeItems;

  /**
   * Only build() calls this constructor, so every builder-made message has passed
   * checkRequiredFields before the fields are assigned; setBuilder runs after the delegated
   * constructor has set all nineteen fields.
   */
  private RouteResult(Builder builder) {
    this(builder.routeId, builder.eta, builder.distance, builder.linkIds, builder.geos,
        builder.routeTag, builder.mapVersion, builder.trafficIterm, builder.rpRouteTag,
        builder.roadItem, builder.originTraffic, builder.passpointGeoIdx, builder.passpointLinkIdx,
        builder.routeBrief, builder.changeReason, builder.etaList, builder.edaList,
        builder.retSlowTaxiTime, builder.timeItems);
    setBuilder(builder);
  }

  /**
   * Calling this constructor directly skips the required-field check that build() performs, so
   * routeId can arrive here as null.
   */
  public RouteResult(Long routeId, Integer eta, Integer distance, List<Long> linkIds,
      List<DoublePoint> geos, Integer routeTag, String mapVersion, List<TrafficItem> trafficIterm,
      Integer rpRouteTag, List<RoadNameItem> roadItem, List<Integer> originTraffic,
      List<Integer> passpointGeoIdx, List<Integer> passpointLinkIdx, ByteString routeBrief,
      Integer changeReason, List<Integer> etaList, List<Integer> edaList, Integer retSlowTaxiTime,
      List<TimeItem> timeItems) {
    this.routeId = routeId;
    this.eta = eta;
    this.distance = distance;
    // Every list field goes through immutableCopyOf, while scalar fields, mapVersion and
    // routeBrief are stored by reference; Long, Integer, String and ByteString are immutable
    // types, so the message and its source can share them.
    this.linkIds = immutableCopyOf(linkIds);
    this.geos = immutableCopyOf(geos);
    this.routeTag = routeTag;
    this.mapVersion = mapVersion;
    this.trafficIterm = immutableCopyOf(trafficIterm);
    this.rpRouteTag = rpRouteTag;
    this.roadItem = immutableCopyOf(roadItem);
    this.originTraffic = immutableCopyOf(originTraffic);
    this.passpointGeoIdx = immutableCopyOf(passpointGeoIdx);
    this.passpointLinkIdx = immutableCopyOf(passpointLinkIdx);
    this.routeBrief = routeBrief;
    this.changeReason = changeReason;
    this.etaList = immutableCopyOf(etaList);
    this.edaList = immutableCopyOf(edaList);
    this.retSlowTaxiTime = retSlowTaxiTime;
    this.timeItems = immutableCopyOf(timeItems);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // RouteResult is final, so the instanceof test admits only this exact class; the inherited
    // equals helper then compares field pairs, stopping at the first mismatch.
    if (!(other instanceof RouteResult)) return false;
    RouteResult o = (RouteResult) other;
    return equals(routeId, o.routeId)
        && equals(eta, o.eta)
        && equals(distance, o.distance)
        && equals(linkIds, o.linkIds)
        && equals(geos, o.geos)
        && equals(routeTag, o.routeTag)
        && equals(mapVersion, o.mapVersion)
        && equals(trafficIterm, o.trafficIterm)
        && equals(rpRouteTag, o.rpRouteTag)
        && equals(roadItem, o.roadItem)
        && equals(originTraffic, o.originTraffic)
        && equals(passpointGeoIdx, o.passpointGeoIdx)
        && equals(passpointLinkIdx, o.passpointLinkIdx)
        && equals(routeBrief, o.routeBrief)
        && equals(changeReason, o.changeReason)
        && equals(etaList, o.etaList)
        && equals(edaList, o.edaList)
        && equals(retSlowTaxiTime, o.retSlowTaxiTime)
        && equals(timeItems, o.timeItems);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Message caches the result, and 0 marks it as not yet
    // computed, so a message whose hash happens to be 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = routeId != null ? routeId.hashCode() : 0;
      result = result * 37 + (eta != null ? eta.hashCode() : 0);
      result = result * 37 + (distance != null ? distance.hashCode() : 0);
      // A null list adds 1 where a null scalar adds 0, so the two cases hash apart: with every
      // field null, routeId gives 0, eta and distance keep 0, linkIds gives 0*37+1 = 1, geos gives
      // 1*37+1 = 38, and routeTag gives 38*37+0 = 1406.
      result = result * 37 + (linkIds != null ? linkIds.hashCode() : 1);
      result = result * 37 + (geos != null ? geos.hashCode() : 1);
      result = result * 37 + (routeTag != null ? routeTag.hashCode() : 0);
      result = result * 37 + (mapVersion != null ? mapVersion.hashCode() : 0);
      result = result * 37 + (trafficIterm != null ? trafficIterm.hashCode() : 1);
      result = result * 37 + (rpRouteTag != null ? rpRouteTag.hashCode() : 0);
      result = result * 37 + (roadItem != null ? roadItem.hashCode() : 1);
      result = result * 37 + (originTraffic != null ? originTraffic.hashCode() : 1);
      result = result * 37 + (passpointGeoIdx != null ? passpointGeoIdx.hashCode() : 1);
      result = result * 37 + (passpointLinkIdx != null ? passpointLinkIdx.hashCode() : 1);
      result = result * 37 + (routeBrief != null ? routeBrief.hashCode() : 0);
      result = result * 37 + (changeReason != null ? changeReason.hashCode() : 0);
      result = result * 37 + (etaList != null ? etaList.hashCode() : 1);
      result = result * 37 + (edaList != null ? edaList.hashCode() : 1);
      result = result * 37 + (retSlowTaxiTime != null ? retSlowTaxiTime.hashCode() : 0);
      result = result * 37 + (timeItems != null ? timeItems.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  /**
   * Builder mirrors each message field as a public mutable field; scalar setters only assign and
   * return this for chaining, while list setters also run checkForNulls.
   */
  public static final class Builder extends Message.Builder<RouteResult> {

    public Long routeId;
    public Integer eta;
    public Integer distance;
    public List<Long> linkIds;
    public List<DoublePoint> geos;
    public Integer routeTag;
    public String mapVersion;
    public List<TrafficItem> trafficIterm;
    public Integer rpRouteTag;
    public List<RoadNameItem> roadItem;
    public List<Integer> originTraffic;
    public List<Integer> passpointGeoIdx;
    public List<Integer> passpointLinkIdx;
    public ByteString routeBrief;
    public Integer changeReason;
    public List<Integer> etaList;
    public List<Integer> edaList;
    public Integer retSlowTaxiTime;
    public List<TimeItem> timeItems;

    public Builder() {
    }

    /**
     * A null message yields an empty builder once the base constructor has run.
     */
    public Builder(RouteResult message) {
      super(message);
      if (message == null) return;
      this.routeId = message.routeId;
      this.eta = message.eta;
      this.distance = message.distance;
      // Lists are reloaded through copyOf rather than handing the message's own list objects to
      // the builder, while scalars are reassigned directly.
      this.linkIds = copyOf(message.linkIds);
      this.geos = copyOf(message.geos);
      this.routeTag = message.routeTag;
      this.mapVersion = message.mapVersion;
      this.trafficIterm = copyOf(message.trafficIterm);
      this.rpRouteTag = message.rpRouteTag;
      this.roadItem = copyOf(message.roadItem);
      this.originTraffic = copyOf(message.originTraffic);
      this.passpointGeoIdx = copyOf(message.passpointGeoIdx);
      this.passpointLinkIdx = copyOf(message.passpointLinkIdx);
      this.routeBrief = message.routeBrief;
      this.changeReason = message.changeReason;
      this.etaList = copyOf(message.etaList);
      this.edaList = copyOf(message.edaList);
      this.retSlowTaxiTime = message.retSlowTaxiTime;
      this.timeItems = copyOf(message.timeItems);
    }

    public Builder routeId(Long routeId) {
      this.routeId = routeId;
      return this;
    }

    public Builder eta(Integer eta) {
      this.eta = eta;
      return this;
    }

    public Builder distance(Integer distance) {
      this.distance = distance;
      return this;
    }

    public Builder linkIds(List<Long> linkIds) {
      // Only the repeated-field setters pass their argument through checkForNulls; the scalar
      // setters accept null and leave the field unset.
      this.linkIds = checkForNulls(linkIds);
      return this;
    }

    public Builder geos(List<DoublePoint> geos) {
      this.geos = checkForNulls(geos);
      return this;
    }

    public Builder routeTag(Integer routeTag) {
      this.routeTag = routeTag;
      return this;
    }

    public Builder mapVersion(String mapVersion) {
      this.mapVersion = mapVersion;
      return this;
    }

    public Builder trafficIterm(List<TrafficItem> trafficIterm) {
      this.trafficIterm = checkForNulls(trafficIterm);
      return this;
    }

    public Builder rpRouteTag(Integer rpRouteTag) {
      this.rpRouteTag = rpRouteTag;
      return this;
    }

    public Builder roadItem(List<RoadNameItem> roadItem) {
      this.roadItem = checkForNulls(roadItem);
      return this;
    }

    public Builder originTraffic(List<Integer> originTraffic) {
      this.originTraffic = checkForNulls(originTraffic);
      return this;
    }

    public Builder passpointGeoIdx(List<Integer> passpointGeoIdx) {
      this.passpointGeoIdx = checkForNulls(passpointGeoIdx);
      return this;
    }

    public Builder passpointLinkIdx(List<Integer> passpointLinkIdx) {
      this.passpointLinkIdx = checkForNulls(passpointLinkIdx);
      return this;
    }

    public Builder routeBrief(ByteString routeBrief) {
      this.routeBrief = routeBrief;
      return this;
    }

    public Builder changeReason(Integer changeReason) {
      this.changeReason = changeReason;
      return this;
    }

    public Builder etaList(List<Integer> etaList) {
      this.etaList = checkForNulls(etaList);
      return this;
    }

    public Builder edaList(List<Integer> edaList) {
      this.edaList = checkForNulls(edaList);
      return this;
    }

    public Builder retSlowTaxiTime(Integer retSlowTaxiTime) {
      this.retSlowTaxiTime = retSlowTaxiTime;
      return this;
    }

    public Builder timeItems(List<TimeItem> timeItems) {
      this.timeItems = checkForNulls(timeItems);
      return this;
    }

    @Override
    public RouteResult build() {
      // checkRequiredFields must run before the message is constructed, so a builder without
      // routeId fails here instead of producing a message missing its only required field.
      checkRequiredFields();
      return new RouteResult(this);
    }
  }
}
