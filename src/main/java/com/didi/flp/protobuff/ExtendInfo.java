/*
 * Defines an immutable Wire protobuf message that carries extra data for one location fix: raw
 * position and motion, VDR heading and elevation results, statistics source codes, a tunnel flag,
 * a Bluetooth fix, an EKF-derived position, HDOP, satellite count and GNSS shade and SNR values.
 * Callers fill the nested Builder through its public fields or chained setters. build() then hands
 * the builder to the private constructor, which forwards every value to the all-argument
 * constructor and attaches the builder's unknown fields. Wire encodes the 42 fields by their
 * @ProtoField tags. equals compares every field, and hashCode combines them once and caches the
 * result.
 */
package com.didi.flp.protobuff;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 承载额外gps信息的proto。
 */
public final class ExtendInfo extends Message {

  /**
   * Each default is paired by name with the field of the same name. The constructors never apply
   * these values, so an unset field stays null, and a reader that wants a value falls back to the
   * matching constant. gps_ts, bluetooth_time_2_mobile, both angle changes, the four statistics
   * sources and tunnel_flag default to zero. confidence_4use defaults to 1, the two booleans to
   * false, and every other numeric default is -1.
   */
  public static final Long DEFAULT_GPS_TS = 0L;
  public static final Double DEFAULT_LONGITUDE = -1.0;
  public static final Double DEFAULT_LATITUDE = -1.0;
  public static final Double DEFAULT_ALTITUDE = -1.0;
  public static final Float DEFAULT_SPEED = -1.0F;
  public static final Float DEFAULT_BEARING = -1.0F;
  public static final Float DEFAULT_ACCURACY = -1.0F;
  /**
   * Both Boolean defaults are false, while the fields themselves are boxed, so null and false
   * remain different states in a message.
   */
  public static final Boolean DEFAULT_IS_FUSED = false;
  public static final Integer DEFAULT_VDR_OR_BAD = -1;
  public static final Float DEFAULT_VDR_BEARING = -1.0F;
  public static final Float DEFAULT_VDR_BEARING_CONFIDENCE = -1.0F;
  public static final Boolean DEFAULT_IS_STATIC = false;
  public static final Float DEFAULT_VDR_ANGLE_CHANGE = 0.0F;
  public static final Float DEFAULT_VDR_ANGLE_CHANGE3 = 0.0F;

  public static final Integer DEFAULT_NAV_SLOPE_STATUS = -1;

  public static final Integer DEFAULT_VDR_ELEVATED_STAUTS = -1;
  public static final Float DEFAULT_VDR_ELEVATED_CONFIDENCE = -1.0F;
  public static final Float DEFAULT_VDR_RELATIVE_ALTITUDE = -1.0F;

  /**
   * Unlike the other VDR-related defaults this one is 1, not -1, so a reader falling back to it
   * gets the update behaviour.
   */
  public static final Integer DEFAULT_CONFIDENCE_4USE = 1 ;    // -1: 不更新 1: 更新

  public static final Integer DEFAULT_SOURCE_4_STATISTICS = 0 ;              // 原始来源，供 统计orc 使用

  public static final Integer DEFAULT_VDR_SOURCE_4_STATISTICS = 0 ;              // vdr 来源，供 统计orc 使用

  public static final Integer DEFAULT_FLP_SOURCE_4_STATISTICS = 0 ;              // flp 来源，供 统计orc 使用

  public static final Integer DEFAULT_SCENE_SOURCE_4_STATISTICS = 0 ;              // 業務信息，供 统计orc 使用

  public static final Integer DEFAULT_TUNNEL_FLAG = 0 ;        // 0:正常 ; 1：隧道外某个更可以入隧道 ; 2:隧道内某个GPS点

  /**
   * The Bluetooth defaults follow the main fix: -1 for position, speed, bearing, accuracy and
   * source, and 0 for the clock offset below.
   */
  public static final Double DEFAULT_BLUETOOTH_LONGITUDE = -1.0 ;  // 蓝牙经度
  public static final Double DEFAULT_BLUETOOTH_LATITUDE = -1.0;
  public static final Float DEFAULT_BLUETOOTH_SPEED = -1.0F;
  public static final Float DEFAULT_BLUETOOTH_BEARING = -1.0F;
  public static final Float DEFAULT_BLUETOOTH_ACCURACY = -1.0F;
  public static final Integer DEFAULT_BLUETOOTH_SOURCE = -1;

  public static final Long DEFAULT_BLUETOOTH_TIME_2_MOBILE = 0L;     // 蓝牙 gps timestamp => 手机 elapsedRealtime 的时间差


  /**
   * The EKF position defaults use -1 like the raw longitude and latitude, so a reader substituting
   * defaults cannot tell the two apart by value alone.
   */
  public static final Double DEFAULT_EKF_LONGITUDE = -1.0 ;  // orc ekf 反解出来的 GPS 经度
  public static final Double DEFAULT_EKF_LATITUDE = -1.0 ;  // orc ekf 反解出来的 GPS 纬度

