/*
 * Wraps a native array of marker records addressed as a single block. The public constructor
 * allocates nelements entries and owns them, while frompointer views an existing marker address as
 * an array without owning it. Items are read and written by index through native calls, and cast
 * returns the array's address as a single non-owning marker wrapper.
 */
package com.didi.hawiinav.swig;

public class RGDIMarker_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RGDIMarker_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDIMarker_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIMarker_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIMarker_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGDIMarker_tArray(nelements), true);
  }

  public RGDIMarker_t getitem(int index) {
    // Each call returns a new owning wrapper, so the marker it holds is freed when that wrapper is
    // deleted or finalized.
    return new RGDIMarker_t(swig_hawiinav_didiJNI.RGDIMarker_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGDIMarker_t value) {
    swig_hawiinav_didiJNI.RGDIMarker_tArray_setitem(swigCPtr, this, index, RGDIMarker_t.getCPtr(value), value);
  }

  public RGDIMarker_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGDIMarker_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIMarker_t(cPtr, false);
  }

  /**
   * A null t passes address 0. The result never owns memory, so deleting it leaves the markers
   * alone.
   */
  public static RGDIMarker_tArray frompointer(RGDIMarker_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGDIMarker_tArray_frompointer(RGDIMarker_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGDIMarker_tArray(cPtr, false);
  }

}
