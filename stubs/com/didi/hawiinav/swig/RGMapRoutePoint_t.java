// Stand-in for com.didi.hawiinav.swig.RGMapRoutePoint_t: a native navigation-engine route-guidance record (no native library here).
package com.didi.hawiinav.swig;

/**
 * Java handle to a native record of the navigation engine.
 */
public class RGMapRoutePoint_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RGMapRoutePoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGMapRoutePoint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGMapRoutePoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setGeoPoint(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGMapRoutePoint_t_geoPoint_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getGeoPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGMapRoutePoint_t_geoPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public void setCoorIdx(int value) {
    swig_hawiinav_didiJNI.RGMapRoutePoint_t_coorIdx_set(swigCPtr, this, value);
  }

  public int getCoorIdx() {
    return swig_hawiinav_didiJNI.RGMapRoutePoint_t_coorIdx_get(swigCPtr, this);
  }

  public void setShapeOffset(float value) {
    swig_hawiinav_didiJNI.RGMapRoutePoint_t_shapeOffset_set(swigCPtr, this, value);
  }

  public float getShapeOffset() {
    return swig_hawiinav_didiJNI.RGMapRoutePoint_t_shapeOffset_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t() {
    this(swig_hawiinav_didiJNI.new_RGMapRoutePoint_t(), true);
  }

}
