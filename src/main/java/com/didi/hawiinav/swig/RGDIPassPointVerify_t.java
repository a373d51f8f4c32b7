/*
 * Wraps a native record with a single field, a geographic target point, read and written through
 * native accessors using the record's address.
 */
package com.didi.hawiinav.swig;

public class RGDIPassPointVerify_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RGDIPassPointVerify_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDIPassPointVerify_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIPassPointVerify_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTargetPos(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGDIPassPointVerify_t_targetPos_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIPassPointVerify_t_targetPos_get(swigCPtr, this);
    // Returns null for a zero address, otherwise an RGGeoPoint_t that does not own the memory.
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  /**
   * Creates a new native record and owns it, so it is freed by delete or finalize.
   */
  public RGDIPassPointVerify_t() {
    this(swig_hawiinav_didiJNI.new_RGDIPassPointVerify_t(), true);
  }

}
