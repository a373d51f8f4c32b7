/*
 * Wraps a native marker record that holds a target route point and an int array message, and
 * forwards both through native accessors. The point getter returns a non-owning wrapper or null,
 * and delete frees the record only when this wrapper owns it.
 */
package com.didi.hawiinav.swig;

public class RGDIMarker_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RGDIMarker_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDIMarker_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIMarker_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTargetPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDIMarker_t_targetPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIMarker_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  /**
   * The whole int array is handed to native code in one call, and getMsg returns the array that
   * the native call yields.
   */
  public void setMsg(int[] value) {
    swig_hawiinav_didiJNI.RGDIMarker_t_msg_set(swigCPtr, this, value);
  }

  public int[] getMsg() {
    return swig_hawiinav_didiJNI.RGDIMarker_t_msg_get(swigCPtr, this);
  }

  public RGDIMarker_t() {
    this(swig_hawiinav_didiJNI.new_RGDIMarker_t(), true);
  }

}