  public static final Float DEFAULT_EKF_GPS_ACCURACY = -1.0f ;  // orc ekf 根据统计出来的信息，解算出来的 gps 精度

  public static final Float DEFAULT_HDOP = -1.0f ;  // GPS GGA 语句中的 hdop 值

  public static final Integer DEFAULT_FIX_SATELLITE_NUMBER = -1 ;  // 定位所用卫星数

  /**
   * The five GNSS identify defaults pair with tags 38 to 42. They are written as -1 in float or
   * int form to match each field's declared type.
   */
  public static final Float DEFAULT_GNSS_IDENTIFY_BASE_DIRENCTION = -1f ;
  public static final Integer DEFAULT_GNSS_IDENTIFY_CLOCKWISE_SHADE_TAG = -1 ;
  public static final Integer DEFAULT_GNSS_IDENTIFY_ANTICLOCKWISE_SHADE_TAG = -1 ;
  public static final Float DEFAULT_GNSS_IDENTIFY_CLOCKWISE_SNR_AVG = -1f ;
  public static final Float DEFAULT_GNSS_IDENTIFY_ANTICLOCKWISE_SNR_AVG = -1f ;

  /**
   * Tags 1 to 42 are each field's identity on the wire. Renaming a Java field keeps compatibility
   * with already-encoded bytes, but changing or reusing a tag makes readers map values to the
   * wrong field. INT64 encodes gps_ts as a varint.
   */
  @ProtoField(tag = 1, type = Message.Datatype.INT64)
  public final Long gps_ts;

  /**
   * DOUBLE fields are written as fixed 8-byte values and FLOAT fields as fixed 4-byte values, so
   * each Java type here (Double or Float) must match its declared Datatype.
   */
  @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
  public final Double longitude;

  @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
  public final Double latitude;

  @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
  public final Double altitude;

  @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
  public final Float speed;

  @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
  public final Float bearing;

  @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
  public final Float accuracy;

  /**
   * Being a BOOL stored as a boxed Boolean, is_fused can hold true, false or null, and null is
   * left out when encoding.
   */
  @ProtoField(tag = 8, type = Message.Datatype.BOOL)
  public final Boolean is_fused;

  /**
   * This INT32 field stores whatever int it is given; no code here limits it to particular codes.
   */
  @ProtoField(tag = 9, type = Message.Datatype.INT32)
  public final Integer vdr_or_bad;

  @ProtoField(tag = 10, type = Message.Datatype.FLOAT)
  public final Float vdr_bearing;

  @ProtoField(tag = 11, type = Message.Datatype.FLOAT)
  public final Float vdr_bearing_confidence;

  @ProtoField(tag = 12, type = Message.Datatype.BOOL)
  public final Boolean is_static;

  @ProtoField(tag = 13, type = Message.Datatype.FLOAT)
  public final Float vdr_angle_change;        // 近5s角度变化

  @ProtoField(tag = 14, type = Message.Datatype.FLOAT)
  public final Float vdr_angle_change3;       // 近3s角度变化

  @ProtoField(tag = 15, type = Message.Datatype.INT32)
  public final Integer nav_slope_status;      // 算法输出 nav 线结果

  @ProtoField(tag = 16, type = Message.Datatype.INT32)
  public final Integer vdr_elevated_stauts;

  @ProtoField(tag = 17, type = Message.Datatype.FLOAT)
  public final Float vdr_elevated_confidence;

  @ProtoField(tag = 18, type = Message.Datatype.FLOAT)
  public final Float vdr_relative_altitude;

  /**
   * This field has no explicit type, so Wire uses the MESSAGE datatype and encodes the nested
   * ExtraVdrPos length-delimited. equals and hashCode delegate to ExtraVdrPos's own methods for
   * this field.
   */
  @ProtoField(tag = 19)
  public final ExtraVdrPos extra_vdr;

  // extra_vdr 选中点，是否更新到 path 里面   -1: 不更新 1: 更新
  @ProtoField(tag = 20, type = Message.Datatype.INT32)
  public final Integer confidence_4use;

  // 原始来源，供 统计orc 使用
  @ProtoField(tag = 21, type = Message.Datatype.INT32)
  public final Integer source_4_statistics;

  // vdr 来源，供 统计orc 使用
  @ProtoField(tag = 22, type = Message.Datatype.INT32)
  public final Integer vdr_source_4_statistics;

  // flp 来源，供 统计orc 使用
  @ProtoField(tag = 23, type = Message.Datatype.INT32)
  public final Integer flp_source_4_statistics;

  // 業務信息，供 统计orc 使用
  @ProtoField(tag = 24, type = Message.Datatype.INT32)
  public final Integer scene_source_4_statistics;

  /**
   * This field holds one of the codes listed beside DEFAULT_TUNNEL_FLAG (0, 1 or 2). Nothing here
   * checks the range, so any int is stored and encoded.
   */
  @ProtoField(tag = 25, type = Message.Datatype.INT32)
  public final Integer tunnel_flag;

