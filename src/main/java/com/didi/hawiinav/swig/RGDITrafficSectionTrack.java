/*
 * Exposes a native record of a traffic section's track data through paired accessors that forward
 * to swig_hawiinav_didiJNI: start and end route points, start and end link ids, pass time, enter
 * and leave timestamps, and a first bubble car point. Point fields cross as RGMapRoutePoint_t
 * wrappers built from raw pointers, link ids as BigInteger, and times as long or int.
 * RGDITrafficSection_t reads and writes a record of this type through its trafficSectionTrackData
 * accessors.
 */
package com.didi.hawiinav.swig;

import java.math.BigInteger;

public class RGDITrafficSectionTrack {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficSectionTrack(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficSectionTrack obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only if this wrapper owns it, clearing the flag first, then zeroes the
   * pointer. A repeat call, or finalize after an explicit delete, finds 0L and returns. An unowned
   * wrapper only has its pointer zeroed.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficSectionTrack(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public void setStartPosForTrack(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionTrack_startPosForTrack_set(this.swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  /**
   * A zero address returns null instead of an empty wrapper. Any other address is wrapped with the
   * ownership flag false, so the returned point is not handed ownership. The other point getters
   * here follow the same rule.
   */
  public RGMapRoutePoint_t getStartPosForTrack() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionTrack_startPosForTrack_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setEndPosForTrack(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionTrack_endPosForTrack_set(this.swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getEndPosForTrack() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionTrack_endPosForTrack_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  /**
   * Link ids cross the boundary as BigInteger in both directions, not as long, so callers must
   * build and read them as BigInteger.
   */
  public void setStartPointLinkId(BigInteger value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionTrack_startPointLinkId_set(this.swigCPtr, this, value);
  }

  public BigInteger getStartPointLinkId() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionTrack_startPointLinkId_get(this.swigCPtr, this);
  }

  public void setEndPointLinkId(BigInteger value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionTrack_endPointLinkId_set(this.swigCPtr, this, value);
  }

  public BigInteger getEndPointLinkId() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionTrack_endPointLinkId_get(this.swigCPtr, this);
  }

  /**
   * Pass time is carried as a long, while the enter and leave timestamps below are carried as int.
   */
  public void setPassTimeForTrack(long value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionTrack_passTimeForTrack_set(this.swigCPtr, this, value);
  }

  public long getPassTimeForTrack() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionTrack_passTimeForTrack_get(this.swigCPtr, this);
  }

  public void setEnterTimeStamp(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionTrack_enterTimeStamp_set(this.swigCPtr, this, value);
  }

  public int getEnterTimeStamp() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionTrack_enterTimeStamp_get(this.swigCPtr, this);
  }

  public void setLeaveTimeStamp(int value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionTrack_leaveTimeStamp_set(this.swigCPtr, this, value);
  }

  public int getLeaveTimeStamp() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionTrack_leaveTimeStamp_get(this.swigCPtr, this);
  }

  public void setFirstShowBubbleCarPoint(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionTrack_firstShowBubbleCarPoint_set(this.swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getFirstShowBubbleCarPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionTrack_firstShowBubbleCarPoint_get(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  /**
   * Allocates a fresh native record and marks this wrapper as its owner, so delete or finalization
   * frees it.
   */
  public RGDITrafficSectionTrack() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSectionTrack(), true);
  }
}
