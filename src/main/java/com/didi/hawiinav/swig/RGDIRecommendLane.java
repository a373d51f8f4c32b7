/*
 * Wraps a native lane-recommendation record that holds begin and end route points and a flag
 * string. RGDILane_t exposes one through getRecommendInfo as a non-owning wrapper, and each
 * accessor forwards this record's address to a native function.
 */
package com.didi.hawiinav.swig;

public class RGDIRecommendLane {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RGDIRecommendLane(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDIRecommendLane obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDIRecommendLane(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBeginPos(RGMapRoutePoint_t value) {
    // A null value passes address 0 through getCPtr.
    swig_hawiinav_didiJNI.RGDIRecommendLane_beginPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getBeginPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIRecommendLane_beginPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setEndPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDIRecommendLane_endPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIRecommendLane_endPos_get(swigCPtr, this);
    // Returns null for a zero address, otherwise a wrapper that frees nothing on delete.
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setRecflag(String value) {
    swig_hawiinav_didiJNI.RGDIRecommendLane_recflag_set(swigCPtr, this, value);
  }

  public String getRecflag() {
    return swig_hawiinav_didiJNI.RGDIRecommendLane_recflag_get(swigCPtr, this);
  }

  /**
   * Allocates a native record and owns it. Only wrappers created this way free memory in delete.
   */
  public RGDIRecommendLane() {
    this(swig_hawiinav_didiJNI.new_RGDIRecommendLane(), true);
  }

}
