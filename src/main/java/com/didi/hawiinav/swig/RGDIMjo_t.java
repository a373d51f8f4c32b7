/*
 * Wraps a native record with a target route point plus an id and a version, both held as Java long
 * values, and forwards each field through a native accessor. The point getter returns a non-owning
 * wrapper or null. delete frees the record only when this wrapper owns it, and finalize calls
 * delete.
 */
package com.didi.hawiinav.swig;

public class RGDIMjo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RGDIMjo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDIMjo_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // After the first call the address is 0, so repeated deletes do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDIMjo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTargetPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDIMjo_t_targetPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIMjo_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setMjoId(long value) {
    swig_hawiinav_didiJNI.RGDIMjo_t_MjoId_set(swigCPtr, this, value);
  }

  public long getMjoId() {
    return swig_hawiinav_didiJNI.RGDIMjo_t_MjoId_get(swigCPtr, this);
  }

  public void setMjoVersion(long value) {
    swig_hawiinav_didiJNI.RGDIMjo_t_MjoVersion_set(swigCPtr, this, value);
  }

  public long getMjoVersion() {
    return swig_hawiinav_didiJNI.RGDIMjo_t_MjoVersion_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and owns it.
   */
  public RGDIMjo_t() {
    this(swig_hawiinav_didiJNI.new_RGDIMjo_t(), true);
  }

}
