/*
 * Wraps a native traffic-section segment that combines a jam type, start and end route points,
 * start and end offset rates, and three nested records for accident icon, POI and jam image data,
 * plus jam-cause content. Each accessor forwards the stored address to swig_hawiinav_didiJNI.
 * Struct setters pass both the wrapper and its address. Struct getters return non-owning wrappers
 * or null for address 0. The jam type travels natively as an integer and is converted through
 * TrafficJamTypeEnum on every call. Native memory is freed only by delete or finalize, and only
 * when this wrapper owns it.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficSectionSegment_t {
  /**
   * True only while this wrapper must free the native segment; cleared inside delete before the
   * free so it happens at most once.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the segment, or 0 after delete; accessors use it without checking.
   */
  private transient long swigCPtr;

  protected RGDITrafficSectionSegment_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null segment maps to address 0, letting callers pass an absent segment across the boundary.
   */
  protected static long getCPtr(RGDITrafficSectionSegment_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit call and finalize cannot free twice; after the first call the
   * address is 0 and later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficSectionSegment_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCurrentJamType(TrafficJamTypeEnum value) {
    // value.swigValue() dereferences value, so passing null throws NullPointerException before the
    // native call.
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_currentJamType_set(swigCPtr, this, value.swigValue());
  }

  public TrafficJamTypeEnum getCurrentJamType() {
    // Converts the native integer back into a TrafficJamTypeEnum constant on each read.
    return TrafficJamTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_currentJamType_get(swigCPtr, this));
  }

  public void setStartPos(RGMapRoutePoint_t value) {
    // The route-point wrapper is passed along with its address so it stays reachable during the
    // native call.
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_startPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getStartPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_startPos_get(swigCPtr, this);
    // Address 0 becomes null; otherwise the route point is returned as a non-owning wrapper, so
    // deleting it frees nothing.
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setEndPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_endPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_endPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setStartOffsetRate(float value) {
    // The float is stored as given; no range is enforced on this side.
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_startOffsetRate_set(swigCPtr, this, value);
  }

  public float getStartOffsetRate() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_startOffsetRate_get(swigCPtr, this);
  }

  public void setEndOffsetRate(float value) {
    // Like the start rate, stored unchanged, and nothing here compares it with the start rate.
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_endOffsetRate_set(swigCPtr, this, value);
  }

  public float getEndOffsetRate() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_endOffsetRate_get(swigCPtr, this);
  }

  public void setAccidentInfo(RGTrafficIconPoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_accidentInfo_set(swigCPtr, this, RGTrafficIconPoint_t.getCPtr(value), value);
  }

  public RGTrafficIconPoint_t getAccidentInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_accidentInfo_get(swigCPtr, this);
    // The accident-icon wrapper is non-owning, so its memory stays under the segment's control.
    return (cPtr == 0) ? null : new RGTrafficIconPoint_t(cPtr, false);
  }

  public void setPoiInfo(RGDITrafficJamPOI_t value) {
    // A null value becomes address 0 through getCPtr, and the wrapper is passed so it stays
    // reachable during the call.
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_poiInfo_set(swigCPtr, this, RGDITrafficJamPOI_t.getCPtr(value), value);
  }

  public RGDITrafficJamPOI_t getPoiInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_poiInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficJamPOI_t(cPtr, false);
  }

  public void setJamImageInfo(RGDITrafficImage_t value) {
    // Same pattern as setPoiInfo: a null image becomes address 0, and the wrapper itself is passed
    // next to its address.
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_jamImageInfo_set(swigCPtr, this, RGDITrafficImage_t.getCPtr(value), value);
  }

  public RGDITrafficImage_t getJamImageInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_jamImageInfo_get(swigCPtr, this);
    // Returns a non-owning image wrapper; calling delete on it releases nothing in the segment.
    return (cPtr == 0) ? null : new RGDITrafficImage_t(cPtr, false);
  }

  public void setJamCauseContent(RGDITrafficJamCauseToSDK_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_jamCauseContent_set(swigCPtr, this, RGDITrafficJamCauseToSDK_t.getCPtr(value), value);
  }

  public RGDITrafficJamCauseToSDK_t getJamCauseContent() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_jamCauseContent_get(swigCPtr, this);
    // Address 0 becomes null; otherwise the jam-cause wrapper does not own its memory.
    return (cPtr == 0) ? null : new RGDITrafficJamCauseToSDK_t(cPtr, false);
  }

  /**
   * Allocates a new native segment and marks it owned, so delete or finalize frees it.
   */
  public RGDITrafficSectionSegment_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSectionSegment_t(), true);
  }

}
