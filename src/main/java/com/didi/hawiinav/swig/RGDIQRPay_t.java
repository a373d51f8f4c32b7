/*
 * Wraps a native record with a target route point and a link id, and the id crosses JNI as a
 * BigInteger. Point reads return non-owning wrappers or null, and delete frees the native record
 * only for an owning wrapper.
 */
package com.didi.hawiinav.swig;

public class RGDIQRPay_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RGDIQRPay_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDIQRPay_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is dropped before the native free, so the record is released at most once.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDIQRPay_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTargetPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDIQRPay_t_targetPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIQRPay_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setLinkId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGDIQRPay_t_linkId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getLinkId() {
    return swig_hawiinav_didiJNI.RGDIQRPay_t_linkId_get(swigCPtr, this);
  }

  public RGDIQRPay_t() {
    this(swig_hawiinav_didiJNI.new_RGDIQRPay_t(), true);
  }

}
