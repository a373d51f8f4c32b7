/*
 * Wraps a native block of RGDITrafficSectionSegment_t elements behind a long pointer, so Java can
 * allocate it with a size, read and write elements by index, view it as one element pointer, or
 * adopt an existing one. Each call forwards the stored pointer and this wrapper to
 * swig_hawiinav_didiJNI. Wrappers from the public constructor own and release the native block,
 * while those from frompointer do not.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficSectionSegment_tArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficSectionSegment_tArray(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficSectionSegment_tArray obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  /**
   * Releases native memory only when this wrapper owns it, clearing the flag first, then zeroes
   * the pointer. A second call, or finalize after an explicit call, finds 0L and does nothing. It
   * is synchronized so two threads cannot both release the block.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficSectionSegment_tArray(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public RGDITrafficSectionSegment_tArray(int nelements)
  {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSectionSegment_tArray(nelements), true);
  }

  /**
   * Each call wraps the returned element with the ownership flag true, so every getitem yields a
   * new wrapper that is handed ownership of what native returns.
   */
  public RGDITrafficSectionSegment_t getitem(int index)
  {
    return new RGDITrafficSectionSegment_t(swig_hawiinav_didiJNI.RGDITrafficSectionSegment_tArray_getitem(this.swigCPtr, this, index), true);
  }

  public void setitem(int index, RGDITrafficSectionSegment_t value)
  {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_tArray_setitem(this.swigCPtr, this, index, RGDITrafficSectionSegment_t.getCPtr(value), value);
  }

  public RGDITrafficSectionSegment_t cast()
  {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_tArray_cast(this.swigCPtr, this);
    return cPtr == 0L ? null : new RGDITrafficSectionSegment_t(cPtr, false);
  }

  public static RGDITrafficSectionSegment_tArray frompointer(RGDITrafficSectionSegment_t t)
  {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_tArray_frompointer(RGDITrafficSectionSegment_t.getCPtr(t), t);
    return cPtr == 0L ? null : new RGDITrafficSectionSegment_tArray(cPtr, false);
  }
}