  /**
   * The seven Bluetooth fields, tags 26 to 32, form a second fix kept apart from longitude and
   * latitude above; each can be set or left null on its own.
   */
  @ProtoField(tag = 26, type = Message.Datatype.DOUBLE)
  public final Double bluetooth_longitude;

  @ProtoField(tag = 27, type = Message.Datatype.DOUBLE)
  public final Double bluetooth_latitude;

  @ProtoField(tag = 28, type = Message.Datatype.FLOAT)
  public final Float bluetooth_speed;

  @ProtoField(tag = 29, type = Message.Datatype.FLOAT)
  public final Float bluetooth_bearing;

  @ProtoField(tag = 30, type = Message.Datatype.FLOAT)
  public final Float bluetooth_accuracy;

  @ProtoField(tag = 31, type = Message.Datatype.INT32)
  public final Integer bluetooth_source;

  /**
   * This field holds a difference between two clocks, so the Long type admits negative values; as
   * INT64 a negative value takes ten bytes on the wire.
   */
  @ProtoField(tag = 32, type = Message.Datatype.INT64)
  public final Long bluetooth_time_2_mobile;

  /**
   * These are stored separately from the raw longitude and latitude, so one message can carry both
   * the raw fix and the EKF result.
   */
  @ProtoField(tag = 33, type = Message.Datatype.DOUBLE)
  public final Double ekf_longitude;

  @ProtoField(tag = 34, type = Message.Datatype.DOUBLE)
  public final Double ekf_latitude;

  @ProtoField(tag = 35, type = Message.Datatype.FLOAT)
  public final Float ekf_gps_accuracy;

  @ProtoField(tag = 36, type = Message.Datatype.FLOAT)
  public final Float hdop;

  @ProtoField(tag = 37, type = Message.Datatype.INT32)
  public final Integer fix_satellite_number;

  /**
   * The GNSS identify group pairs a base direction with clockwise and anticlockwise shade tags and
   * average SNR values. The setters, equals and hashCode treat all five independently.
   */
  @ProtoField(tag = 38, type = Message.Datatype.FLOAT)
  public final Float gnss_identify_base_direnction;

  @ProtoField(tag = 39, type = Message.Datatype.INT32)
  public final Integer gnss_identify_clockwise_shade_tag;

  @ProtoField(tag = 40, type = Message.Datatype.INT32)
  public final Integer gnss_identify_anticlockwise_shade_tag;

  @ProtoField(tag = 41, type = Message.Datatype.FLOAT)
  public final Float gnss_identify_clockwise_snr_avg;

  @ProtoField(tag = 42, type = Message.Datatype.FLOAT)
  public final Float gnss_identify_anticlockwise_snr_avg;



  /**
   * This constructor takes every field in tag order and assigns each argument as given, null
   * included, with no range checks. Because the list is positional, a new field has to go in at
   * the same position here, in the private constructor's call, and in the Builder copy
   * constructor. Messages built here directly carry no unknown fields, because setBuilder is not
   * called.
   */
  public ExtendInfo(Long gps_ts, Double longitude, Double latitude, Double altitude, Float speed, Float bearing, Float accuracy, Boolean is_fused, Integer vdr_or_bad, Float vdr_bearing, Float vdr_bearing_confidence, Boolean is_static, Float vdr_angle_change, Float vdr_angle_change3, Integer nav_slope_status, Integer vdr_elevated_stauts, Float vdr_elevated_confidence, Float vdr_relative_altitude, ExtraVdrPos extra_vdr, Integer confidence_4use, Integer source_4_statistics, Integer vdr_source_4_statistics, Integer flp_source_4_statistics, Integer scene_source_4_statistics, Integer tunnel_flag, Double bluetooth_longitude, Double bluetooth_latitude, Float bluetooth_speed, Float bluetooth_bearing, Float bluetooth_accuracy, Integer bluetooth_source, Long bluetooth_time_2_mobile, Double ekf_longitude, Double ekf_latitude, Float ekf_gps_accuracy, Float hdop, Integer fix_satellite_number, Float gnss_identify_base_direnction, Integer gnss_identify_clockwise_shade_tag, Integer gnss_identify_anticlockwise_shade_tag, Float gnss_identify_clockwise_snr_avg, Float gnss_identify_anticlockwise_snr_avg) {
    this.gps_ts = gps_ts;
    this.longitude = longitude;
    this.latitude = latitude;
    this.altitude = altitude;
    this.speed = speed;
    this.bearing = bearing;
    this.accuracy = accuracy;
    this.is_fused = is_fused;
    this.vdr_or_bad = vdr_or_bad;
    this.vdr_bearing = vdr_bearing;
    this.vdr_bearing_confidence = vdr_bearing_confidence;
    this.is_static = is_static;
    this.vdr_angle_change = vdr_angle_change;
    this.vdr_angle_change3 = vdr_angle_change3;
    this.nav_slope_status = nav_slope_status;
    this.vdr_elevated_stauts = vdr_elevated_stauts;
    this.vdr_elevated_confidence = vdr_elevated_confidence;
    this.vdr_relative_altitude = vdr_relative_altitude;
    this.extra_vdr = extra_vdr;
    this.confidence_4use = confidence_4use;
    this.source_4_statistics = source_4_statistics;
    this.vdr_source_4_statistics = vdr_source_4_statistics;
    this.flp_source_4_statistics = flp_source_4_statistics;
    this.scene_source_4_statistics = scene_source_4_statistics;
    this.tunnel_flag = tunnel_flag;
    this.bluetooth_longitude = bluetooth_longitude;
    this.bluetooth_latitude = bluetooth_latitude;
    this.bluetooth_speed = bluetooth_speed;
    this.bluetooth_bearing = bluetooth_bearing;
    this.bluetooth_accuracy = bluetooth_accuracy;
    this.bluetooth_source = bluetooth_source;
    this.bluetooth_time_2_mobile = bluetooth_time_2_mobile;
    this.ekf_longitude = ekf_longitude;
    this.ekf_latitude = ekf_latitude;
    this.ekf_gps_accuracy = ekf_gps_accuracy;
    this.hdop = hdop;
    this.fix_satellite_number = fix_satellite_number;
    this.gnss_identify_base_direnction = gnss_identify_base_direnction;
    this.gnss_identify_clockwise_shade_tag = gnss_identify_clockwise_shade_tag;
    this.gnss_identify_anticlockwise_shade_tag = gnss_identify_anticlockwise_shade_tag;
    this.gnss_identify_clockwise_snr_avg = gnss_identify_clockwise_snr_avg;
    this.gnss_identify_anticlockwise_snr_avg = gnss_identify_anticlockwise_snr_avg;
  }

