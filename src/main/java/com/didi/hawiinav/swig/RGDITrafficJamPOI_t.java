/*
 * Wraps a native record that describes a point of interest on a traffic jam: a type code, a name
 * held as an int array, and start and end route points. Accessors forward the stored address to
 * swig_hawiinav_didiJNI. Route-point getters return non-owning wrappers, and delete frees the
 * record only when this wrapper owns it.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficJamPOI_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficJamPOI_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficJamPOI_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and zeroes the address, so repeated or concurrent calls free the native record
   * at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficJamPOI_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPoiType(int value) {
    swig_hawiinav_didiJNI.RGDITrafficJamPOI_t_poiType_set(swigCPtr, this, value);
  }

  public int getPoiType() {
    return swig_hawiinav_didiJNI.RGDITrafficJamPOI_t_poiType_get(swigCPtr, this);
  }

  /**
   * The int array goes to the native side unchanged; no length or content check happens here.
   */
  public void setPoiName(int[] value) {
    swig_hawiinav_didiJNI.RGDITrafficJamPOI_t_poiName_set(swigCPtr, this, value);
  }

  public int[] getPoiName() {
    return swig_hawiinav_didiJNI.RGDITrafficJamPOI_t_poiName_get(swigCPtr, this);
  }

  public void setStartPos(RGMapRoutePoint_t value) {
    // The route-point wrapper is passed along with its address so that it stays reachable during
    // the native call.
    swig_hawiinav_didiJNI.RGDITrafficJamPOI_t_startPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getStartPos() {
    // Address 0 becomes null; otherwise the route-point wrapper is non-owning, so deleting it
    // frees nothing.
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamPOI_t_startPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setEndPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficJamPOI_t_endPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamPOI_t_endPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  /**
   * Allocates a new native record owned by this wrapper.
   */
  public RGDITrafficJamPOI_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficJamPOI_t(), true);
  }

}
