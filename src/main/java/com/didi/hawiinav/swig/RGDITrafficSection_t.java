/*
 * Gives Java read and write access to one native traffic-section record. It covers start, end and
 * flexible end route points, pass time, traffic status, road type, POI, jam image, jam cause and
 * accident details, the hasPoi, hasJamImage and hasJamCause flags, track data, and distance, time
 * and event fields. Each accessor forwards the stored pointer and this wrapper to
 * swig_hawiinav_didiJNI, so the record's state stays in native memory. Nested structs come back as
 * wrappers with ownership false, and enums cross as integers through swigValue and swigToEnum.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficSection_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficSection_t(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficSection_t obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit delete and finalize on another thread cannot both release the
   * record. An unowned wrapper only zeroes its pointer and leaves native memory alone.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficSection_t(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public void setStartPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_startPos_set(this.swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  /**
   * Zero from native becomes null. Otherwise the point is wrapped with ownership false, so the
   * returned wrapper is not given that address to free. getEndPos and getFlexibleEndPos behave the
   * same way.
   */
  public RGMapRoutePoint_t getStartPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_startPos_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setEndPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_endPos_set(this.swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_endPos_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setFlexibleEndPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_flexibleEndPos_set(this.swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getFlexibleEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_flexibleEndPos_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setPassTime(long value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_passTime_set(this.swigCPtr, this, value);
  }

  public long getPassTime() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_passTime_get(this.swigCPtr, this);
  }

  /**
   * Only the enum's integer from swigValue is sent. A null value throws NullPointerException here,
   * before any native call.
   */
  public void setTrafficStatus(RGTrafficLineStatusEnum value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_trafficStatus_set(this.swigCPtr, this, value.swigValue());
  }

  /**
   * swigToEnum maps the stored integer back to a constant. What happens with an integer that
   * matches no constant depends on RGTrafficLineStatusEnum.
   */
  public RGTrafficLineStatusEnum getTrafficStatus() {
    return RGTrafficLineStatusEnum.swigToEnum(swig_hawiinav_didiJNI.RGDITrafficSection_t_trafficStatus_get(this.swigCPtr, this));
  }

  /**
   * Uses the same integer encoding as traffic status, with SWIGTYPE_RGRoadTypeEnum's own values. A
   * null value also fails at swigValue.
   */
  public void setRoadType(SWIGTYPE_RGRoadTypeEnum value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_roadType_set(this.swigCPtr, this, value.swigValue());
  }

  public SWIGTYPE_RGRoadTypeEnum getRoadType() {
    return SWIGTYPE_RGRoadTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGDITrafficSection_t_roadType_get(this.swigCPtr, this));
  }

  public void setPoiInfo(RGDITrafficJamPOI_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_poiInfo_set(this.swigCPtr, this, RGDITrafficJamPOI_t.getCPtr(value), value);
  }

  public RGDITrafficJamPOI_t getPoiInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_poiInfo_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGDITrafficJamPOI_t(cPtr, false);
  }

  public void setJamImageInfo(RGDITrafficImage_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_jamImageInfo_set(this.swigCPtr, this, RGDITrafficImage_t.getCPtr(value), value);
  }

  public RGDITrafficImage_t getJamImageInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_jamImageInfo_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGDITrafficImage_t(cPtr, false);
  }

  public void setJamCauseInfo(RGDITrafficJamCause_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_jamCauseInfo_set(this.swigCPtr, this, RGDITrafficJamCause_t.getCPtr(value), value);
  }

  public RGDITrafficJamCause_t getJamCauseInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_jamCauseInfo_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGDITrafficJamCause_t(cPtr, false);
  }

  /**
   * RGDITrafficSectionTrack.getCPtr turns a null value into 0L, so passing null hands the native
   * setter a zero pointer.
   */
  public void setTrafficSectionTrackData(RGDITrafficSectionTrack value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_trafficSectionTrackData_set(this.swigCPtr, this, RGDITrafficSectionTrack.getCPtr(value), value);
  }

  /**
   * Returns an RGDITrafficSectionTrack with ownership false, so its delete zeroes the pointer
   * without freeing the track data. A zero address gives null.
   */
  public RGDITrafficSectionTrack getTrafficSectionTrackData() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_trafficSectionTrackData_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGDITrafficSectionTrack(cPtr, false);
  }

  public void setDataFlag(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_dataFlag_set(this.swigCPtr, this, value);
  }

  public int getDataFlag() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_dataFlag_get(this.swigCPtr, this);
  }

  /**
   * Each has-flag setter forwards only the boolean, and nothing in this class ties it to the
   * matching poiInfo, jamImageInfo or jamCauseInfo field.
   */
  public void setHasPoi(boolean value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_hasPoi_set(this.swigCPtr, this, value);
  }

  public boolean getHasPoi() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_hasPoi_get(this.swigCPtr, this);
  }

  public void setHasJamImage(boolean value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_hasJamImage_set(this.swigCPtr, this, value);
  }

  public boolean getHasJamImage() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_hasJamImage_get(this.swigCPtr, this);
  }

  public void setHasJamCause(boolean value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_hasJamCause_set(this.swigCPtr, this, value);
  }

  public boolean getHasJamCause() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_hasJamCause_get(this.swigCPtr, this);
  }

  public void setJamDialogState(boolean value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_jamDialogState_set(this.swigCPtr, this, value);
  }

  public boolean getJamDialogState() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_jamDialogState_get(this.swigCPtr, this);
  }

  /**
   * The hash travels as a Java long in both directions, and no hashing is done in this class.
   */
  public void setJamImageUrlHash(long value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_jamImageUrlHash_set(this.swigCPtr, this, value);
  }

  public long getJamImageUrlHash() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_jamImageUrlHash_get(this.swigCPtr, this);
  }

  public void setTotalDistance(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_totalDistance_set(this.swigCPtr, this, value);
  }

  public int getTotalDistance() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_totalDistance_get(this.swigCPtr, this);
  }

  public void setLeftDistance(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_leftDistance_set(this.swigCPtr, this, value);
  }

  public int getLeftDistance() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_leftDistance_get(this.swigCPtr, this);
  }

  public void setLeftTime(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_leftTime_set(this.swigCPtr, this, value);
  }

  public int getLeftTime() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_leftTime_get(this.swigCPtr, this);
  }

  public void setEventId(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_eventId_set(this.swigCPtr, this, value);
  }

  public int getEventId() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_eventId_get(this.swigCPtr, this);
  }

  /**
   * Like traffic status, the jam type is sent as its swigValue integer, and a null value throws
   * before the native call.
   */
  public void setCurrentJamType(TrafficJamTypeEnum value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_currentJamType_set(this.swigCPtr, this, value.swigValue());
  }

  public TrafficJamTypeEnum getCurrentJamType() {
    return TrafficJamTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGDITrafficSection_t_currentJamType_get(this.swigCPtr, this));
  }

  public void setAccidentInfo(RGTrafficIconPoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSection_t_accidentInfo_set(this.swigCPtr, this, RGTrafficIconPoint_t.getCPtr(value), value);
  }

  /**
   * Zero yields null. Otherwise the accident point is wrapped with ownership false, as with the
   * other nested structs.
   */
  public RGTrafficIconPoint_t getAccidentInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_accidentInfo_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGTrafficIconPoint_t(cPtr, false);
  }

  /**
   * This constructor allocates a new native record and passes true as the ownership flag. It is
   * the only constructor here that does not take the flag from its caller.
   */
  public RGDITrafficSection_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSection_t(), true);
  }
}
