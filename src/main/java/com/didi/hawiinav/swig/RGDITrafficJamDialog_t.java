/*
 * Wraps a native dialog record that holds an event id, an action code and an embedded
 * traffic-image record. Each field is read and written through swig_hawiinav_didiJNI using the
 * stored address. delete frees the record only if this wrapper owns it.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficJamDialog_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficJamDialog_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficJamDialog_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficJamDialog_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setEventId(int value) {
    swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_eventId_set(swigCPtr, this, value);
  }

  public int getEventId() {
    return swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_eventId_get(swigCPtr, this);
  }

  public void setAction(int value) {
    swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_action_set(swigCPtr, this, value);
  }

  public int getAction() {
    return swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_action_get(swigCPtr, this);
  }

  public void setInfo(RGDITrafficImage_t value) {
    // A null value becomes address 0 through getCPtr; the wrapper is also passed so it stays
    // reachable during the call.
    swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_info_set(swigCPtr, this, RGDITrafficImage_t.getCPtr(value), value);
  }

  public RGDITrafficImage_t getInfo() {
    // The returned image wrapper does not own its memory, so calling delete on it never frees the
    // dialog's data.
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_info_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficImage_t(cPtr, false);
  }

  /**
   * Allocates a new native dialog record owned by this wrapper.
   */
  public RGDITrafficJamDialog_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficJamDialog_t(), true);
  }

}