  /**
   * This constructor is reachable only through Builder.build(). It forwards the builder's public
   * fields in exactly the order the public constructor declares them.
   */
  private ExtendInfo(Builder builder) {
    this(builder.gps_ts, builder.longitude, builder.latitude, builder.altitude, builder.speed, builder.bearing, builder.accuracy, builder.is_fused, builder.vdr_or_bad, builder.vdr_bearing, builder.vdr_bearing_confidence, builder.is_static, builder.vdr_angle_change, builder.vdr_angle_change3, builder.nav_slope_status, builder.vdr_elevated_stauts, builder.vdr_elevated_confidence, builder.vdr_relative_altitude, builder.extra_vdr, builder.confidence_4use, builder.source_4_statistics, builder.vdr_source_4_statistics, builder.flp_source_4_statistics, builder.scene_source_4_statistics, builder.tunnel_flag, builder.bluetooth_longitude, builder.bluetooth_latitude, builder.bluetooth_speed, builder.bluetooth_bearing, builder.bluetooth_accuracy, builder.bluetooth_source, builder.bluetooth_time_2_mobile, builder.ekf_longitude, builder.ekf_latitude, builder.ekf_gps_accuracy, builder.hdop, builder.fix_satellite_number, builder.gnss_identify_base_direnction, builder.gnss_identify_clockwise_shade_tag, builder.gnss_identify_anticlockwise_shade_tag, builder.gnss_identify_clockwise_snr_avg, builder.gnss_identify_anticlockwise_snr_avg);
    // Copies the builder's unknown fields into the message, so tags this class does not know
    // survive a decode, rebuild and re-encode.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // instanceof rejects null and every other message type, so an ExtendInfo never equals a
    // different message class even when its values look the same.
    if (!(other instanceof ExtendInfo)) return false;
    ExtendInfo o = (ExtendInfo)other;
    // Each pair goes through the null-tolerant equals(Object, Object) inherited from Message: two
    // nulls match, but null and -1 do not. Boxed Float and Double compare by bit pattern, so NaN
    // equals NaN while 0.0f differs from -0.0f. Unknown fields are not compared.
    return equals(gps_ts, o.gps_ts)
        && equals(longitude, o.longitude)
        && equals(latitude, o.latitude)
        && equals(altitude, o.altitude)
        && equals(speed, o.speed)
        && equals(bearing, o.bearing)
        && equals(accuracy, o.accuracy)
        && equals(is_fused, o.is_fused)
        && equals(vdr_or_bad, o.vdr_or_bad)
        && equals(vdr_bearing, o.vdr_bearing)
        && equals(vdr_bearing_confidence, o.vdr_bearing_confidence)
        && equals(is_static, o.is_static)
        && equals(vdr_angle_change, o.vdr_angle_change)
        && equals(vdr_angle_change3, o.vdr_angle_change3)
        && equals(nav_slope_status, o.nav_slope_status)
        && equals(vdr_elevated_stauts, o.vdr_elevated_stauts)
        && equals(vdr_elevated_confidence, o.vdr_elevated_confidence)
        && equals(vdr_relative_altitude, o.vdr_relative_altitude)
        && equals(extra_vdr, o.extra_vdr)
        && equals(confidence_4use, o.confidence_4use)
        && equals(source_4_statistics, o.source_4_statistics)
        && equals(vdr_source_4_statistics, o.vdr_source_4_statistics)
        && equals(flp_source_4_statistics, o.flp_source_4_statistics)
        && equals(scene_source_4_statistics, o.scene_source_4_statistics)
        && equals(tunnel_flag, o.tunnel_flag)
        && equals(bluetooth_longitude, o.bluetooth_longitude)
        && equals(bluetooth_latitude, o.bluetooth_latitude)
        && equals(bluetooth_speed, o.bluetooth_speed)
        && equals(bluetooth_bearing, o.bluetooth_bearing)
        && equals(bluetooth_accuracy, o.bluetooth_accuracy)
        && equals(bluetooth_source, o.bluetooth_source)
        && equals(bluetooth_time_2_mobile, o.bluetooth_time_2_mobile)
        && equals(ekf_longitude, o.ekf_longitude)
        && equals(ekf_latitude, o.ekf_latitude)
        && equals(ekf_gps_accuracy, o.ekf_gps_accuracy)
        && equals(hdop, o.hdop)
        && equals(fix_satellite_number, o.fix_satellite_number)
        && equals(gnss_identify_base_direnction, o.gnss_identify_base_direnction)
        && equals(gnss_identify_clockwise_shade_tag, o.gnss_identify_clockwise_shade_tag)
        && equals(gnss_identify_anticlockwise_shade_tag, o.gnss_identify_anticlockwise_shade_tag)
        && equals(gnss_identify_clockwise_snr_avg, o.gnss_identify_clockwise_snr_avg)
        && equals(gnss_identify_anticlockwise_snr_avg, o.gnss_identify_anticlockwise_snr_avg);
  }

