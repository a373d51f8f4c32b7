/*
 * Treats a native pointer as an array of LinkBrief_t records. The int constructor allocates
 * nelements of them and owns the block, and getitem and setitem index into it through
 * swig_hawiinav_didiJNI. cast exposes the start as a non-owning LinkBrief_t, and frompointer wraps
 * an existing pointer without ownership.
 */
package com.didi.hawiinav.swig;

public class LinkBrief_tArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected LinkBrief_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LinkBrief_tArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_LinkBrief_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LinkBrief_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_LinkBrief_tArray(nelements), true);
  }

  /**
   * Each returned wrapper is marked as owning, so its delete or finalization calls
   * delete_LinkBrief_t on whatever pointer the native getitem returned.
   */
  public LinkBrief_t getitem(int index) {
    return new LinkBrief_t(swig_hawiinav_didiJNI.LinkBrief_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, LinkBrief_t value) {
    swig_hawiinav_didiJNI.LinkBrief_tArray_setitem(swigCPtr, this, index, LinkBrief_t.getCPtr(value), value);
  }

  public LinkBrief_t cast() {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new LinkBrief_t(cPtr, false);
  }

  /**
   * A null t becomes pointer 0 through getCPtr; null is returned only when the native call gives
   * back 0.
   */
  public static LinkBrief_tArray frompointer(LinkBrief_t t) {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_tArray_frompointer(LinkBrief_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new LinkBrief_tArray(cPtr, false);
  }

}
