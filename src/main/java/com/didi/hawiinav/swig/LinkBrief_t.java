/*
 * Wraps one native link record through the pointer kept in swigCPtr. Each getter and setter
 * forwards that pointer plus this to swig_hawiinav_didiJNI, so no field value is cached on the
 * Java side. Pointer-valued fields come back as wrappers built with ownership false, while the
 * public constructor builds an owning wrapper. Calling delete, or letting the wrapper be
 * finalized, releases the native record only for owning wrappers.
 */
package com.didi.hawiinav.swig;

import java.math.BigInteger;

public class LinkBrief_t {
  /**
   * True only for wrappers made by the public constructor or handed ownership by another wrapper;
   * views returned by getters never own.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Becomes 0 after delete; every accessor keeps passing it unchanged, with no Java-side check.
   */
  private transient long swigCPtr;

  protected LinkBrief_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for null, so a null argument reaches the native side as a zero pointer.
   */
  protected static long getCPtr(LinkBrief_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native delete runs and the pointer is zeroed in every
   * case, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_LinkBrief_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The link id crosses JNI as a BigInteger rather than a primitive, so a null argument is passed
   * through as is.
   */
  public void setLinkId(BigInteger value) {
    swig_hawiinav_didiJNI.LinkBrief_t_linkId_set(swigCPtr, this, value);
  }

  public BigInteger getLinkId() {
    return swig_hawiinav_didiJNI.LinkBrief_t_linkId_get(swigCPtr, this);
  }

  /**
   * Stored as its own field; nothing in this wrapper ties it to the data behind geosPerLink.
   */
  public void setGeosPerLinkCnt(long value) {
    swig_hawiinav_didiJNI.LinkBrief_t_geosPerLinkCnt_set(swigCPtr, this, value);
  }

  public long getGeosPerLinkCnt() {
    return swig_hawiinav_didiJNI.LinkBrief_t_geosPerLinkCnt_get(swigCPtr, this);
  }

  /**
   * Passes both the raw pointer and the Java object, and leaves the ownership flag of the argument
   * unchanged.
   */
  public void setGeosPerLink(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.LinkBrief_t_geosPerLink_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  /**
   * The returned view is built with ownership false, so deleting it never releases the points; a
   * zero native pointer yields null.
   */
  public RGGeoPoint_t getGeosPerLink() {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_t_geosPerLink_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public void setNextLinkIdsCnt(long value) {
    swig_hawiinav_didiJNI.LinkBrief_t_nextLinkIdsCnt_set(swigCPtr, this, value);
  }

  public long getNextLinkIdsCnt() {
    return swig_hawiinav_didiJNI.LinkBrief_t_nextLinkIdsCnt_get(swigCPtr, this);
  }

  /**
   * Only the raw address of the opaque pointer type is passed; no Java object goes along with it.
   */
  public void setNextLinkIds(SWIGTYPE_p_unsigned_long_long value) {
    swig_hawiinav_didiJNI.LinkBrief_t_nextLinkIds_set(swigCPtr, this, SWIGTYPE_p_unsigned_long_long.getCPtr(value));
  }

  /**
   * Like the other pointer getters, this wraps the address without taking ownership and returns
   * null for 0.
   */
  public SWIGTYPE_p_unsigned_long_long getNextLinkIds() {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_t_nextLinkIds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public void setWidth(long value) {
    swig_hawiinav_didiJNI.LinkBrief_t_width_set(swigCPtr, this, value);
  }

  public long getWidth() {
    return swig_hawiinav_didiJNI.LinkBrief_t_width_get(swigCPtr, this);
  }

  public void setDirection(int value) {
    swig_hawiinav_didiJNI.LinkBrief_t_direction_set(swigCPtr, this, value);
  }

  public int getDirection() {
    return swig_hawiinav_didiJNI.LinkBrief_t_direction_get(swigCPtr, this);
  }

  public void setIsRoutePlan(boolean value) {
    swig_hawiinav_didiJNI.LinkBrief_t_isRoutePlan_set(swigCPtr, this, value);
  }

  public boolean getIsRoutePlan() {
    return swig_hawiinav_didiJNI.LinkBrief_t_isRoutePlan_get(swigCPtr, this);
  }

  public void setStartCoorIdx(int value) {
    swig_hawiinav_didiJNI.LinkBrief_t_startCoorIdx_set(swigCPtr, this, value);
  }

  public int getStartCoorIdx() {
    return swig_hawiinav_didiJNI.LinkBrief_t_startCoorIdx_get(swigCPtr, this);
  }

  public void setEndCoorIdx(int value) {
    swig_hawiinav_didiJNI.LinkBrief_t_endCoorIdx_set(swigCPtr, this, value);
  }

  public int getEndCoorIdx() {
    return swig_hawiinav_didiJNI.LinkBrief_t_endCoorIdx_get(swigCPtr, this);
  }

  public void setKind(long value) {
    swig_hawiinav_didiJNI.LinkBrief_t_kind_set(swigCPtr, this, value);
  }

  public long getKind() {
    return swig_hawiinav_didiJNI.LinkBrief_t_kind_get(swigCPtr, this);
  }

  public void setRoadName(SWIGTYPE_p_unsigned_short value) {
    swig_hawiinav_didiJNI.LinkBrief_t_roadName_set(swigCPtr, this, SWIGTYPE_p_unsigned_short.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_short getRoadName() {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_t_roadName_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

  public void setSpeedLimit(long value) {
    swig_hawiinav_didiJNI.LinkBrief_t_speedLimit_set(swigCPtr, this, value);
  }

  public long getSpeedLimit() {
    return swig_hawiinav_didiJNI.LinkBrief_t_speedLimit_get(swigCPtr, this);
  }

  public void setIsMainRoad(boolean value) {
    swig_hawiinav_didiJNI.LinkBrief_t_isMainRoad_set(swigCPtr, this, value);
  }

  public boolean getIsMainRoad() {
    return swig_hawiinav_didiJNI.LinkBrief_t_isMainRoad_get(swigCPtr, this);
  }

  /**
   * swigValue is called on the argument, so passing null throws NullPointerException before any
   * native call.
   */
  public void setSlope(RGSlopeType value) {
    swig_hawiinav_didiJNI.LinkBrief_t_slope_set(swigCPtr, this, value.swigValue());
  }

  /**
   * The native field is read as a plain number and mapped back to the enum through swigToEnum.
   */
  public RGSlopeType getSlope() {
    return RGSlopeType.swigToEnum(swig_hawiinav_didiJNI.LinkBrief_t_slope_get(swigCPtr, this));
  }

  public void setDist_vec(SWIGTYPE_p_unsigned_int value) {
    swig_hawiinav_didiJNI.LinkBrief_t_dist_vec_set(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_int getDist_vec() {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_t_dist_vec_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_int(cPtr, false);
  }

  public void setDistance(double value) {
    swig_hawiinav_didiJNI.LinkBrief_t_distance_set(swigCPtr, this, value);
  }

  public double getDistance() {
    return swig_hawiinav_didiJNI.LinkBrief_t_distance_get(swigCPtr, this);
  }

  public void setBegin(int value) {
    swig_hawiinav_didiJNI.LinkBrief_t_begin_set(swigCPtr, this, value);
  }

  public int getBegin() {
    return swig_hawiinav_didiJNI.LinkBrief_t_begin_get(swigCPtr, this);
  }

  public void setEnd(int value) {
    swig_hawiinav_didiJNI.LinkBrief_t_end_set(swigCPtr, this, value);
  }

  public int getEnd() {
    return swig_hawiinav_didiJNI.LinkBrief_t_end_get(swigCPtr, this);
  }

  public void setDupCoorIndexCnt(int value) {
    swig_hawiinav_didiJNI.LinkBrief_t_dupCoorIndexCnt_set(swigCPtr, this, value);
  }

  public int getDupCoorIndexCnt() {
    return swig_hawiinav_didiJNI.LinkBrief_t_dupCoorIndexCnt_get(swigCPtr, this);
  }

  /**
   * Sets the pointer to duplicate coordinate index records; dupCoorIndexCnt is set separately and
   * is not checked here.
   */
  public void setDupCoorIndexs(DuplicateCoorIdx_t value) {
    swig_hawiinav_didiJNI.LinkBrief_t_dupCoorIndexs_set(swigCPtr, this, DuplicateCoorIdx_t.getCPtr(value), value);
  }

  /**
   * Returns a non-owning DuplicateCoorIdx_t view, so calling delete on it leaves the native
   * records in place.
   */
  public DuplicateCoorIdx_t getDupCoorIndexs() {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_t_dupCoorIndexs_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DuplicateCoorIdx_t(cPtr, false);
  }

  public void setIsMainsideConnectLink(boolean value) {
    swig_hawiinav_didiJNI.LinkBrief_t_isMainsideConnectLink_set(swigCPtr, this, value);
  }

  public boolean getIsMainsideConnectLink() {
    return swig_hawiinav_didiJNI.LinkBrief_t_isMainsideConnectLink_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and marks this wrapper as its owner, so delete or finalization
   * releases it.
   */
  public LinkBrief_t() {
    this(swig_hawiinav_didiJNI.new_LinkBrief_t(), true);
  }

}
