/*
 * Wraps a native array of traffic-image records that is either allocated with a fixed element
 * count or adopted from an existing record pointer. Elements are read and written by index through
 * swig_hawiinav_didiJNI, with no bounds check on the Java side. Ownership follows the same flag
 * and delete scheme as the element wrapper.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficImage_tArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficImage_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficImage_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficImage_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Allocates nelements records natively and owns them, so delete frees the whole block.
   */
  public RGDITrafficImage_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGDITrafficImage_tArray(nelements), true);
  }

  public RGDITrafficImage_t getitem(int index) {
    // The element wrapper is created as an owner, so deleting it frees its own native memory
    // separately from the array.
    return new RGDITrafficImage_t(swig_hawiinav_didiJNI.RGDITrafficImage_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGDITrafficImage_t value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_tArray_setitem(swigCPtr, this, index, RGDITrafficImage_t.getCPtr(value), value);
  }

  /**
   * Returns a non-owning view of the array's start as a single record.
   */
  public RGDITrafficImage_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficImage_t(cPtr, false);
  }

  /**
   * Views existing memory without owning it, so deleting the result releases nothing; a null
   * record becomes address 0.
   */
  public static RGDITrafficImage_tArray frompointer(RGDITrafficImage_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_tArray_frompointer(RGDITrafficImage_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGDITrafficImage_tArray(cPtr, false);
  }

}