  /**
   * The hash is computed lazily over the same fields, in the same order, that equals compares, so
   * equal messages always produce equal hashes.
   */
  @Override
  public int hashCode() {
    // A stored 0 means the hash has not been computed yet. A message whose hash really comes out
    // as 0 is recomputed on every call, and it gets the same result each time because its field
    // references are final.
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0. For example, gps_ts = 2L and a null longitude give 2 after the first step
      // and then 2*37 + 0 = 74. Overflow simply wraps within int.
      result = gps_ts != null ? gps_ts.hashCode() : 0;
      result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
      result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
      result = result * 37 + (altitude != null ? altitude.hashCode() : 0);
      result = result * 37 + (speed != null ? speed.hashCode() : 0);
      result = result * 37 + (bearing != null ? bearing.hashCode() : 0);
      result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
      result = result * 37 + (is_fused != null ? is_fused.hashCode() : 0);
      result = result * 37 + (vdr_or_bad != null ? vdr_or_bad.hashCode() : 0);
      result = result * 37 + (vdr_bearing != null ? vdr_bearing.hashCode() : 0);
      result = result * 37 + (vdr_bearing_confidence != null ? vdr_bearing_confidence.hashCode() : 0);
      result = result * 37 + (is_static != null ? is_static.hashCode() : 0);
      result = result * 37 + (vdr_angle_change != null ? vdr_angle_change.hashCode() : 0);
      result = result * 37 + (vdr_angle_change3 != null ? vdr_angle_change3.hashCode() : 0);
      result = result * 37 + (nav_slope_status != null ? nav_slope_status.hashCode() : 0);
      result = result * 37 + (vdr_elevated_stauts != null ? vdr_elevated_stauts.hashCode() : 0);
      result = result * 37 + (vdr_elevated_confidence != null ? vdr_elevated_confidence.hashCode() : 0);
      result = result * 37 + (vdr_relative_altitude != null ? vdr_relative_altitude.hashCode() : 0);
      result = result * 37 + (extra_vdr != null ? extra_vdr.hashCode() : 0);
      result = result * 37 + (confidence_4use != null ? confidence_4use.hashCode() : 0);
      result = result * 37 + (source_4_statistics != null ? source_4_statistics.hashCode() : 0);
      result = result * 37 + (vdr_source_4_statistics != null ? vdr_source_4_statistics.hashCode() : 0);
      result = result * 37 + (flp_source_4_statistics != null ? flp_source_4_statistics.hashCode() : 0);
      result = result * 37 + (scene_source_4_statistics != null ? scene_source_4_statistics.hashCode() : 0);
      result = result * 37 + (tunnel_flag != null ? tunnel_flag.hashCode() : 0);
      result = result * 37 + (bluetooth_longitude != null ? bluetooth_longitude.hashCode() : 0);
      result = result * 37 + (bluetooth_latitude != null ? bluetooth_latitude.hashCode() : 0);
      result = result * 37 + (bluetooth_speed != null ? bluetooth_speed.hashCode() : 0);
      result = result * 37 + (bluetooth_bearing != null ? bluetooth_bearing.hashCode() : 0);
      result = result * 37 + (bluetooth_accuracy != null ? bluetooth_accuracy.hashCode() : 0);
      result = result * 37 + (bluetooth_source != null ? bluetooth_source.hashCode() : 0);
      result = result * 37 + (bluetooth_time_2_mobile != null ? bluetooth_time_2_mobile.hashCode() : 0);
      result = result * 37 + (ekf_longitude != null ? ekf_longitude.hashCode() : 0);
      result = result * 37 + (ekf_latitude != null ? ekf_latitude.hashCode() : 0);
      result = result * 37 + (ekf_gps_accuracy != null ? ekf_gps_accuracy.hashCode() : 0);
      result = result * 37 + (hdop != null ? hdop.hashCode() : 0);
      result = result * 37 + (fix_satellite_number != null ? fix_satellite_number.hashCode() : 0);
      result = result * 37 + (gnss_identify_base_direnction != null ? gnss_identify_base_direnction.hashCode() : 0);
      result = result * 37 + (gnss_identify_clockwise_shade_tag != null ? gnss_identify_clockwise_shade_tag.hashCode() : 0);
      result = result * 37 + (gnss_identify_anticlockwise_shade_tag != null ? gnss_identify_anticlockwise_shade_tag.hashCode() : 0);
      result = result * 37 + (gnss_identify_clockwise_snr_avg != null ? gnss_identify_clockwise_snr_avg.hashCode() : 0);
      result = result * 37 + (gnss_identify_anticlockwise_snr_avg != null ? gnss_identify_anticlockwise_snr_avg.hashCode() : 0);
      // The cache is a plain unsynchronized write. Concurrent callers may each compute the hash,
      // but they all store and return the same int.
      hashCode = result;
    }
    return result;
  }

  /**
   * A mutable holder whose public fields mirror the message fields. Callers assign fields directly
   * or chain the setters, then call build(). Later changes to the builder do not reach a message
   * already built, because its constructor copied each reference into final fields.
   */
  public static final class Builder extends Message.Builder<ExtendInfo> {

    /**
     * Every builder field starts null, and a field still null at build() stays null in the message
     * and is omitted when encoding.
     */
    public Long gps_ts;

    public Double longitude;

    public Double latitude;

    public Double altitude;

    public Float speed;

    public Float bearing;

    public Float accuracy;

    public Boolean is_fused;

    public Integer vdr_or_bad;

    public Float vdr_bearing;

    public Float vdr_bearing_confidence;

    public Boolean is_static;

    public Float vdr_angle_change;        // 近5s角度变化

    public Float vdr_angle_change3;       // 近3s角度变化

    public Integer nav_slope_status;      // 算法输出 nav 线结果

    public Integer vdr_elevated_stauts;

    public Float vdr_elevated_confidence;

    public Float vdr_relative_altitude;

    /**
     * The builder keeps a reference to the nested message, and build() passes the same instance
     * on, so the builder and each message built from it share one ExtraVdrPos.
     */
    public ExtraVdrPos extra_vdr;

    // extra_vdr 选中点，是否更新到 path 里面
    public Integer confidence_4use;

    // 原始来源，供 统计orc 使用
    public Integer source_4_statistics;

    // vdr 来源，供 统计orc 使用
    public Integer vdr_source_4_statistics;

    // flp 来源，供 统计orc 使用
    public Integer flp_source_4_statistics;

    // 業務信息，供 统计orc 使用
    public Integer scene_source_4_statistics;

    public Integer tunnel_flag;

    public Double bluetooth_longitude;

    public Double bluetooth_latitude;

    public Float bluetooth_speed;

    public Float bluetooth_bearing;

    public Float bluetooth_accuracy;

    public Integer bluetooth_source;

    public Long bluetooth_time_2_mobile;

    public Double ekf_longitude;

    public Double ekf_latitude;

    public Float ekf_gps_accuracy;

    public Float hdop;

    public Integer fix_satellite_number;

    public Float gnss_identify_base_direnction;

    public Integer gnss_identify_clockwise_shade_tag;

    public Integer gnss_identify_anticlockwise_shade_tag;

    public Float gnss_identify_clockwise_snr_avg;

    public Float gnss_identify_anticlockwise_snr_avg;

    /**
     * Starts with every field null and no unknown fields.
     */
    public Builder() {
      super();
    }

    /**
     * Seeds the builder from an existing message so it can be edited into a modified copy.
     * super(message) carries over that message's unknown fields.
     */
    public Builder(ExtendInfo message) {
      super(message);
      // A null message leaves an empty builder, the same as the no-argument constructor, instead
      // of throwing.
      if (message == null) return;
      this.gps_ts = message.gps_ts;
      this.longitude = message.longitude;
      this.latitude = message.latitude;
      this.altitude = message.altitude;
      this.speed = message.speed;
      this.bearing = message.bearing;
      this.accuracy = message.accuracy;
      this.is_fused = message.is_fused;
      this.vdr_or_bad = message.vdr_or_bad;
      this.vdr_bearing = message.vdr_bearing;
      this.vdr_bearing_confidence = message.vdr_bearing_confidence;
      this.is_static = message.is_static;
      this.vdr_angle_change = message.vdr_angle_change;
      this.vdr_angle_change3 = message.vdr_angle_change3;
      this.nav_slope_status = message.nav_slope_status;
      this.vdr_elevated_stauts = message.vdr_elevated_stauts;
      this.vdr_elevated_confidence = message.vdr_elevated_confidence;
      this.vdr_relative_altitude = message.vdr_relative_altitude;
      // This is a reference copy: the new builder shares the source message's ExtraVdrPos instance
      // rather than rebuilding it.
      this.extra_vdr = message.extra_vdr;
      this.confidence_4use = message.confidence_4use;
      this.source_4_statistics = message.source_4_statistics;
      this.vdr_source_4_statistics = message.vdr_source_4_statistics;
      this.flp_source_4_statistics = message.flp_source_4_statistics;
      this.scene_source_4_statistics = message.scene_source_4_statistics;
      this.tunnel_flag = message.tunnel_flag;
      this.bluetooth_longitude = message.bluetooth_longitude;
      this.bluetooth_latitude = message.bluetooth_latitude;
      this.bluetooth_speed = message.bluetooth_speed;
      this.bluetooth_bearing = message.bluetooth_bearing;
      this.bluetooth_accuracy = message.bluetooth_accuracy;
      this.bluetooth_source = message.bluetooth_source;
      this.bluetooth_time_2_mobile = message.bluetooth_time_2_mobile;
      this.ekf_longitude = message.ekf_longitude;
      this.ekf_latitude = message.ekf_latitude;
      this.ekf_gps_accuracy = message.ekf_gps_accuracy;
      this.hdop = message.hdop;
      this.fix_satellite_number = message.fix_satellite_number;
      this.gnss_identify_base_direnction = message.gnss_identify_base_direnction;
      this.gnss_identify_clockwise_shade_tag = message.gnss_identify_clockwise_shade_tag;
      this.gnss_identify_anticlockwise_shade_tag = message.gnss_identify_anticlockwise_shade_tag;
      this.gnss_identify_clockwise_snr_avg = message.gnss_identify_clockwise_snr_avg;
      this.gnss_identify_anticlockwise_snr_avg = message.gnss_identify_anticlockwise_snr_avg;
    }

    /**
     * Each setter stores its argument, null included, and returns this so calls can be chained,
     * e.g. new Builder().gps_ts(t).longitude(x).build(). Passing null clears a value set earlier.
     */
    public Builder gps_ts(Long gps_ts) {
      this.gps_ts = gps_ts;
      return this;
    }

    public Builder longitude(Double longitude) {
      this.longitude = longitude;
      return this;
    }

    public Builder latitude(Double latitude) {
      this.latitude = latitude;
      return this;
    }

    public Builder altitude(Double altitude) {
      this.altitude = altitude;
      return this;
    }

    public Builder speed(Float speed) {
      this.speed = speed;
      return this;
    }

    public Builder bearing(Float bearing) {
      this.bearing = bearing;
      return this;
    }

    public Builder accuracy(Float accuracy) {
      this.accuracy = accuracy;
      return this;
    }

    public Builder is_fused(Boolean is_fused) {
      this.is_fused = is_fused;
      return this;
    }

    public Builder vdr_or_bad(Integer vdr_or_bad) {
      this.vdr_or_bad = vdr_or_bad;
      return this;
    }

    public Builder vdr_bearing(Float vdr_bearing) {
      this.vdr_bearing = vdr_bearing;
      return this;
    }

    public Builder vdr_bearing_confidence(Float vdr_bearing_confidence) {
      this.vdr_bearing_confidence = vdr_bearing_confidence;
      return this;
    }

    public Builder is_static(Boolean is_static) {
      this.is_static = is_static;
      return this;
    }

    public Builder vdr_angle_change(Float vdr_angle_change) {
      this.vdr_angle_change = vdr_angle_change;
      return this;
    }

    public Builder vdr_angle_change3(Float vdr_angle_change3) {
      this.vdr_angle_change3 = vdr_angle_change3;
      return this;
    }

    public Builder nav_slope_status(Integer nav_slope_status) {
      this.nav_slope_status = nav_slope_status;
      return this;
    }

    public Builder vdr_elevated_stauts(Integer vdr_elevated_stauts) {
      this.vdr_elevated_stauts = vdr_elevated_stauts;
      return this;
    }

    public Builder vdr_elevated_confidence(Float vdr_elevated_confidence) {
      this.vdr_elevated_confidence = vdr_elevated_confidence;
      return this;
    }

    public Builder vdr_relative_altitude(Float vdr_relative_altitude) {
      this.vdr_relative_altitude = vdr_relative_altitude;
      return this;
    }

    /**
     * This setter accepts an already built ExtraVdrPos; passing null removes the nested point from
     * the next build.
     */
    public Builder extra_vdr(ExtraVdrPos extra_vdr) {
      this.extra_vdr = extra_vdr;
      return this;
    }

    /**
     * No check limits the value to -1 or 1, so whatever int is passed is stored and encoded.
     */
    public Builder confidence_4use(Integer confidence_4use) {
      this.confidence_4use = confidence_4use;
      return this;
    }

    public Builder source_4_statistics(Integer source_4_statistics) {
      this.source_4_statistics = source_4_statistics;
      return this;
    }

    public Builder vdr_source_4_statistics(Integer vdr_source_4_statistics) {
      this.vdr_source_4_statistics = vdr_source_4_statistics;
      return this;
    }

    public Builder flp_source_4_statistics(Integer flp_source_4_statistics) {
      this.flp_source_4_statistics = flp_source_4_statistics;
      return this;
    }

    public Builder scene_source_4_statistics(Integer scene_source_4_statistics) {
      this.scene_source_4_statistics = scene_source_4_statistics;
      return this;
    }

    /**
     * This setter stores any int; the 0, 1 and 2 meanings are listed at DEFAULT_TUNNEL_FLAG.
     */
    public Builder tunnel_flag(Integer tunnel_flag) {
      this.tunnel_flag = tunnel_flag;
      return this;
    }

    public Builder bluetooth_longitude(Double bluetooth_longitude) {
      this.bluetooth_longitude = bluetooth_longitude;
      return this;
    }

    public Builder bluetooth_latitude(Double bluetooth_latitude) {
      this.bluetooth_latitude = bluetooth_latitude;
      return this;
    }

    public Builder bluetooth_speed(Float bluetooth_speed) {
      this.bluetooth_speed = bluetooth_speed;
      return this;
    }

    public Builder bluetooth_bearing(Float bluetooth_bearing) {
      this.bluetooth_bearing = bluetooth_bearing;
      return this;
    }

    public Builder bluetooth_accuracy(Float bluetooth_accuracy) {
      this.bluetooth_accuracy = bluetooth_accuracy;
      return this;
    }

    public Builder bluetooth_source(Integer bluetooth_source) {
      this.bluetooth_source = bluetooth_source;
      return this;
    }

    /**
     * Takes a Long, so a negative offset can be set; null leaves the field out of the encoding.
     */
    public Builder bluetooth_time_2_mobile(Long bluetooth_time_2_mobile) {
      this.bluetooth_time_2_mobile = bluetooth_time_2_mobile;
      return this;
    }

    public Builder ekf_longitude(Double ekf_longitude) {
      this.ekf_longitude = ekf_longitude;
      return this;
    }

    public Builder ekf_latitude(Double ekf_latitude) {
      this.ekf_latitude = ekf_latitude;
      return this;
    }

    public Builder ekf_gps_accuracy(Float ekf_gps_accuracy) {
      this.ekf_gps_accuracy = ekf_gps_accuracy;
      return this;
    }

    public Builder hdop(Float hdop) {
      this.hdop = hdop;
      return this;
    }

    public Builder fix_satellite_number(Integer fix_satellite_number) {
      this.fix_satellite_number = fix_satellite_number;
      return this;
    }

    /**
     * The five GNSS identify setters start here. None of them requires the others, so a partly
     * filled group is possible.
     */
    public Builder gnss_identify_base_direnction(Float gnss_identify_base_direnction) {
      this.gnss_identify_base_direnction = gnss_identify_base_direnction;
      return this;
    }

    public Builder gnss_identify_clockwise_shade_tag(Integer gnss_identify_clockwise_shade_tag) {
      this.gnss_identify_clockwise_shade_tag = gnss_identify_clockwise_shade_tag;
      return this;
    }

    public Builder gnss_identify_anticlockwise_shade_tag(Integer gnss_identify_anticlockwise_shade_tag) {
      this.gnss_identify_anticlockwise_shade_tag = gnss_identify_anticlockwise_shade_tag;
      return this;
    }

    public Builder gnss_identify_clockwise_snr_avg(Float gnss_identify_clockwise_snr_avg) {
      this.gnss_identify_clockwise_snr_avg = gnss_identify_clockwise_snr_avg;
      return this;
    }

    public Builder gnss_identify_anticlockwise_snr_avg(Float gnss_identify_anticlockwise_snr_avg) {
      this.gnss_identify_anticlockwise_snr_avg = gnss_identify_anticlockwise_snr_avg;
      return this;
    }

    /**
     * Each call creates a new ExtendInfo from the current builder state. No field is required or
     * validated, so an empty builder yields a message with all 42 fields null.
     */
    @Override
    public ExtendInfo build() {
      return new ExtendInfo(this);
    }
  }
}
