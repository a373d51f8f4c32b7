/*
 * Holds route-planning preferences as an immutable Wire protobuf message of seven optional fields:
 * six Boolean flags and the Integer avoidCharge. A Builder collects values through chained
 * setters, and build() hands it to the private constructor, which delegates to the public one.
 * With no REQUIRED field, build() performs no required-field check. equals and hashCode compare
 * and hash all seven fields in tag order, with the hash cached in the inherited hashCode field.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteStrategy extends Message {
  /**
   * These defaults of false and 0 are not applied by the constructors, so an unset flag stays null
   * on the message and a reader must fall back to the constant itself.
   */
  public static final Boolean DEFAULT_RAPIDARRIVAL = false;
  public static final Boolean DEFAULT_AUTORECOMMEND = false;
  public static final Integer DEFAULT_AVOIDCHARGE = 0;
  public static final Boolean DEFAULT_TIMEFIRST = false;
  public static final Boolean DEFAULT_HIGHWAYFIRST = false;
  public static final Boolean DEFAULT_AVOIDJAM = false;
  public static final Boolean DEFAULT_AVOIDRESTRICT = false;

  @ProtoField(tag = 1, type = Datatype.BOOL)
  public final Boolean rapidArrival;

  @ProtoField(tag = 2, type = Datatype.BOOL)
  public final Boolean autoRecommend;

  /**
   * Unlike the other six fields, avoidCharge is an INT32 rather than a BOOL, so it can carry
   * values beyond two states; its default is 0.
   */
  @ProtoField(tag = 3, type = Datatype.INT32)
  public final Integer avoidCharge;

  @ProtoField(tag = 4, type = Datatype.BOOL)
  public final Boolean timeFirst;

  @ProtoField(tag = 5, type = Datatype.BOOL)
  public final Boolean highwayFirst;

  @ProtoField(tag = 6, type = Datatype.BOOL)
  public final Boolean avoidJam;

  @ProtoField(tag = 7, type = Datatype.BOOL)
  public final Boolean avoidRestrict;

  /**
   * Used only by build(); setBuilder runs after the delegated constructor has assigned all seven
   * fields.
   */
  private RouteStrategy(Builder builder) {
    this(builder.rapidArrival, builder.autoRecommend, builder.avoidCharge, builder.timeFirst,
        builder.highwayFirst, builder.avoidJam, builder.avoidRestrict);
    setBuilder(builder);
  }

  /**
   * Every argument is stored as given, null included, since none of these fields is required.
   */
  public RouteStrategy(Boolean rapidArrival, Boolean autoRecommend, Integer avoidCharge,
      Boolean timeFirst, Boolean highwayFirst, Boolean avoidJam, Boolean avoidRestrict) {
    this.rapidArrival = rapidArrival;
    this.autoRecommend = autoRecommend;
    this.avoidCharge = avoidCharge;
    this.timeFirst = timeFirst;
    this.highwayFirst = highwayFirst;
    this.avoidJam = avoidJam;
    this.avoidRestrict = avoidRestrict;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // RouteStrategy is final, so the instanceof test admits only this exact class before the
    // field-by-field comparison.
    if (!(other instanceof RouteStrategy)) return false;
    RouteStrategy o = (RouteStrategy) other;
    return equals(rapidArrival, o.rapidArrival)
        && equals(autoRecommend, o.autoRecommend)
        && equals(avoidCharge, o.avoidCharge)
        && equals(timeFirst, o.timeFirst)
        && equals(highwayFirst, o.highwayFirst)
        && equals(avoidJam, o.avoidJam)
        && equals(avoidRestrict, o.avoidRestrict);
  }

  @Override
  public int hashCode() {
    // The cached value uses 0 as the not-yet-computed marker: if all seven fields are null, each
    // step yields 0*37+0, the result stays 0, and it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      // Boolean.hashCode gives 1231 for true and 1237 for false, so a flag set to false still
      // changes the hash, unlike a null flag, which adds 0.
      result = rapidArrival != null ? rapidArrival.hashCode() : 0;
      result = result * 37 + (autoRecommend != null ? autoRecommend.hashCode() : 0);
      result = result * 37 + (avoidCharge != null ? avoidCharge.hashCode() : 0);
      result = result * 37 + (timeFirst != null ? timeFirst.hashCode() : 0);
      result = result * 37 + (highwayFirst != null ? highwayFirst.hashCode() : 0);
      result = result * 37 + (avoidJam != null ? avoidJam.hashCode() : 0);
      result = result * 37 + (avoidRestrict != null ? avoidRestrict.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RouteStrategy> {

    public Boolean rapidArrival;
    public Boolean autoRecommend;
    public Integer avoidCharge;
    public Boolean timeFirst;
    public Boolean highwayFirst;
    public Boolean avoidJam;
    public Boolean avoidRestrict;

    public Builder() {
    }

    /**
     * A null message yields an empty builder; otherwise all seven values are copied by reference,
     * which is enough because Boolean and Integer are immutable.
     */
    public Builder(RouteStrategy message) {
      super(message);
      if (message == null) return;
      this.rapidArrival = message.rapidArrival;
      this.autoRecommend = message.autoRecommend;
      this.avoidCharge = message.avoidCharge;
      this.timeFirst = message.timeFirst;
      this.highwayFirst = message.highwayFirst;
      this.avoidJam = message.avoidJam;
      this.avoidRestrict = message.avoidRestrict;
    }

    public Builder rapidArrival(Boolean rapidArrival) {
      this.rapidArrival = rapidArrival;
      return this;
    }

    public Builder autoRecommend(Boolean autoRecommend) {
      this.autoRecommend = autoRecommend;
      return this;
    }

    public Builder avoidCharge(Integer avoidCharge) {
      this.avoidCharge = avoidCharge;
      return this;
    }

    public Builder timeFirst(Boolean timeFirst) {
      this.timeFirst = timeFirst;
      return this;
    }

    public Builder highwayFirst(Boolean highwayFirst) {
      this.highwayFirst = highwayFirst;
      return this;
    }

    public Builder avoidJam(Boolean avoidJam) {
      this.avoidJam = avoidJam;
      return this;
    }

    public Builder avoidRestrict(Boolean avoidRestrict) {
      this.avoidRestrict = avoidRestrict;
      return this;
    }

    @Override
    public RouteStrategy build() {
      // No field is labeled REQUIRED, so no required-field check runs and any combination of set
      // and null fields builds.
      return new RouteStrategy(this);
    }
  }
}
