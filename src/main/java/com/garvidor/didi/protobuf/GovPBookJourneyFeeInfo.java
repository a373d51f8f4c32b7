/*
 * Carries the distance, duration and fee figures of a finished booked journey as an immutable Wire
 * protobuf message, and serves as the fee_info field of GovPBookJourneyFinishedReq. Five DOUBLE
 * fields are required and starting_price is optional. Values go in through the nested Builder,
 * whose build checks the required fields before the private constructor copies them. Equality and
 * the cached hash cover all six fields.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Label.REQUIRED;

//具体信息，由预约单完结请求发出
public final class GovPBookJourneyFeeInfo extends Message {

  /**
   * Zero defaults; no constructor here applies them, so an unset starting_price stays null.
   */
  public static final Double DEFAULT_ALREADY_DISTANCE = 0D;
  public static final Double DEFAULT_ALREADY_DURATION = 0D;
  public static final Double DEFAULT_TOTAL_FEE = 0D;
  public static final Double DEFAULT_TOTAL_DISTANCE = 0D;
  public static final Double DEFAULT_TOTAL_DURATION = 0D;
  public static final Double DEFAULT_STARTING_PRICE = 0D;

  //已行驶公里数
  @ProtoField(tag = 1, type = DOUBLE, label = REQUIRED)
  public final Double already_distance;

  //里程计行驶用时
  @ProtoField(tag = 2, type = DOUBLE, label = REQUIRED)
  public final Double already_duration;

  //总费用
  @ProtoField(tag = 3, type = DOUBLE, label = REQUIRED)
  public final Double total_fee;

  //总行驶里程
  @ProtoField(tag = 4, type = DOUBLE, label = REQUIRED)
  public final Double total_distance;

  //指定用时/行驶用时
  @ProtoField(tag = 5, type = DOUBLE, label = REQUIRED)
  public final Double total_duration;

  //起步价
  @ProtoField(tag = 6, type = DOUBLE)
  public final Double starting_price;

  /**
   * Takes the six values in tag order; every parameter is a Double, so swapped arguments still
   * compile, and no required-field check runs.
   */
  public GovPBookJourneyFeeInfo(Double already_distance, Double already_duration, Double total_fee,
      Double total_distance, Double total_duration, Double starting_price) {
    this.already_distance = already_distance;
    this.already_duration = already_duration;
    this.total_fee = total_fee;
    this.total_distance = total_distance;
    this.total_duration = total_duration;
    this.starting_price = starting_price;
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private GovPBookJourneyFeeInfo(Builder builder) {
    this(builder.already_distance, builder.already_duration, builder.total_fee,
        builder.total_distance, builder.total_duration, builder.starting_price);
    setBuilder(builder);
  }

  /**
   * Compares the boxed Doubles with equals semantics, so NaN matches NaN while 0.0 and -0.0 do not
   * match.
   */
  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GovPBookJourneyFeeInfo)) return false;
    GovPBookJourneyFeeInfo o2 = (GovPBookJourneyFeeInfo) o;
    return equals(already_distance, o2.already_distance)
        && equals(already_duration, o2.already_duration)
        && equals(total_fee, o2.total_fee)
        && equals(total_distance, o2.total_distance)
        && equals(total_duration, o2.total_duration)
        && equals(starting_price, o2.starting_price);
  }

  /**
   * Each Double contributes its Double.hashCode, which mixes the upper and lower halves of its bit
   * pattern, so 0.0 hashes to 0 and -0.0 does not. The fold multiplies by 37 per field and caches
   * any nonzero result.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = already_distance != null ? already_distance.hashCode() : 0;
      result = result * 37 + (already_duration != null ? already_duration.hashCode() : 0);
      result = result * 37 + (total_fee != null ? total_fee.hashCode() : 0);
      result = result * 37 + (total_distance != null ? total_distance.hashCode() : 0);
      result = result * 37 + (total_duration != null ? total_duration.hashCode() : 0);
      result = result * 37 + (starting_price != null ? starting_price.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GovPBookJourneyFeeInfo> {

    public Double already_distance;
    public Double already_duration;
    public Double total_fee;
    public Double total_distance;
    public Double total_duration;
    public Double starting_price;

    public Builder() {
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    /**
     * Copies all six values from an existing message so a caller can adjust some and rebuild; a
     * null message leaves every field null.
     */
    public Builder(GovPBookJourneyFeeInfo message) {
      super(message);
      if (message == null) return;
      this.already_distance = message.already_distance;
      this.already_duration = message.already_duration;
      this.total_fee = message.total_fee;
      this.total_distance = message.total_distance;
      this.total_duration = message.total_duration;
      this.starting_price = message.starting_price;
    }

    //已行驶公里数
    public Builder already_distance(Double already_distance) {
      this.already_distance = already_distance;
      return this;
    }

    //里程计行驶用时
    public Builder already_duration(Double already_duration) {
      this.already_duration = already_duration;
      return this;
    }

    //总费用
    public Builder total_fee(Double total_fee) {
      this.total_fee = total_fee;
      return this;
    }

    //总行驶里程
    public Builder total_distance(Double total_distance) {
      this.total_distance = total_distance;
      return this;
    }

    //指定用时/行驶用时
    public Builder total_duration(Double total_duration) {
      this.total_duration = total_duration;
      return this;
    }

    //起步价
    public Builder starting_price(Double starting_price) {
      // This is the only optional field; leaving it null still lets build succeed.
      this.starting_price = starting_price;
      return this;
    }

    /**
     * Fails if any of the first five fields is null; starting_price is not checked.
     */
    @Override public GovPBookJourneyFeeInfo build() {
      checkRequiredFields();
      return new GovPBookJourneyFeeInfo(this);
    }
  }
}
