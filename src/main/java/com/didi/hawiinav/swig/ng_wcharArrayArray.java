/*
 * Wraps a native array whose elements are pointers to unsigned 16-bit values, with the same
 * ownership rules as ng_wcharArray: the sized constructor owns and frees the array, while
 * frompointer only borrows one. Elements travel as pointer wrappers rather than values.
 */
package com.didi.hawiinav.swig;

public class ng_wcharArrayArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ng_wcharArrayArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ng_wcharArrayArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_ng_wcharArrayArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ng_wcharArrayArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_ng_wcharArrayArray(nelements), true);
  }

  public SWIGTYPE_p_unsigned_short getitem(int index) {
    long cPtr = swig_hawiinav_didiJNI.ng_wcharArrayArray_getitem(swigCPtr, this, index);
    // A zero element maps to null; otherwise the returned wrapper does not own what it points to.
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

  public void setitem(int index, SWIGTYPE_p_unsigned_short value) {
    // Only the address is stored in the slot, not the data behind it.
    swig_hawiinav_didiJNI.ng_wcharArrayArray_setitem(swigCPtr, this, index, SWIGTYPE_p_unsigned_short.getCPtr(value));
  }

  public SWIGTYPE_p_p_unsigned_short cast() {
    long cPtr = swig_hawiinav_didiJNI.ng_wcharArrayArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  public static ng_wcharArrayArray frompointer(SWIGTYPE_p_p_unsigned_short t) {
    long cPtr = swig_hawiinav_didiJNI.ng_wcharArrayArray_frompointer(SWIGTYPE_p_p_unsigned_short.getCPtr(t));
    return (cPtr == 0) ? null : new ng_wcharArrayArray(cPtr, false);
  }

}
