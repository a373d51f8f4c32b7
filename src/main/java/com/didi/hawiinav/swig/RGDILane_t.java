/*
 * Wraps a native lane record behind a Java object that holds only its address, and every getter
 * and setter forwards that address to a native accessor on the JNI bridge class. Nested
 * route-point and recommendation fields come back as non-owning wrappers around native memory.
 * Strings, counts, a BigInteger link id and an enum state cross by value. Native memory is freed
 * by delete, called directly or from finalize, and only when this wrapper was created as its
 * owner.
 */
package com.didi.hawiinav.swig;

public class RGDILane_t {
  /**
   * Native address of the wrapped record. It becomes 0 once delete has run, and after that every
   * accessor passes 0 to native code.
   */
  private transient long swigCPtr;
  /**
   * True only for a wrapper that must free its native record. The public constructor sets it to
   * true, and wrappers returned from field getters get false.
   */
  protected transient boolean swigCMemOwn;

  protected RGDILane_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so a null argument to a setter reaches native code as a zero
   * address.
   */
  protected static long getCPtr(RGDILane_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and only the first call has any effect: it zeroes the address, so a later
   * explicit call or the finalizer does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so the record cannot be freed twice.
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDILane_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTargetPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDILane_t_targetPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDILane_t_targetPos_get(swigCPtr, this);
    // A zero address maps to null. Otherwise the wrapper does not own the memory, so deleting it
    // frees nothing.
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setFlag(String value) {
    swig_hawiinav_didiJNI.RGDILane_t_flag_set(swigCPtr, this, value);
  }

  public String getFlag() {
    return swig_hawiinav_didiJNI.RGDILane_t_flag_get(swigCPtr, this);
  }

  public void setArrow(String value) {
    swig_hawiinav_didiJNI.RGDILane_t_arrow_set(swigCPtr, this, value);
  }

  public String getArrow() {
    return swig_hawiinav_didiJNI.RGDILane_t_arrow_get(swigCPtr, this);
  }

  public void setProperty(String value) {
    swig_hawiinav_didiJNI.RGDILane_t_property_set(swigCPtr, this, value);
  }

  public String getProperty() {
    return swig_hawiinav_didiJNI.RGDILane_t_property_get(swigCPtr, this);
  }

  public void setRecflag(String value) {
    swig_hawiinav_didiJNI.RGDILane_t_recflag_set(swigCPtr, this, value);
  }

  public String getRecflag() {
    return swig_hawiinav_didiJNI.RGDILane_t_recflag_get(swigCPtr, this);
  }

  public void setRecommendInfo(RGDIRecommendLane value) {
    swig_hawiinav_didiJNI.RGDILane_t_recommendInfo_set(swigCPtr, this, RGDIRecommendLane.getCPtr(value), value);
  }

  public RGDIRecommendLane getRecommendInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDILane_t_recommendInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIRecommendLane(cPtr, false);
  }

  public void setHasRecommend(boolean value) {
    swig_hawiinav_didiJNI.RGDILane_t_hasRecommend_set(swigCPtr, this, value);
  }

  public boolean getHasRecommend() {
    return swig_hawiinav_didiJNI.RGDILane_t_hasRecommend_get(swigCPtr, this);
  }

  public void setTotalCount(int value) {
    swig_hawiinav_didiJNI.RGDILane_t_totalCount_set(swigCPtr, this, value);
  }

  public int getTotalCount() {
    return swig_hawiinav_didiJNI.RGDILane_t_totalCount_get(swigCPtr, this);
  }

  public void setEmptyCount(int value) {
    swig_hawiinav_didiJNI.RGDILane_t_emptyCount_set(swigCPtr, this, value);
  }

  public int getEmptyCount() {
    return swig_hawiinav_didiJNI.RGDILane_t_emptyCount_get(swigCPtr, this);
  }

  public void setLinkId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGDILane_t_linkId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getLinkId() {
    return swig_hawiinav_didiJNI.RGDILane_t_linkId_get(swigCPtr, this);
  }

  public void setEventId(int value) {
    swig_hawiinav_didiJNI.RGDILane_t_eventId_set(swigCPtr, this, value);
  }

  public int getEventId() {
    return swig_hawiinav_didiJNI.RGDILane_t_eventId_get(swigCPtr, this);
  }

  public void setRecommendState(RGDIFlashStateEnum value) {
    // value must be non-null, because its swigValue is read to pass the enum as an int.
    swig_hawiinav_didiJNI.RGDILane_t_recommendState_set(swigCPtr, this, value.swigValue());
  }

  public RGDIFlashStateEnum getRecommendState() {
    // swigToEnum maps the int returned by native code back to an enum constant.
    return RGDIFlashStateEnum.swigToEnum(swig_hawiinav_didiJNI.RGDILane_t_recommendState_get(swigCPtr, this));
  }

  /**
   * Allocates a fresh native record and takes ownership of it.
   */
  public RGDILane_t() {
    this(swig_hawiinav_didiJNI.new_RGDILane_t(), true);
  }

}
