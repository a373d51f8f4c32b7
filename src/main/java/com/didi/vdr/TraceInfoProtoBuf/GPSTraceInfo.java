/*
 * An immutable Wire protobuf message carrying one GPS fix: position, accuracy, speed, bearing,
 * satellite counts, dilution-of-precision values, per-satellite signal strengths, two timestamps,
 * an order id, attached NMEA records and a source code. Callers fill the nested Builder through
 * chained setters or its public fields, and build() then routes every value through the private
 * constructor into the twenty final fields. equals and hashCode both cover all twenty fields, and
 * the hash is cached in the inherited hashCode field after the first computation.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GPSTraceInfo extends Message {

  /**
   * The constructors do not apply these defaults, so a field left unset on the builder stays null
   * in the built message.
   */
  public static final String DEFAULT_MORDERID = "";
  public static final String DEFAULT_MSATELLITEINFOS = "";
  public static final Double DEFAULT_MLAT = 0.0;
  public static final Double DEFAULT_MLON = 0.0;
  public static final Double DEFAULT_MALTITUDE = 0.0;
  public static final Float DEFAULT_MACCURACY = 0.0F;
  public static final Float DEFAULT_MSPEED = 0.0F;
  public static final Integer DEFAULT_MHASALMANACNUMBER = 0;
  public static final Integer DEFAULT_MSATELLITENUMBER = 0;
  public static final Integer DEFAULT_MUSEINFIXNUMBER = 0;
  public static final Integer DEFAULT_MHASEPHEMERISNUMBER = 0;
  public static final Float DEFAULT_MBEARING = 0.0F;
  public static final Long DEFAULT_MTIMESTAMP = 0L;
  public static final Long DEFAULT_MLOCALTIMESTAMP = 0L;
  public static final Float DEFAULT_PDOP = 0.0F;
  public static final Float DEFAULT_HDOP = 0.0F;
  public static final Float DEFAULT_VDOP = 0.0F;
  public static final List<Float> DEFAULT_SNR = Collections.emptyList();
  public static final List<NmeaInfo> DEFAULT_MNMEAINFO = Collections.emptyList();
  public static final Integer DEFAULT_MGPSSOURCE = 0;

  /**
   * Each tag number identifies its field in the protobuf encoding, so changing or reusing a tag
   * breaks decoding of data already encoded with the old numbering.
   */
  @ProtoField(tag = 1, type = Datatype.DOUBLE)
  public final Double mLat;

  @ProtoField(tag = 2, type = Datatype.DOUBLE)
  public final Double mLon;

  @ProtoField(tag = 3, type = Datatype.DOUBLE)
  public final Double mAltitude;

  @ProtoField(tag = 4, type = Datatype.FLOAT)
  public final Float mAccuracy;

  @ProtoField(tag = 5, type = Datatype.FLOAT)
  public final Float mSpeed;

  @ProtoField(tag = 6, type = Datatype.INT32)
  public final Integer mHasAlmanacNumber;

  @ProtoField(tag = 7, type = Datatype.INT32)
  public final Integer mSatelliteNumber;

  @ProtoField(tag = 8, type = Datatype.INT32)
  public final Integer mUseInFixNumber;

  @ProtoField(tag = 9, type = Datatype.INT32)
  public final Integer mHasEphemerisNumber;

  @ProtoField(tag = 10, type = Datatype.FLOAT)
  public final Float mBearing;

  @ProtoField(tag = 11, type = Datatype.INT64)
  public final Long mTimeStamp;

  @ProtoField(tag = 12, type = Datatype.INT64)
  public final Long mLocalTimeStamp;

  @ProtoField(tag = 13, type = Datatype.FLOAT)
  public final Float pdop;

  @ProtoField(tag = 14, type = Datatype.FLOAT)
  public final Float hdop;

  @ProtoField(tag = 15, type = Datatype.FLOAT)
  public final Float vdop;

  /**
   * Repeated float field, so one message carries any number of signal-strength values, including
   * none.
   */
  @ProtoField(tag = 16, type = Datatype.FLOAT, label = Label.REPEATED)
  public final List<Float> snr;


  @ProtoField(tag = 17, type = Datatype.STRING)
  public final String mSatelliteInfos;

  @ProtoField(tag = 18, type = Datatype.STRING)
  public final String mOrderId;

  /**
   * Repeated nested-message field whose elements are NmeaInfo messages, each with its own
   * timestamp and text.
   */
  @ProtoField(tag = 19, messageType = NmeaInfo.class, label = Label.REPEATED)
  public final List<NmeaInfo> mNmeaInfo;


  @ProtoField(tag = 20, type = Datatype.INT32)
  public final Integer mGpsSource;


  private GPSTraceInfo(Builder builder) {
    // Arguments are passed by position, so this order must match the public constructor's
    // parameter order exactly; neighbouring parameters of the same type, such as pdop, hdop and
    // vdop, would still compile if swapped.
    this(builder.mLat, builder.mLon, builder.mAltitude, builder.mAccuracy, builder.mSpeed, builder.mHasAlmanacNumber,
        builder.mSatelliteNumber, builder.mUseInFixNumber, builder.mHasEphemerisNumber, builder.mBearing,
        builder.mTimeStamp, builder.mLocalTimeStamp, builder.pdop, builder.hdop, builder.vdop,
        builder.snr, builder.mSatelliteInfos, builder.mOrderId, builder.mNmeaInfo, builder.mGpsSource);
        // Runs after every field is assigned, handing the builder to the Message base class.
        setBuilder(builder);
  }



  /**
   * The public constructor lets a message be created without a Builder; its twenty parameters
   * follow tag order 1 through 20.
   */
  public GPSTraceInfo(Double mLat, Double mLon, Double mAltitude, Float mAccuracy, Float mSpeed, Integer mHasAlmanacNumber,
      Integer mSatelliteNumber, Integer mUseInFixNumber, Integer mHasEphemerisNumber, Float mBearing,
      Long mTimeStamp, Long mLocalTimeStamp, Float pdop, Float hdop, Float vdop,
      List<Float> snr, String mSatelliteInfos, String mOrderId, List<NmeaInfo> nmeaInfo, Integer mGpsSource) {
    this.mLat = mLat;
    this.mLon = mLon;
    this.mAltitude = mAltitude;
    this.mAccuracy = mAccuracy;
    this.mSpeed = mSpeed;
    this.mHasAlmanacNumber = mHasAlmanacNumber;
    this.mSatelliteNumber = mSatelliteNumber;
    this.mUseInFixNumber = mUseInFixNumber;
    this.mHasEphemerisNumber = mHasEphemerisNumber;
    this.mBearing = mBearing;
    this.mTimeStamp = mTimeStamp;
    this.mLocalTimeStamp = mLocalTimeStamp;
    this.pdop = pdop;
    this.hdop = hdop;
    this.vdop = vdop;
    // Both repeated fields go through immutableCopyOf rather than a plain assignment, unlike the
    // scalar fields.
    this.snr = immutableCopyOf(snr);
    this.mSatelliteInfos = mSatelliteInfos;
    this.mOrderId = mOrderId;
    this.mNmeaInfo = immutableCopyOf(nmeaInfo);
    this.mGpsSource = mGpsSource;
  }


  /*
	 * (non-Javadoc)
	 *
	 * @see com.squareup.wire.Message#equals(java.lang.Object)
	 */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GPSTraceInfo)) return false;
    GPSTraceInfo o = (GPSTraceInfo) other;
    // The checks run in tag order through the base class's two-argument equals helper, and any new
    // field must be added both here and in hashCode to keep the two consistent.
    return equals(mLat, o.mLat) && equals(mLon, o.mLon) && equals(mAltitude, o.mAltitude)
        && equals(mAccuracy, o.mAccuracy) && equals(mSpeed, o.mSpeed) && equals(mHasAlmanacNumber, o.mHasAlmanacNumber)
        && equals(mSatelliteNumber, o.mSatelliteNumber) && equals(mUseInFixNumber, o.mUseInFixNumber)
        && equals(mHasEphemerisNumber, o.mHasEphemerisNumber) && equals(mBearing, o.mBearing)
        && equals(mTimeStamp,o.mTimeStamp) && equals(mLocalTimeStamp,o.mLocalTimeStamp)
        && equals(pdop,o.pdop) && equals(hdop,o.hdop) && equals(vdop,o.vdop) && equals(snr,o.snr)
        && equals(mSatelliteInfos,o.mSatelliteInfos)
        && equals(mOrderId, o.mOrderId) && equals(mNmeaInfo, o.mNmeaInfo)
        && equals(mGpsSource,o.mGpsSource);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.squareup.wire.Message#hashCode()
   */
  @Override
  public int hashCode() {
    // Zero marks the hash as not yet computed, so a message whose hash really is zero recomputes
    // it on every call.
    int result = hashCode;
    if (result == 0) {
      result = (mLat!= null ? mLat.hashCode() : 0) * 37;
      result = (result + (mLon != null ? mLon.hashCode() : 0)) * 37;
      result = (result + (mAltitude != null ? mAltitude.hashCode() : 0)) * 37;
      result = (result + (mAccuracy != null ? mAccuracy.hashCode() : 0)) * 37;
      result = (result + (mSpeed != null ? mSpeed.hashCode() : 0)) * 37;
      result = (result + (mHasAlmanacNumber != null ? mHasAlmanacNumber.hashCode() : 0)) * 37;
      result = (result + (mSatelliteNumber != null ? mSatelliteNumber.hashCode() : 0)) * 37;
      result = (result + (mUseInFixNumber != null ? mUseInFixNumber.hashCode() : 0)) * 37;
      result = (result + (mHasEphemerisNumber != null ? mHasEphemerisNumber.hashCode() : 0)) * 37;
      result = (result + (mBearing != null ? mBearing.hashCode() : 0)) * 37;
      result = (result + (mTimeStamp != null ? mTimeStamp.hashCode() : 0)) * 37;
      result = (result + (mLocalTimeStamp != null ? mLocalTimeStamp.hashCode() : 0)) * 37;
      result = (result + (pdop != null ? pdop.hashCode() : 0)) * 37;
      result = (result + (hdop != null ? hdop.hashCode() : 0)) * 37;
      result = (result + (vdop != null ? vdop.hashCode() : 0)) * 37;
      // A null list contributes 1 rather than 0; with every field null except mGpsSource = 5, the
      // running value stays 0 until this step, then becomes 37, 1369, 50653, 1874198, and finally
      // 1874203.
      result = (result + (snr != null ? snr.hashCode() : 1)) * 37;
      result = (result + (mSatelliteInfos != null ? mSatelliteInfos.hashCode() : 0)) * 37;
      result = (result + (mOrderId != null ? mOrderId.hashCode() : 0)) * 37;
      result = (result + (mNmeaInfo != null ? mNmeaInfo.hashCode() : 1)) * 37;
      result = result + (mGpsSource != null ? mGpsSource.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * A mutable holder for the message fields; its public fields can also be assigned directly,
   * which skips the checkForNulls call made by the snr and mNmeaInfo setters.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<GPSTraceInfo> {
    public Double mLat;
    public Double mLon;
    public Double mAltitude;
    public Float mAccuracy;
    public Float mSpeed;
    public Integer mHasAlmanacNumber;
    public Integer mSatelliteNumber;
    public Integer mUseInFixNumber;
    public Integer mHasEphemerisNumber;
    public Float mBearing;
    public Long mTimeStamp;
    public Long mLocalTimeStamp;
    public Float pdop;
    public Float hdop;
    public Float vdop;
    public List<Float> snr;
    public String mSatelliteInfos;
    public String mOrderId;
    public List<NmeaInfo> mNmeaInfo;
    public Integer mGpsSource;

    public Builder() {
    }

    /**
     * Starts a builder from an existing message so that some fields can be changed and a new
     * message built; a null message leaves every field null after the base constructor runs.
     */
    public Builder(GPSTraceInfo message) {
      super(message);
      if (message == null) return;
      this.mLat = message.mLat;
      this.mLon = message.mLon;
      this.mAltitude = message.mAltitude;
      this.mAccuracy = message.mAccuracy;
      this.mSpeed = message.mSpeed;
      this.mHasAlmanacNumber = message.mHasAlmanacNumber;
      this.mSatelliteNumber = message.mSatelliteNumber;
      this.mUseInFixNumber = message.mUseInFixNumber;
      this.mHasEphemerisNumber = message.mHasEphemerisNumber;
      this.mBearing = message.mBearing;
      this.mTimeStamp = message.mTimeStamp;
      this.mLocalTimeStamp = message.mLocalTimeStamp;
      this.pdop = message.pdop;
      this.hdop = message.hdop;
      this.vdop = message.vdop;
      // The lists go through copyOf, while every other field is assigned directly from the
      // message.
      this.snr = GPSTraceInfo.copyOf(message.snr);
      this.mSatelliteInfos = message.mSatelliteInfos;
      this.mOrderId = message.mOrderId;
      this.mNmeaInfo = GPSTraceInfo.copyOf(message.mNmeaInfo);
      this.mGpsSource = message.mGpsSource;
    }

    public Builder mLat(Double mLat) {
      this.mLat = mLat;
      return this;
    }

    public Builder mLon(Double mLon) {
      this.mLon = mLon;
      return this;
    }

    public Builder mAltitude(Double mAltitude) {
      this.mAltitude = mAltitude;
      return this;
    }

    public Builder mAccuracy(Float mAccuracy) {
      this.mAccuracy = mAccuracy;
      return this;
    }

    public Builder mSpeed(Float mSpeed) {
      this.mSpeed = mSpeed;
      return this;
    }

    public Builder mHasAlmanacNumber(Integer mHasAlmanacNumber) {
      this.mHasAlmanacNumber = mHasAlmanacNumber;
      return this;
    }

    public Builder mSatelliteNumber(Integer mSatelliteNumber) {
      this.mSatelliteNumber = mSatelliteNumber;
      return this;
    }

    public Builder mUseInFixNumber(Integer mUseInFixNumber) {
      this.mUseInFixNumber = mUseInFixNumber;
      return this;
    }

    public Builder mHasEphemerisNumber(Integer mHasEphemerisNumber) {
      this.mHasEphemerisNumber = mHasEphemerisNumber;
      return this;
    }

    public Builder mBearing(Float mBearing) {
      this.mBearing = mBearing;
      return this;
    }

    public Builder mTimeStamp(Long mTimeStamp) {
      this.mTimeStamp = mTimeStamp;
      return this;
    }

    public Builder mLocalTimeStamp(Long mLocalTimeStamp) {
      this.mLocalTimeStamp = mLocalTimeStamp;
      return this;
    }

    public Builder pdop(Float pdop) {
      this.pdop = pdop;
      return this;
    }

    public Builder hdop(Float hdop) {
      this.hdop = hdop;
      return this;
    }

    public Builder vdop(Float vdop) {
      this.vdop = vdop;
      return this;
    }

    public Builder snr(List<Float> snr) {
      // The list is passed through the base class's checkForNulls before it is stored.
      this.snr = checkForNulls(snr);
      return this;
    }

    public Builder mSatelliteInfos(String mSatelliteInfos) {
      this.mSatelliteInfos = mSatelliteInfos;
      return this;
    }

    public Builder mOrderId(String mOrderId) {
      this.mOrderId = mOrderId;
      return this;
    }

    public Builder mNmeaInfo(List<NmeaInfo> nmeaInfo) {
      // The list of NMEA records gets the same checkForNulls pass as snr before it is stored.
      this.mNmeaInfo = checkForNulls(nmeaInfo);
      return this;
    }

    public Builder mGpsSource(Integer mGpsSource){
    	this.mGpsSource = mGpsSource;
    	return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.squareup.wire.Message.Builder#build()
     */
    @Override
    public GPSTraceInfo build() {
      // The builder is not reset, so later setter calls followed by another build() produce a
      // second message that reflects the changes.
      return new GPSTraceInfo(this);
    }
  }

}
