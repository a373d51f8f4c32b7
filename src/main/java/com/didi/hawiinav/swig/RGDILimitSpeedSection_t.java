/*
 * Wraps a native speed-limit section record by its address: begin and end route points, a limit
 * value, an overspeed flag and an enter time, each read and written through native accessors.
 * Route points come back as non-owning wrappers, and the other fields cross by value. Memory is
 * freed by delete or finalize only when this wrapper owns the record.
 */
package com.didi.hawiinav.swig;

public class RGDILimitSpeedSection_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RGDILimitSpeedSection_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDILimitSpeedSection_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Has no effect after the first run, since the address is zeroed then.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDILimitSpeedSection_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBeginPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_beginPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getBeginPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_beginPos_get(swigCPtr, this);
    // Returns null for a zero address. The returned wrapper does not own its memory.
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setEndPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_endPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_endPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setLimitSpeedValue(long value) {
    swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_limitSpeedValue_set(swigCPtr, this, value);
  }

  public long getLimitSpeedValue() {
    return swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_limitSpeedValue_get(swigCPtr, this);
  }

  public void setIsOverspeed(boolean value) {
    swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_isOverspeed_set(swigCPtr, this, value);
  }

  public boolean getIsOverspeed() {
    return swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_isOverspeed_get(swigCPtr, this);
  }

  public void setEnterTime(int value) {
    swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_enterTime_set(swigCPtr, this, value);
  }

  public int getEnterTime() {
    return swig_hawiinav_didiJNI.RGDILimitSpeedSection_t_enterTime_get(swigCPtr, this);
  }

  /**
   * Allocates a new native section and owns it, so delete on this wrapper frees it.
   */
  public RGDILimitSpeedSection_t() {
    this(swig_hawiinav_didiJNI.new_RGDILimitSpeedSection_t(), true);
  }

}
