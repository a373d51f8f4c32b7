/*
 * Mirrors one native traffic-section-segments record field by field. Every getter and setter
 * forwards the stored pointer and this wrapper to swig_hawiinav_didiJNI, so the values live in
 * native memory and the only Java fields are the pointer and the ownership flag. Objects made with
 * the public constructor own that record and free it on delete or finalization. Delete zeroes the
 * pointer in either case.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficSectionSegments_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficSectionSegments_t(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficSectionSegments_t obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit call and the finalizer cannot both see an owned pointer and
   * release it twice. After it returns, every accessor passes 0L as the pointer.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficSectionSegments_t(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public void setLeftDistance(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_leftDistance_set(this.swigCPtr, this, value);
  }

  public int getLeftDistance() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_leftDistance_get(this.swigCPtr, this);
  }

  public void setLeftTime(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_leftTime_set(this.swigCPtr, this, value);
  }

  public int getLeftTime() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_leftTime_get(this.swigCPtr, this);
  }

  public void setEventId(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_eventId_set(this.swigCPtr, this, value);
  }

  public int getEventId() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_eventId_get(this.swigCPtr, this);
  }

  public void setCount(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_count_set(this.swigCPtr, this, value);
  }

  public int getCount() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_count_get(this.swigCPtr, this);
  }

  public void setSegments(RGDITrafficSectionSegment_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_segments_set(this.swigCPtr, this, RGDITrafficSectionSegment_t.getCPtr(value), value);
  }

  /**
   * The native field comes back as a single RGDITrafficSectionSegment_t pointer.
   * RGDITrafficSectionSegment_tArray.frompointer accepts that type, which lets getitem and setitem
   * index from it. A zero address yields null.
   */
  public RGDITrafficSectionSegment_t getSegments() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_segments_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGDITrafficSectionSegment_t(cPtr, false);
  }

  public RGDITrafficSectionSegments_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSectionSegments_t(), true);
  }
}
