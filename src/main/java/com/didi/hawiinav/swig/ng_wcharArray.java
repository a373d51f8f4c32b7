/*
 * Wraps a native array of unsigned 16-bit elements, held as a raw pointer, and reads and writes
 * elements as Java ints through JNI calls. An instance made with a size owns its memory and frees
 * it in delete, with finalize as a fallback; frompointer wraps existing memory without owning it,
 * and cast exposes the array start as a bare pointer wrapper.
 */
package com.didi.hawiinav.swig;

public class ng_wcharArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ng_wcharArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ng_wcharArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing and zeroes the pointer, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_ng_wcharArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ng_wcharArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_ng_wcharArray(nelements), true);
  }

  public int getitem(int index) {
    return swig_hawiinav_didiJNI.ng_wcharArray_getitem(swigCPtr, this, index);
  }

  public void setitem(int index, int value) {
    swig_hawiinav_didiJNI.ng_wcharArray_setitem(swigCPtr, this, index, value);
  }

  public SWIGTYPE_p_unsigned_short cast() {
    long cPtr = swig_hawiinav_didiJNI.ng_wcharArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

  public static ng_wcharArray frompointer(SWIGTYPE_p_unsigned_short t) {
    long cPtr = swig_hawiinav_didiJNI.ng_wcharArray_frompointer(SWIGTYPE_p_unsigned_short.getCPtr(t));
    return (cPtr == 0) ? null : new ng_wcharArray(cPtr, false);
  }

}
