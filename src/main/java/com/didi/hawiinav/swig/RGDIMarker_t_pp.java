/*
 * Wraps a native cell that holds one marker pointer. Java code can store a marker address in it,
 * read the address back, or convert the cell to and from the opaque pointer-to-pointer type
 * SWIGTYPE_p_p__RGDIMarker_t.
 */
package com.didi.hawiinav.swig;

public class RGDIMarker_t_pp {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RGDIMarker_t_pp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDIMarker_t_pp obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIMarker_t_pp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIMarker_t_pp() {
    this(swig_hawiinav_didiJNI.new_RGDIMarker_t_pp(), true);
  }

  /**
   * Passes the address of value, or 0 when value is null, to be stored in the cell.
   */
  public void assign(RGDIMarker_t value) {
    swig_hawiinav_didiJNI.RGDIMarker_t_pp_assign(swigCPtr, this, RGDIMarker_t.getCPtr(value), value);
  }

  public RGDIMarker_t value() {
    long cPtr = swig_hawiinav_didiJNI.RGDIMarker_t_pp_value(swigCPtr, this);
    // The marker wrapper does not own its memory, so deleting it does not free the marker.
    return (cPtr == 0) ? null : new RGDIMarker_t(cPtr, false);
  }

  public SWIGTYPE_p_p__RGDIMarker_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGDIMarker_t_pp_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p__RGDIMarker_t(cPtr, false);
  }

  /**
   * Wraps an existing pointer-to-pointer without taking ownership, so delete on the result frees
   * nothing.
   */
  public static RGDIMarker_t_pp frompointer(SWIGTYPE_p_p__RGDIMarker_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGDIMarker_t_pp_frompointer(SWIGTYPE_p_p__RGDIMarker_t.getCPtr(t));
    return (cPtr == 0) ? null : new RGDIMarker_t_pp(cPtr, false);
  }

}
