/*
 * Wraps a native traffic point that holds a target route position, a kind stored natively as an
 * integer, and a message held as an int array. Accessors forward the stored address to
 * swig_hawiinav_didiJNI. The kind is converted between RGTrafficPointKindEnum and its integer on
 * each call. delete frees the record only if this wrapper owns it.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficPoint_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficPoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficPoint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficPoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTargetPos(RGMapRoutePoint_t value) {
    // The route-point wrapper is passed along with its address so it stays reachable during the
    // native call.
    swig_hawiinav_didiJNI.RGDITrafficPoint_t_targetPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficPoint_t_targetPos_get(swigCPtr, this);
    // Address 0 becomes null; the returned wrapper is non-owning, so deleting it frees nothing.
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setType(RGTrafficPointKindEnum value) {
    // value.swigValue() dereferences value, so a null kind throws NullPointerException before
    // anything reaches the native side.
    swig_hawiinav_didiJNI.RGDITrafficPoint_t_type_set(swigCPtr, this, value.swigValue());
  }

  public RGTrafficPointKindEnum getType() {
    // The native integer is mapped back to a constant on each read; no enum value is cached in
    // this wrapper.
    return RGTrafficPointKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGDITrafficPoint_t_type_get(swigCPtr, this));
  }

  public void setMsg(int[] value) {
    swig_hawiinav_didiJNI.RGDITrafficPoint_t_msg_set(swigCPtr, this, value);
  }

  public int[] getMsg() {
    return swig_hawiinav_didiJNI.RGDITrafficPoint_t_msg_get(swigCPtr, this);
  }

  /**
   * Allocates a new native traffic point owned by this wrapper.
   */
  public RGDITrafficPoint_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficPoint_t(), true);
  }

}
